/*
 * Turns JSON operation objects into FieldOperation values by looking up a Decoder registered under
 * the object's __op string. It also converts JSONArray values to lists. A decoder must be
 * registered before decode meets its operation type.
 */
package app.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParseDecoder {

    public static Map<String, Decoder> decoders = new HashMap();


    public static void registerDecoder(String __op, Decoder decoder) {
        // Registering the same __op again replaces the earlier decoder.
        decoders.put(__op, decoder);
    }


    public static FieldOperation decode(JSONObject obj, ValueDecoder decoder) throws JSONException {
        // optString returns its default rather than null when __op is absent, and looking up that
        // default fails with the exception below unless a decoder is registered for it.
        String __op = obj.optString("__op");
        Decoder decoderType = decoders.get(__op);
        if (decoderType != null) {
            return decoderType.decode(obj, decoder);
        }
        throw new RuntimeException("Unable to decode operation of type " + __op);
    }


    public static ArrayList<Object> toList(JSONArray array) {
        ArrayList<Object> arrayList = new ArrayList<>(array.length());
        int i = 0;
        while (i < array.length()) {
            try {
                // A JSONException is rethrown unchecked. Elements are kept as JSONArray returns
                // them, so nested arrays and objects are not converted.
                arrayList.add(array.get(i));
                i++;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return arrayList;
    }

    public interface Decoder {
        FieldOperation decode(JSONObject object, ValueDecoder valueDecoder) throws JSONException;
    }
}

package app.core;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;

// Stands in for the ads SDK's JSON helper: writes a map's entries as names and values.
public final class JsonHelper {

    public static void writeMap(JsonWriter writer, Map<?, ?> map) throws IOException {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            writer.name(String.valueOf(entry.getKey()));
            Object value = entry.getValue();
            if (value == null) {
                writer.nullValue();
            } else if (value instanceof Number) {
                writer.value((Number) value);
            } else if (value instanceof Boolean) {
                writer.value((Boolean) value);
            } else if (value instanceof Map) {
                writer.beginObject();
                writeMap(writer, (Map<?, ?>) value);
                writer.endObject();
            } else {
                writer.value(String.valueOf(value));
            }
        }
    }
}

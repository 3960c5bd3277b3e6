/*
 * Builds a Volley GET request for a content id or a full URL and adds it to the application's
 * request queue. The two convenience constructors both end in the third one, wrapping a
 * JsonRequest.Callback in Volley listeners that attach the tag.
 */
package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.traditionalkids.MyApplication;

import network.JsonRequest;

import org.json.JSONObject;

/**
 * Fetches the content server's JSON for a content id (or a path under it) with Volley and hands
 * it to the callback on the main thread, tagged with the id.
 */
public class JsonLoader {

    public JsonLoader(int requestId, JsonRequest.Callback callback) {
        this(String.valueOf(requestId), requestId, callback);
    }

    public JsonLoader(String path, final int tag, final JsonRequest.Callback callback) {
        // String.valueOf turns a null error message into the text "null", so onError never
        // receives null.
        this(path, response -> callback.onSuccess(response, tag),
                error -> callback.onError(String.valueOf(error.getMessage())));
    }

    /** The same fetch, for a handler that is itself a Volley listener. */
    public JsonLoader(String path, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        MyApplication app = MyApplication.getInstance();
        // A path beginning with "http", such as a next-page cursor, is used as the URL; any other
        // path goes through contentUrl.
        String url = path.startsWith("http") ? path : app.contentUrl(path);
        app.addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener));
    }
}

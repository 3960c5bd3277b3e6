package requests;

import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.traditionalkids.MyApplication;

import network.JsonRequest;

/**
 * Fetches the content server's JSON for a content id (or a path under it) with Volley and hands
 * it to the callback on the main thread, tagged with the id.
 */
public class JsonLoader {

    public JsonLoader(int requestId, JsonRequest.Callback callback) {
        this(String.valueOf(requestId), requestId, callback);
    }

    public JsonLoader(String path, final int tag, final JsonRequest.Callback callback) {
        MyApplication app = MyApplication.getInstance();
        String url = path.startsWith("http") ? path : app.contentUrl(path);
        app.addToRequestQueue(new JsonObjectRequest(0, url, null,
                response -> callback.onSuccess(response, tag),
                error -> callback.onError(String.valueOf(error.getMessage()))));
    }
}

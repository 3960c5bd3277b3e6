/*
 * Only groups the Callback type, and the private constructor prevents any instances.
 */
package network;

import org.json.JSONObject;

/**
 * A JSON reply from the content server, handed to a callback on the main thread with the tag
 * of its request.
 */
public final class JsonRequest {
    private JsonRequest() {
    }

    public interface Callback {
        void onSuccess(JSONObject json, int tag);

        void onError(String message);
    }
}

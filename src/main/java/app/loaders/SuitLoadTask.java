/*
 * The constructor starts the load immediately, passing this object as the callback. A successful
 * JSON reply goes to NumberedCategoriesParser together with the listener. A failure is only
 * logged, so the listener hears nothing on error.
 */
package app.loaders;

import android.util.Log;

import org.json.JSONObject;

import app.remote.json.NumberedCategoriesParser;
import network.JsonRequest;
import requests.JsonLoader;
import widgets.ActionPanel;

/**
 * Loads the suit categories of content id {@code id} from the content server and hands them to
 * the listener through NumberedCategoriesParser.
 */
public class SuitLoadTask implements JsonRequest.Callback {
    public final ActionPanel.Listener listener;

    public SuitLoadTask(ActionPanel.Listener listener, int id) {
        this.listener = listener;
        new JsonLoader(id, this);
    }

    @Override
    public void onSuccess(JSONObject json, int tag) {
        new NumberedCategoriesParser(json, listener);
    }

    @Override
    public void onError(String message) {
        Log.e("SuitLoadTask", "suit categories not loaded: " + message);
    }
}

/*
 * Acts as its own JsonRequest callback: the constructor starts the fetch, and a reply goes to a
 * new MoreAppsParser with a MoreAppsClickHandler that points back to this loader.
 */
package loaders;

import app.remote.json.MoreAppsParser;
import network.JsonRequest;
import org.json.JSONObject;
import requests.JsonLoader;

/**
 * Loads the "more apps" list of a content id and hands it to MoreAppsParser, which delivers it to
 * this loader's listener.
 */
public class MoreAppsLoader implements JsonRequest.Callback {
    public final Listener listener;

    public interface Listener {
    }

    public MoreAppsLoader(Listener listener, int contentId) {
        // The listener is set before the fetch begins, because the reply reaches it through this
        // loader.
        this.listener = listener;
        new JsonLoader(contentId, this);
    }

    @Override
    public void onSuccess(JSONObject json, int tag) {
        new MoreAppsParser(json, new MoreAppsClickHandler(this));
    }

    @Override
    public void onError(String message) {
    }
}

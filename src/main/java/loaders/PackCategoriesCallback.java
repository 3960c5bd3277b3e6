/*
 * Serves as the JsonRequest callback a PackCategoriesLoader hands to JsonLoader: a reply goes to a
 * new PackCategoriesParser, and a failed request is only logged.
 */
package loaders;

import android.util.Log;

import org.json.JSONObject;

import app.remote.json.PackCategoriesParser;
import network.JsonRequest;

/**
 * Reply of a pack list request: parsed by PackCategoriesParser for the loader's listener.
 */
public class PackCategoriesCallback implements PackCategoriesParser.PackCategoriesListener, JsonRequest.Callback {
    public final PackCategoriesLoader loader;

    public PackCategoriesCallback(PackCategoriesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(JSONObject json, int tag) {
        // The parser does its work on construction, and the request tag is ignored.
        new PackCategoriesParser(json, this);
    }

    @Override
    public void onError(String message) {
        Log.e("PackCategoriesLoader", message);
    }
}

/*
 * Serves as the JsonRequest callback that an ItemListLoader hands to JsonLoader: a reply goes to a
 * new ItemListParser together with the loader's tab, and a failed request is only logged.
 */
package loaders;

import android.util.Log;

import org.json.JSONObject;

import app.remote.json.ItemListParser;
import network.JsonRequest;

/**
 * Reply of an item list request: parsed by ItemListParser for the loader's listener.
 */
public class ItemListCallback implements ItemListParser.ItemListListener, JsonRequest.Callback {
    public final ItemListLoader loader;

    public ItemListCallback(ItemListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(JSONObject json, int tag) {
        // The tab tells the parser which array of the reply to read; the request tag is not used.
        new ItemListParser(json, this, loader.tab);
    }

    @Override
    public void onError(String message) {
        Log.e("ItemListLoader", message);
    }
}

/*
 * Parses an item list whose array key is supplied by the caller as fieldName, so one parser serves
 * several response shapes. Each element becomes an Item whose imageUrl is the rewritten base URL
 * plus its "image". The other keys are read but not stored. The list reaches the loader's
 * listener, found through the ItemListCallback's loader field.
 */
package app.remote.json;

import loaders.ItemListCallback;
import loaders.ItemListLoader;

import java.util.ArrayList;

import models.Item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListParser {

    public JSONObject json;
    public ItemListListener listener;

    public ItemListParser(JSONObject json, ItemListListener listener, String fieldName) {
        this.json = json;
        this.listener = listener;
        ArrayList itemList = new ArrayList<>();

        try {
            // String.replace swaps every occurrence of the legacy host text, not just the first,
            // before the base URL is prefixed to images.
            String baseUrl = json.getString("imageUrl").replace("legacy-host.example", "current-host.example");
            // If fieldName is missing or is not an array, a JSONException ends the parse and
            // nothing is delivered.
            JSONArray items = json.getJSONArray(fieldName);
            for (int i = 0; i<items.length(); i++){
                Item item = new Item();
                JSONObject j = items.getJSONObject(i);
                if (j.has("name"))
                    j.getString("name");
                if (j.has("changeTag"))
                    j.getString("changeTag");
                // An element without "image" is still added, with imageUrl unset.
                if (j.has("image"))
                    item.imageUrl = baseUrl + j.getString("image");
                if (j.has("productId"))
                    j.getString("productId");

                itemList.add(item);
            }
            if (listener != null) {
                // The listener must be an ItemListCallback. Results go to the same
                // listener as pack categories, and are dropped when the loader has no
                // listener.
                ItemListLoader.Listener loaderListener = ((ItemListCallback) listener).loader.listener;
                if (loaderListener != null)
                    loaderListener.onListLoaded(itemList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                String error = e.getMessage();
            }
        }
    }

    public interface ItemListListener {

    }
}

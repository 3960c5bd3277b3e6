/*
 * Turns a JSON object's "categories" array into BackgroundItem records and hands the whole list to
 * the listener in one call, all inside the constructor. Each array element yields exactly one
 * item, and its name or id stays unset when that key is absent. A JSONException, such as a missing
 * "categories" array or a non-object element, stops the parse, and nothing is delivered.
 */
package app.remote.json;

import com.telrania.traditionalkids.activities.BgLoadedCallback;

import java.util.ArrayList;
import java.util.List;

import models.BackgroundItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesParser {
    public JSONObject json;
    public CategoriesListener listener;

    public CategoriesParser(JSONObject json, CategoriesListener listener) {
        this.json = json;
        this.listener = listener;
        ArrayList<BackgroundItem> backgroundItems = new ArrayList<>();
        try {
            JSONArray categories = json.getJSONArray("categories");
            for(int i = 0; i<categories.length(); i++){
                BackgroundItem backgroundItem = new BackgroundItem();
                JSONObject j = categories.getJSONObject(i);
                if(j.has("name"))
                    backgroundItem.name = j.getString("name");
                if(j.has("id"))
                    backgroundItem.id = j.getString("id");
                backgroundItems.add(backgroundItem);
            }
            // The listener must also be a BgLoadedCallback; only JSONException is caught, so a
            // failed cast escapes the constructor. An empty array still delivers an empty list.
            if(listener != null)
                ((BgLoadedCallback)listener).onBackgroundsLoaded(backgroundItems);

        }
        catch (JSONException e) {
            e.printStackTrace();
            if(listener != null){
                String error = e.getMessage();
            }
        }
    }

    public interface CategoriesListener {
        void onBackgroundsLoaded(List<BackgroundItem> items);
    }
}

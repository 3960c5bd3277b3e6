/*
 * Maps each "categories" element into a NumberedCategory with a string name and an integer id. The
 * resulting list goes to the listener as a NumberedCategoryLoadCallback. A missing "name" or "id"
 * leaves that field unset.
 */
package app.remote.json;

import loaders.NumberedCategoryLoadCallback;

import java.util.ArrayList;

import models.NumberedCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NumberedCategoriesParser {

    public JSONObject json;
    public NumberedCategoriesListener listener;

    public NumberedCategoriesParser(JSONObject json, NumberedCategoriesListener listener)
    {
        this.json = json;
        this.listener = listener;
        ArrayList<NumberedCategory> numberedCategories = new ArrayList<>();
        try {
            JSONArray categories = json.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                NumberedCategory numberedCategory = new NumberedCategory();
                JSONObject j = categories.getJSONObject(i);
                if (j.has("name"))
                    numberedCategory.name = j.getString("name");
                // "version" is read as an int and discarded. A present version that getInt cannot
                // convert still throws JSONException and drops the entire list.
                if (j.has("version"))
                    j.getInt("version");
                if (j.has("id"))
                    numberedCategory.id = j.getInt("id");

                numberedCategories.add(numberedCategory);
            }
            // The listener must also be a NumberedCategoryLoadCallback; a failed cast is not
            // caught.
            if (listener != null)
                ((NumberedCategoryLoadCallback)listener).onNumberedCategoriesLoaded(numberedCategories);


        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                String error = e.getMessage();
            }
        }
    }

    public interface NumberedCategoriesListener {

    }
}

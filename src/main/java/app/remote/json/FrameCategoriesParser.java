/*
 * Reads a frame-category response in two steps. First it stores its "imageUrl" in the static
 * FramesActivity.baseUrl. Then it maps each "categories" element to a FrameCategory, taking the
 * title from "name" and refCode from "id". The list reaches the listener through its
 * FrameCategoriesCallback side. Because the base URL is written before the array is read, a
 * response with a valid "imageUrl" but a bad "categories" array still updates the shared field and
 * delivers nothing.
 */
package app.remote.json;

import com.telrania.traditionalkids.activities.FramesActivity;

import loaders.FrameCategoriesCallback;

import java.util.ArrayList;

import models.FrameCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameCategoriesParser {

    public JSONObject json;
    public FrameCategoriesListener listener;

    public FrameCategoriesParser(JSONObject json, FrameCategoriesListener
            listener) {
        this.json = json;
        this.listener = listener;
        ArrayList<FrameCategory> categoryList = new ArrayList<>();
        try {

            String baseUrl = json.getString("imageUrl");
            // This static field is shared, and each successful parse overwrites it.
            FramesActivity.baseUrl = baseUrl;
            JSONArray categories = json.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                FrameCategory framecategory = new FrameCategory();
                JSONObject j = categories.getJSONObject(i);
                if (j.has("name")) {
                    framecategory.title = j.getString("name");
                }
                if (j.has("id"))
                    framecategory.refCode = j.getString("id");

                categoryList.add(framecategory);
            }
            // The listener must also be a FrameCategoriesCallback, because only JSONException is
            // caught here.
            if (listener != null) {
                ((FrameCategoriesCallback)listener).framecategories_loaded(categoryList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                String error = e.getMessage();
            }
        }
    }

    public interface FrameCategoriesListener {

    }
}

/*
 * Builds PackCategory records from "categories" and passes the list to the listener held by the
 * PackCategoriesCallback's loader. Each record gets a name, an id, and an imageUrl made from the
 * rewritten base URL plus its "image". "imageUrl" and "categories" are required, while "version"
 * and "packageId" are read but not kept.
 */
package app.remote.json;

import loaders.PackCategoriesCallback;
import loaders.PackCategoriesLoader;

import java.util.ArrayList;

import models.PackCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackCategoriesParser {

    public JSONObject json;
    public PackCategoriesListener listener;

    public PackCategoriesParser(JSONObject json, PackCategoriesListener listener) {
        this.json = json;
        this.listener = listener;
        ArrayList packCategories = new ArrayList<>();
        try {
            // Example: a base of "legacy-host.example/p/" with an image of "a.png" yields
            // "current-host.example/p/a.png".
            String baseUrl = json.getString("imageUrl").replace("legacy-host.example", "current-host.example");

            JSONArray categories = json.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                PackCategory packCategory = new PackCategory();
                JSONObject j = categories.getJSONObject(i);
                if (j.has("name"))
                    packCategory.name = j.getString("name");
                if (j.has("version"))
                    j.getString("version");
                if (j.has("image"))
                    packCategory.imageUrl = baseUrl + j.getString("image");
                if (j.has("packageId"))
                    j.getString("packageId");
                // The id stays a string here, whereas NumberedCategoriesParser converts its id
                // with getInt.
                if (j.has("id"))
                    packCategory.id = j.getString("id");

                packCategories.add(packCategory);
            }
            if (listener != null) {
                // If the loader has no listener, the parsed list is silently dropped.
                PackCategoriesLoader.Listener loaderListener = ((PackCategoriesCallback) listener).loader.listener;
                if (loaderListener != null)
                    loaderListener.onListLoaded(packCategories);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                String error = e.getMessage();
            }
        }
    }

    public interface PackCategoriesListener {

    }

}

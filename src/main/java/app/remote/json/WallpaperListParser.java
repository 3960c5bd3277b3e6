/*
 * Maps the "wallpapers" array into Wallpaper records, each URL made of the rewritten base URL plus
 * its "image", and hands the list to a BackgroundFragment listener. The base key here is lowercase
 * "imageurl", unlike "imageUrl" in the sibling parsers. A response using the other spelling
 * therefore throws JSONException and delivers nothing.
 */
package app.remote.json;

import fragments.BackgroundFragment;

import java.util.ArrayList;

import models.Wallpaper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperListParser {

    public JSONObject json;
    public WallpaperListListener listener;

    public WallpaperListParser(JSONObject json, WallpaperListListener listener) {
        this.json = json;
        this.listener = listener;
        ArrayList<Wallpaper> wallpaperList = new ArrayList<>();

        try {
            // Any legacy host text in the base URL is swapped for the current host before
            // prefixing. this.json is the same object as the json parameter.
            String baseUrl = this.json.getString("imageurl").replace("legacy-host.example", "current-host.example");
            JSONArray wallpapers = this.json.getJSONArray("wallpapers");

            for (int i = 0; i < wallpapers.length(); i++) {
                Wallpaper wallpaper = new Wallpaper();
                JSONObject j = wallpapers.getJSONObject(i);
                // An element without "image" still adds a Wallpaper with no URL, so the list
                // length always equals the array length.
                if (j.has("image"))
                    wallpaper.wallpaperUrl = baseUrl + j.getString("image");
                wallpaperList.add(wallpaper);
            }

            // The listener must be a BackgroundFragment, or the cast throws outside the
            // catch.
            if (listener != null)
                ((BackgroundFragment)listener).wallpapecategories_loaded(wallpaperList);


        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                String error = e.getMessage();
            }
        }
    }

    public interface WallpaperListListener {

    }
}

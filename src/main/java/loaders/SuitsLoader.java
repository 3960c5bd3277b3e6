/*
 * Builds one page of suits from a single reply and passes it, tagged with the style id, to the
 * OptionPanel listener. The constructor starts the fetch and this object is the callback, so there
 * is one request per page; the next page is requested by building a new loader with the cursor of
 * a suit that was delivered.
 */
package loaders;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import models.Frame;
import network.JsonRequest;
import requests.JsonLoader;
import widgets.OptionPanel;

/**
 * Loads one page of suits of a style from the content server: the first page is the style's
 * content id, a later page is the cursor (next-page URL) of the last loaded suit. The reply
 * ({"imageUrl": base, "nextPage": url or absent, "frames": [{"image": name}...]}) becomes a list of
 * Frames whose imageUrl is base + image and whose cursor is the next page (null on the last page).
 */
public class SuitsLoader implements JsonRequest.Callback {
    public final OptionPanel.Listener listener;

    public SuitsLoader(int styleId, String cursor, OptionPanel.Listener listener) {
        this.listener = listener;
        // The tag is the style id on every page, even when the path is a cursor URL, so the
        // listener can always tell which style a page belongs to; JsonLoader uses a path starting
        // with http as it is.
        new JsonLoader(cursor != null ? cursor : String.valueOf(styleId), styleId, this);
    }

    @Override
    public void onSuccess(JSONObject json, int tag) {
        try {
            String baseUrl = json.getString("imageUrl");
            // A missing nextPage leaves every cursor null, marking the last page; an empty frames
            // array still gives an empty list, which is delivered.
            String nextPage = json.has("nextPage") ? json.getString("nextPage") : null;
            JSONArray frames = json.getJSONArray("frames");
            List<Frame> suits = new ArrayList<>();
            for (int i = 0; i < frames.length(); i++) {
                Frame frame = new Frame();
                frame.imageUrl = baseUrl + frames.getJSONObject(i).getString("image");
                // Every frame of a page carries the same cursor, so the last delivered item is
                // enough to ask for the next page.
                frame.cursor = nextPage;
                suits.add(frame);
            }
            listener.onSuitsLoaded(suits, tag);
        } catch (JSONException e) {
            Log.e("SuitsLoader", "bad suits page", e);
        }
    }

    @Override
    public void onError(String message) {
        Log.e("SuitsLoader", "suits not loaded: " + message);
    }
}

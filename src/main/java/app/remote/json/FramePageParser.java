/*
 * Builds one page of Frame records from "frames". It prefixes each "image" with the response's
 * "imageUrl" and gives every frame the same next-page cursor. The list goes to the listener
 * through FramePageCallback.frames_loaded. "imageUrl" and "frames" are both required, and a
 * JSONException on either drops the whole page.
 */
package app.remote.json;

import loader.FramePageCallback;

import java.util.ArrayList;

import models.Frame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FramePageParser {

    public JSONObject json;
    public FramePageListener listener;

    public FramePageParser(JSONObject json, FramePageListener listener) {
        this.json = json;
        this.listener = listener;

        try{
            ArrayList<Frame> frameList = new ArrayList<>();
            String baseUrl = json.getString("imageUrl");

            String nextPage = null;
            if(json.has("nextPage"))
                nextPage = json.getString("nextPage");

            JSONArray frames = json.getJSONArray("frames");
            for(int i = 0; i<frames.length(); i++){
                Frame frame = new Frame();
                JSONObject j = frames.getJSONObject(i);

                if(j.has("name"))
                    j.getString("name");
                // A frame without "image" is still added, with its imageUrl unset.
                if(j.has("image"))
                    frame.imageUrl = baseUrl + j.getString("image");

                // Example: an imageUrl of "img/" and a nextPage of "p2" give "img/p2" on every
                // frame of this page. Without "nextPage", every cursor is null.
                frame.cursor = nextPage == null ? null : baseUrl + nextPage;

                frameList.add(frame);

            }
            if(listener != null)
                ((FramePageCallback)listener).frames_loaded(frameList);

        }
        catch (JSONException e) {
            e.printStackTrace();
            if(listener != null)
            {
                String error = e.getMessage();
            }
        }
    }

    public interface FramePageListener {

    }
}

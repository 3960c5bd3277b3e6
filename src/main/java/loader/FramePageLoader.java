/*
 * Starts a JSON request for one frame page and wires the reply through ActionHandler, which is
 * given this loader; the listener field is how the parsed frames reach the caller.
 */
package loader;

import android.util.Log;

import app.bitmap.ActionHandler;

import java.util.List;

import models.Frame;
import requests.JsonLoader;

/**
 * Fetches one page of a frame category (a path under the content server, or the absolute URL of
 * a next page); ActionHandler parses the reply and the frames go to the listener.
 */
public class FramePageLoader {
    public final Listener listener;

    public FramePageLoader(String pathOrUrl, Listener listener) {
        this.listener = listener;
        // String.valueOf turns a null error message into the text null, so the log call never
        // receives null.
        new JsonLoader(pathOrUrl, new ActionHandler(this),
                error -> Log.e("FramePageLoader", String.valueOf(error.getMessage())));
    }

    public interface Listener {
        void onFramesLoaded(List<Frame> frames);
    }
}

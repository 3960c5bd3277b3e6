/*
 * Passes FramePageParser's listener call on to FramePageLoader: frames_loaded forwards the parsed
 * list unchanged to the listener the loader was created with.
 */
package loader;

import app.remote.json.FramePageParser;

import java.util.ArrayList;

import models.Frame;

/**
 * Hands a parsed frame page to its loader's listener.
 */
public class FramePageCallback implements FramePageParser.FramePageListener {
    public final FramePageLoader loader;

    public FramePageCallback(FramePageLoader loader) {
        this.loader = loader;
    }

    public void frames_loaded(ArrayList<Frame> frames) {
        loader.listener.onFramesLoaded(frames);
    }
}

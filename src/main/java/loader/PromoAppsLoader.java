/*
 * Requests the more-apps list for a content id, passing the decimal id (12 becomes "12") to
 * JsonLoader and this loader to ActionHandler. Failures are only logged.
 */
package loader;

import android.util.Log;

import app.bitmap.ActionHandler;

import java.util.ArrayList;

import models.MoreApp;
import n3.ShareListener;
import requests.JsonLoader;

/**
 * Fetches the "more apps" list of a content id for the result screen; ActionHandler parses the
 * reply into apps and hands them to the listener.
 */
public class PromoAppsLoader {
    public final ShareListener listener;
    /**
     * Created empty; nothing in this class adds to it.
     */
    public final ArrayList<MoreApp> apps = new ArrayList<>();

    public PromoAppsLoader(ShareListener listener, int contentId) {
        this.listener = listener;
        new JsonLoader(String.valueOf(contentId), new ActionHandler(this),
                error -> Log.e("PromoAppsLoader", String.valueOf(error.getMessage())));
    }
}

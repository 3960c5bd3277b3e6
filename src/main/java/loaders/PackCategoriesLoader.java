/*
 * Starts the request in its constructor; PackCategoriesCallback receives the reply and reaches the
 * listener through this loader.
 */
package loaders;

import java.util.List;

import requests.JsonLoader;

/**
 * Loads a pack list (sticker packs 201, overlay packs 270) from the content server and hands the
 * parsed packs to the listener.
 */
public class PackCategoriesLoader {
    public final Listener listener;

    public PackCategoriesLoader(Listener listener, int contentId) {
        this.listener = listener;
        new JsonLoader(contentId, new PackCategoriesCallback(this));
    }

    public interface Listener {
        void onListLoaded(List list);
    }
}

/*
 * Starts the request in its constructor: JsonLoader fetches the pack's JSON, and ItemListCallback,
 * which holds this loader, parses it for the listener.
 */
package loaders;

import java.util.List;

import requests.JsonLoader;

/**
 * Loads the items of one pack (content id = pack id) from the content server; the items are the
 * array named after the tab ("stickers" or "overlays").
 */
public class ItemListLoader {
    public final Listener listener;
    public final String tab;

    public ItemListLoader(Listener listener, int packId, String tab) {
        this.listener = listener;
        this.tab = tab;
        // The fields are assigned before the fetch starts, so the callback can already read
        // listener and tab when the reply arrives.
        new JsonLoader(packId, new ItemListCallback(this));
    }

    public interface Listener {
        void onListLoaded(List list);
    }
}

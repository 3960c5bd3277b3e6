/*
 * Passes the content id and callback straight to JsonLoader, whose constructor starts the fetch;
 * nothing more is added here.
 */
package loaders;

import network.JsonRequest;
import requests.JsonLoader;

/**
 * Fetches a category list (content id) from the content server and hands its JSON to the callback.
 */
public class CategoryLoader extends JsonLoader {
    public CategoryLoader(int contentId, JsonRequest.Callback callback) {
        super(contentId, callback);
    }
}

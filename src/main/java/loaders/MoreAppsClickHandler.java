/*
 * Links MoreAppsParser back to the MoreAppsLoader it serves; the loader creates a fresh handler
 * for every successful reply.
 */
package loaders;

import app.remote.json.MoreAppsParser;

/**
 * The parser's listener: leads back to the loader, whose listener receives the list.
 */
public class MoreAppsClickHandler implements MoreAppsParser.MoreAppsListener {
    public final MoreAppsLoader loader;

    public MoreAppsClickHandler(MoreAppsLoader loader) {
        this.loader = loader;
    }
}

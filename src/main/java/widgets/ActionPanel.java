/*
 * Cannot be instantiated; it only names a Listener type that adds nothing to
 * NumberedCategoryLoadCallback.
 */
package widgets;

import loaders.NumberedCategoryLoadCallback;

/**
 * Holder of the listener that receives the suit categories loaded by app.loaders.SuitLoadTask.
 */
public final class ActionPanel {
    private ActionPanel() {
    }

    public interface Listener extends NumberedCategoryLoadCallback {
    }
}

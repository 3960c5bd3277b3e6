/*
 * Cannot be instantiated; it only groups the Listener type that SuitsLoader calls once per loaded
 * page.
 */
package widgets;

import java.util.List;

import models.Frame;

/**
 * Holder of the listener that receives each page of suits loaded by loaders.SuitsLoader.
 */
public final class OptionPanel {
    private OptionPanel() {
    }

    public interface Listener {
        /**
         * styleId receives the request tag, which SuitsLoader sets to the style id on every page.
         */
        void onSuitsLoaded(List<Frame> suits, int styleId);
    }
}

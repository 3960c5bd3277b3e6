/*
 * Pairs a MainActivity with a fixed index, so one object can be passed as an ItemAdapter or
 * MoreAppsLoader listener.
 */
package app.listeners;

import com.telrania.traditionalkids.activities.MainActivity;

import adapters.ItemAdapter;
import loaders.MoreAppsLoader;

public final class MainActivityIndexHolder implements ItemAdapter.Listener, MoreAppsLoader.Listener {
    public final int index;
    public final MainActivity activity;

    public MainActivityIndexHolder(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }
}

/*
 * Wraps a MainActivity so it can be handed to PromoAdsParser as that parser's PromoAdsListener.
 */
package app.listeners;

import com.telrania.traditionalkids.activities.MainActivity;

import app.remote.json.PromoAdsParser;

public class MainActivityRef implements PromoAdsParser.PromoAdsListener {
    public final MainActivity activity;

    public MainActivityRef(MainActivity activity) {
        this.activity = activity;
    }
}

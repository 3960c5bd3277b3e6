package ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view (AdView), which can't be had: an empty view that never
 * loads or shows an ad.
 */
public class BannerAdView extends View {
    public BannerAdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(BannerSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}

package y4;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads library's banner view (AdView): it takes its size and unit id but never
 * loads an ad, so it stays empty.
 */
public class h_2 extends FrameLayout {
    public h_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** loadAd: no ad is ever loaded. */
    public void b(e_2 request) {
    }
}

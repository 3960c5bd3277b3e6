/*
 * A Kotlin Function1 callback for FinalView that shows or hides the final screen's native ad
 * container. Type 0 receives a NativeAd and shows the container, and any other type receives a
 * String and hides it. invoke returns null in both cases.
 */
package app.listeners;

import android.view.View;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.activities.FinalView;

public final class FinalAdVisibilityFunction implements kotlin.jvm.functions.Function1 {
    /**
     * Set at construction: 0 shows the ad container, and any other value hides it.
     */
    public final int type;
    public final FinalView finalView;
    public FinalAdVisibilityFunction(FinalView finalView, int type) {
        this.type = type;
        this.finalView = finalView;
    }

    @Override
    public final Object invoke(final Object o) {
        // Matching does not depend on case order, so type 0 reaches case 0 even though default is
        // listed first.
        switch (type) {
            default:
                // Other types require a String argument, and type 0 requires a NativeAd. A mismatched
                // argument throws ClassCastException.
                final String str = (String)o;
                finalView.findViewById(R.id.native_ad_container_final).setVisibility(View.GONE);
                break;
            case 0:
                final com.google.android.gms.ads.nativead.NativeAd ad = (com.google.android.gms.ads.nativead.NativeAd)o;
                finalView.findViewById(R.id.native_ad_container_final).setVisibility(View.VISIBLE);
                return null;
        }
        return null;
    }
}

// Stand-in for the app's native-ad helper on the ads SDK: no ad is ever loaded, so the failure
// callback runs (with the reason) and the container stays empty.
package g3;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.functions.Function1;

public final class NativeAdLoader {
    public static void loadNativeAd(Activity activity, View container, String adUnitId, int adLayoutRes,
                                    Function1 onLoaded, Function1 onFailed) {
        onFailed.invoke("No ads in this build");
    }
}

// Stand-in for the ads SDK's native ad (com.google.android.gms.ads.nativead.NativeAd). No ad is
// ever loaded, so no instance is made.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}

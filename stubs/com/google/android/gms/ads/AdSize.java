package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's AdSize (com.google.android.gms.ads.AdSize): BANNER is the banner size.
 */
public class AdSize {
    /**
     * No width or height here, unlike the library's 320 by 50 BANNER.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}

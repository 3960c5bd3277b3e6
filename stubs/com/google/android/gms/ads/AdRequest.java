package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's AdRequest (com.google.android.gms.ads.AdRequest), made by its
 * Builder. Carries nothing.
 */
public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    /** Stand-in for AdRequest.Builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

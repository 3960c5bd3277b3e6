package com.facebook.internal;

// Stands in for the Facebook SDK's fetched app settings (FetchedAppSettings).
public final class FetchedAppSettings {
    private int sessionTimeoutInSeconds;

    public int getSessionTimeoutInSeconds() {
        return sessionTimeoutInSeconds;
    }
}

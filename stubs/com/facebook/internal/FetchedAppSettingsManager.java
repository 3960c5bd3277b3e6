package com.facebook.internal;

// Stands in for the Facebook SDK's app-settings manager (FetchedAppSettingsManager). Nothing is fetched
// from Facebook here, so no app id has settings and the caller's default applies.
public final class FetchedAppSettingsManager {
    public static FetchedAppSettings getAppSettingsWithoutQuery(String applicationId) {
        // Always null here; the Facebook SDK gives the settings it has cached for the app id.
        return null;
    }
}

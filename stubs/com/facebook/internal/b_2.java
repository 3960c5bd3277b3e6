package com.facebook.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stands in for the Facebook SDK's app-settings manager (FetchedAppSettingsManager): settings fetched per
// app id. Nothing is fetched from Facebook here, so b() finds none and the caller's default applies.
public final class b_2 {
    private static final Map<String, a_2> fetched = new ConcurrentHashMap<>();

    public static a_2 b(String applicationId) {
        return applicationId == null ? null : fetched.get(applicationId);
    }
}

package com.facebook.internal;

// Stands in for the Facebook SDK's fetched app settings (FetchedAppSettings): b is the session timeout in seconds.
public final class a_2 {
    public int b;
}

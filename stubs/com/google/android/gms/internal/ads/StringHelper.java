package com.google.android.gms.internal.ads;

// Stands in for the ads SDK's string helper: a missing string as empty.
public final class StringHelper {
    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}

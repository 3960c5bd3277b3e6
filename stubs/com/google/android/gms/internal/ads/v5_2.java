package com.google.android.gms.internal.ads;

// Stands in for the ads SDK's string helper: a missing string as empty.
public final class v5_2 {
    public static String h(String value) {
        return value == null ? "" : value;
    }
}

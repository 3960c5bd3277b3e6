package com.google.android.gms.internal.ads;

// Stands in for an ads SDK class whose static int the ad-event dispatch reads.
public final class aa {
    public static int X;
}

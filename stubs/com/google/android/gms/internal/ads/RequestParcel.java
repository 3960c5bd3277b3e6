package com.google.android.gms.internal.ads;

import android.content.pm.PackageInfo;

import java.util.List;

// Stands in for the ads SDK's request parcel (first form): label, package, token, body, items and two flags.
public class RequestParcel {
    public String label;
    public PackageInfo packageInfo;
    public String token;
    public String body;
    public List items;
    public boolean gbid;
    public boolean enabled;
}

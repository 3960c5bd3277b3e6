package com.google.android.gms.internal.ads;

import android.content.pm.PackageInfo;

import java.util.List;

// Stands in for the ads SDK's request parcel (first form): label, package, token, body, items and two flags.
public class c1_2 {
    public String i;
    public PackageInfo j;
    public String k;
    public String m;
    public List n;
    public boolean o;
    public boolean p;
}

package com.google.android.gms.internal.ads;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.List;

// Stands in for the ads SDK's request parcel (second form): extras, label, items, package, body and a flag.
public class ExtrasRequestParcel {
    public Bundle extras;
    public String label;
    public List items;
    public PackageInfo packageInfo;
    public String body;
    public boolean enabled;
}

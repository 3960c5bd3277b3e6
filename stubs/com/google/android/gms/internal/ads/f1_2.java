package com.google.android.gms.internal.ads;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.List;

// Stands in for the ads SDK's request parcel (second form): extras, label, items, package, body and a flag.
public class f1_2 {
    public Bundle h;
    public String k;
    public List l;
    public PackageInfo m;
    public String o;
    public boolean s;
}

package com.facebook.internal;

import java.util.Locale;

import com.facebook.FacebookSdk;

// Stands in for the Facebook SDK's utility (Utility.getCurrentLocale): the application's locale.
public final class Utility {
    public static Locale getCurrentLocale() {
        if (FacebookSdk.applicationContext == null) {
            return Locale.getDefault();
        }
        return FacebookSdk.applicationContext.getResources().getConfiguration().locale;
    }
}

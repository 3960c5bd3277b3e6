package com.facebook;

import android.content.Context;

// Stands in for the Facebook SDK's set-up holder (FacebookSdk): application context, app id.
public final class FacebookSdk {
    public static volatile Context applicationContext;
    public static volatile String applicationId;
}

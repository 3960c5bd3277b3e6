package sdk;

import android.content.Context;

import com.facebook.c_2;

import java.util.HashSet;

// Stands in for the Facebook SDK's set-up holder (FacebookSdk): logging behaviours, application context, app id.
public final class SdkConfig {
    public static final HashSet<c_2> behaviors = new HashSet<>();
    public static volatile Context applicationContext;
    public static volatile String applicationId;
}

package com.facebook.internal;

import com.facebook.FacebookSdk;

// Stands in for the Facebook SDK's initialisation check (Validate.sdkInitialized).
public final class Validate {
    public static void sdkInitialized() {
        if (FacebookSdk.applicationContext == null) {
            // Throws IllegalStateException here; the Facebook SDK throws
            // FacebookSdkNotInitializedException.
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }
}

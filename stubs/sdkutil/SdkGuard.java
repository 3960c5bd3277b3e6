package sdkutil;

import sdk.SdkConfig;

// Stands in for the Facebook SDK's initialisation check (Validate.sdkInitialized).
public final class SdkGuard {
    public static void ensureInitialized() {
        if (SdkConfig.applicationContext == null) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }
}

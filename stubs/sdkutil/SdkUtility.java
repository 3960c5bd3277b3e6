package sdkutil;

import java.util.Locale;

import sdk.SdkConfig;

// Stands in for the Facebook SDK's utility (Utility.getCurrentLocale): the application's locale.
public final class SdkUtility {
    public static Locale getCurrentLocale() {
        if (SdkConfig.applicationContext == null) {
            return Locale.getDefault();
        }
        return SdkConfig.applicationContext.getResources().getConfiguration().locale;
    }
}

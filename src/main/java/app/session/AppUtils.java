/*
 * Small static helpers: reading the app's version name through the Facebook SDK's application
 * context, encoding bytes as lowercase hex, and extracting a locale-formatted number from free
 * text.
 */
package app.session;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static String getAppVersion() {
        // Returns an empty string when the package lookup fails. Validate.sdkInitialized fails
        // unless the SDK has been initialized.
        String versionName = "";
        Validate.sdkInitialized();
        Context context = FacebookSdk.applicationContext;
        try {
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    public static String toHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte aByte : bytes) {
            // For a byte, %02x prints the unsigned value as two lowercase digits, so {0x0A, -1}
            // gives "0aff"; an empty array gives "".
            sb.append(String.format("%02x", aByte));
        }
        return sb.toString();
    }

    // Parses the first number found in the string with the current locale's number format.
    // The decimal and grouping separators are assumed to be either "," or ".".
    public static double parseLocalizedDouble(String doubleString) {
        double tempValue = 0.0;
        try {
            Pattern p = Pattern.compile("[-+]*\\d+([\\,\\.]\\d+)*([\\.\\,]\\d+)?", Pattern.MULTILINE);
            Matcher m = p.matcher(doubleString);
            if (m.find()) {
                String match = m.group(0);
                NumberFormat nf = NumberFormat.getNumberInstance(Utility.getCurrentLocale());
                tempValue = nf.parse(match).doubleValue();
            }
        } catch (ParseException ignored) {

        }
        // No match, or a ParseException, leaves 0.0. For example, "Total: 1,234.5" in an English
        // locale matches "1,234.5" and returns 1234.5.
        return tempValue;
    }
}

// Stand-in for the Facebook SDK's AccessToken (com.facebook.AccessToken): nobody is signed in, so
// there is no current token. c() = getCurrentAccessToken, d() = isCurrentAccessTokenActive,
// i = permissions.
package d4;

import java.util.Set;

public class AccessToken {
    public Set<String> i;

    public static AccessToken c() {
        return null;
    }

    public static boolean d() {
        return false;
    }
}

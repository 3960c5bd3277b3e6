// Stand-in for the Facebook SDK's AccessToken (com.facebook.AccessToken): nobody is signed in, so
// there is no current token.
package com.facebook;

import java.util.Set;

public class AccessToken {
    private Set<String> permissions;

    /**
     * Always null in this stub, unlike the Facebook SDK, which gives the signed-in user's token.
     */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public static boolean isCurrentAccessTokenActive() {
        return false;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}

// Stand-in for the Facebook SDK ShareApi's link-post callback: reports the result through the
// share callback helper.
package com.facebook.share;

import com.facebook.GraphRequest;
import com.facebook.share.internal.ShareInternalUtility;

public class LinkPostCallback implements GraphRequest.Callback {
    public LinkPostCallback(ShareApi shareApi, Object callback) {
    }

    @Override
    public void onCompleted(String error) {
        ShareInternalUtility.logShareResult("error", error);
    }
}

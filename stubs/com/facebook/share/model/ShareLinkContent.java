// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model.ShareLinkContent).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    /**
     * Nothing in this stub sets these fields, so every getter gives null, unlike the Facebook SDK,
     * whose builder fills them.
     */
    private Uri contentUrl;
    private Uri imageUrl;
    private String contentTitle;
    private String contentDescription;
    private String ref;

    public Uri getContentUrl() {
        return contentUrl;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getRef() {
        return ref;
    }
}

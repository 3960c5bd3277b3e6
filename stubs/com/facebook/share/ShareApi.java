// Stand-in for the Facebook SDK's ShareApi (com.facebook.share.ShareApi).
package com.facebook.share;

import android.os.Bundle;

import org.json.JSONException;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareApi {
    /**
     * The content is ignored in this stub; the Facebook SDK's ShareApi keeps it to share.
     */
    public ShareApi(Object content) {
    }

    public void addCommonParameters(Bundle parameters, ShareLinkContent content) {
        if (content.getRef() != null) parameters.putString("ref", content.getRef());
    }

    public String getGraphPath(String path) {
        return "me/" + path;
    }

    public Bundle getSharePhotoCommonParameters(SharePhoto photo, SharePhotoContent content) throws JSONException {
        Bundle parameters = new Bundle();
        if (photo.getCaption() != null) parameters.putString("caption", photo.getCaption());
        return parameters;
    }
}

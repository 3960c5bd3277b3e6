// Stand-in for the Facebook SDK's ShareApi (com.facebook.share.ShareApi): a(bundle, link) =
// addCommonParameters, b(path) = getGraphPath, c(photo, content) = getSharePhotoCommonParameters.
package q4;

import android.os.Bundle;

import org.json.JSONException;

import s4.ShareLinkContent;
import s4.SharePhoto;
import s4.SharePhotoContent;

public class ShareApi {
    public ShareApi(Object content) {
    }

    public void a(Bundle parameters, ShareLinkContent content) {
        if (content.l != null) parameters.putString("ref", content.l);
    }

    public String b(String path) {
        return "me/" + path;
    }

    public Bundle c(SharePhoto photo, SharePhotoContent content) throws JSONException {
        Bundle parameters = new Bundle();
        if (photo.l != null) parameters.putString("caption", photo.l);
        return parameters;
    }
}

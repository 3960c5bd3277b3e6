// Stand-in for the Facebook SDK's ShareContentValidation (com.facebook.share.internal): photo content
// needs at least one photo with a bitmap or an image URL.
package com.facebook.share.internal;

import com.facebook.FacebookException;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareContentValidation {
    public static void validateForApiShare(Object content) {
        // Only photo content is checked in this stub; the Facebook SDK also checks links, videos
        // and other content.
        if (content instanceof SharePhotoContent) {
            SharePhotoContent photoContent = (SharePhotoContent) content;
            if (photoContent.getPhotos().isEmpty()) throw new FacebookException("Must specify at least one Photo in SharePhotoContent.");
            for (SharePhoto photo : photoContent.getPhotos()) {
                if (photo.getBitmap() == null && photo.getImageUrl() == null) throw new FacebookException("SharePhoto does not have a Bitmap or ImageUrl specified");
            }
        }
    }
}

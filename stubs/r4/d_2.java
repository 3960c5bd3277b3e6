// Stand-in for the Facebook SDK's ShareContentValidation.validateForApiShare: photo content needs
// at least one photo with a bitmap or an image URL.
package r4;

import com.facebook.FacebookException;
import s4.SharePhoto;
import s4.SharePhotoContent;

public final class d_2 {
    public static void a(Object content) {
        if (content instanceof SharePhotoContent) {
            SharePhotoContent photoContent = (SharePhotoContent) content;
            if (photoContent.n.isEmpty()) throw new FacebookException("Must specify at least one Photo in SharePhotoContent.");
            for (SharePhoto photo : photoContent.n) {
                if (photo.i == null && photo.j == null) throw new FacebookException("SharePhoto does not have a Bitmap or ImageUrl specified");
            }
        }
    }
}

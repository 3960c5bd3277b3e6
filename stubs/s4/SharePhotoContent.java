// Stand-in for the Facebook SDK's SharePhotoContent (com.facebook.share.model.SharePhotoContent):
// n = photos; Builder a = the photos added.
package s4;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    public final List<SharePhoto> n;

    public SharePhotoContent(Builder builder, Object unused) {
        n = new ArrayList<>(builder.a);
    }

    public static class Builder {
        public final List<SharePhoto> a = new ArrayList<>();
    }
}

// Stand-in for the Facebook SDK's SharePhoto (com.facebook.share.model.SharePhoto): i = bitmap,
// j = image URL, l = caption; Builder b = bitmap, d = image URL, e = caption, a() = build,
// b(photo) = readFrom.
package s4;

import android.graphics.Bitmap;
import android.net.Uri;

public class SharePhoto {
    public final Bitmap i;
    public final Uri j;
    public final String l;

    SharePhoto(Builder builder) {
        i = builder.b;
        j = builder.d;
        l = builder.e;
    }

    public static class Builder {
        public Bitmap b;
        public Uri d;
        public String e;

        public SharePhoto a() {
            return new SharePhoto(this);
        }

        public Builder b(SharePhoto photo) {
            if (photo != null) {
                b = photo.i;
                d = photo.j;
                e = photo.l;
            }
            return this;
        }
    }
}

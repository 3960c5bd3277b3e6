// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model.ShareLinkContent):
// h = content URL, p = image URL, o = title, n = description, l = ref.
package s4;

import android.net.Uri;

public class ShareLinkContent {
    public Uri h;
    public Uri p;
    public String o;
    public String n;
    public String l;
}

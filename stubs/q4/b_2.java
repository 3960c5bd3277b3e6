// Stand-in for the Facebook SDK ShareApi's link-post callback: reports the result through the
// share callback helper.
package q4;

import com.facebook.GraphRequest;

public class b_2 implements GraphRequest.Callback {
    public b_2(ShareApi shareApi, Object callback) {
    }

    @Override
    public void onCompleted(String error) {
        r4.f_2.c("error", error);
    }
}

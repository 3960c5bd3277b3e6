// Stand-in for the Facebook SDK's GraphRequest (com.facebook.GraphRequest). There is no Graph API
// here: a request without a signed-in token fails, and its callback gets the error.
package d4;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.HttpMethod;

import java.io.FileNotFoundException;

public class GraphRequest {
    public interface Callback {
        void onCompleted(String error);
    }

    public final AccessToken accessToken;
    public final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** newUploadPhotoRequest for an image URI. */
    public static GraphRequest n(AccessToken accessToken, String graphPath, Uri imageUri, String caption, Bundle parameters, Callback callback) throws FileNotFoundException {
        return new GraphRequest(accessToken, graphPath, parameters, HttpMethod.POST, callback);
    }

    /** executeAsync. */
    public void e() {
        if (callback != null) callback.onCompleted(accessToken == null ? "No access token" : "Graph API not available");
    }
}

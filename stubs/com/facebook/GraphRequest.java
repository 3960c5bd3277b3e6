// Stand-in for the Facebook SDK's GraphRequest (com.facebook.GraphRequest). There is no Graph API
// here: a request without a signed-in token fails, and its callback gets the error.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;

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

    public static GraphRequest newUploadPhotoRequest(AccessToken accessToken, String graphPath, Uri imageUri, String caption, Bundle parameters, Callback callback) throws FileNotFoundException {
        return new GraphRequest(accessToken, graphPath, parameters, HttpMethod.POST, callback);
    }

    public void executeAsync() {
        // Calls back at once on this thread with an error in this stub; the Facebook SDK sends the
        // request first and calls back with its response.
        if (callback != null) callback.onCompleted(accessToken == null ? "No access token" : "Graph API not available");
    }
}

// Stand-in for the Facebook SDK ShareApi's photo-upload callback: counts down the requests and
// reports a failure through the share callback helper.
package com.facebook.share;

import java.util.ArrayList;

import com.facebook.GraphRequest;
import com.facebook.internal.Mutable;
import com.facebook.share.internal.ShareInternalUtility;

public class PhotoUploadCallback implements GraphRequest.Callback {
    public final ArrayList errors;
    public final Mutable<Integer> count;

    public PhotoUploadCallback(ShareApi shareApi, ArrayList results, ArrayList errors, Mutable<Integer> count, Object callback) {
        this.errors = errors;
        this.count = count;
    }

    @Override
    public void onCompleted(String error) {
        errors.add(error);
        count.value = count.value - 1;
        if (count.value == 0) ShareInternalUtility.logShareResult("error", String.valueOf(errors.get(0)));
    }
}

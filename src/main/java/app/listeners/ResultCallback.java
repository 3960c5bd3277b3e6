/*
 * Turns an activity result into a list of picked images and hands it to an ImagesCallback. Both
 * branches do the same thing: they read the "selectedImages" parcelable list from the result's
 * Intent and pass it on.
 */
package app.listeners;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.images.ImagesCallback;

import java.util.ArrayList;

public final class ResultCallback implements ActivityResultCallback {
    /**
     * Only chooses a branch; mode 0 and every other value behave the same.
     */
    public final int mode;
    public final ImagesCallback callback;

    public ResultCallback(ImagesCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (mode) {
            case 0: { // FrameEditActivity, PreviewActivity
                ArrayList list = null;
                // The result is cast to ActivityResult. Missing data or a missing extra yields an
                // empty new list, so onImagesSelected never receives null.
                Intent data = ((ActivityResult) result).getData();
                if (data != null) {
                    list = data.getParcelableArrayListExtra("selectedImages");
                }
                callback.onImagesSelected(list == null ? new ArrayList<>() : list);
                break;
            }
            // Any mode other than 0 lands here and repeats the same steps.
            default: { // TraditionalActivity
                ArrayList list = null;
                Intent data = ((ActivityResult) result).getData();
                if (data != null) {
                    list = data.getParcelableArrayListExtra("selectedImages");
                }
                callback.onImagesSelected(list == null ? new ArrayList<>() : list);
                break;
            }
        }
    }
}

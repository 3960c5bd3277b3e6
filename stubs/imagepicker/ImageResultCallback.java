// Stand-in for the image picker library's camera-ready listener: returns the taken photo from the
// picker activity as its config's return mode asks.
package imagepicker;

import com.esafirm.imagepicker.features.ImagePickerActivity;

import java.util.ArrayList;

import media.PickedImage;

public class ImageResultCallback {
    public final ImagePickerActivity activity;

    public ImageResultCallback(ImagePickerActivity activity) {
        this.activity = activity;
    }

    public void onImageReady(ArrayList<PickedImage> images) {
        activity.onCameraImages(images);
    }
}

// Stand-in for the image picker library's components (esafirm DefaultImagePickerComponents): the
// camera module of the picker's camera tile.
package helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import imagepicker.ImageResultCallback;
import media.PickedImage;
import picker.PickerConfig;

public class PickerComponents {
    public final CameraModule cameraModule = new CameraModule();

    public PickerComponents(Context context, boolean flag) {
    }

    /** Takes a photo into the config's save path with the system camera. */
    public static class CameraModule {
        public String currentImagePath;

        public Intent getCameraIntent(Context context, PickerConfig config) throws IOException {
            File dir = config.savePath.getDirectory();
            File file;
            try {
                dir.mkdirs();
                file = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
            } catch (IOException e) {
                // The save path is not writable (shared storage): the app's own pictures folder.
                file = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", context.getExternalFilesDir("Pictures"));
            }
            currentImagePath = file.getAbsolutePath();
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file) : Uri.fromFile(file);
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        /** The camera was cancelled: drops the empty file. */
        public void removeImage(Context context) {
            if (currentImagePath != null) new File(currentImagePath).delete();
            currentImagePath = null;
        }

        /** The camera returned: hands the taken photo to the callback. */
        public void getImage(Context context, Intent data, ImageResultCallback callback) {
            ArrayList<PickedImage> images = new ArrayList<>();
            File file = currentImagePath == null ? null : new File(currentImagePath);
            if (file != null && file.length() > 0) {
                images.add(new PickedImage(0, file.getName(), file.getAbsolutePath()));
            }
            currentImagePath = null;
            callback.onImageReady(images);
        }
    }
}

/*
 * Lets the user choose a photo by camera or gallery, hands the chosen path to CategoriesActivity
 * and finishes itself afterwards. The constructor prepares lazy lookups for the two buttons and
 * registers the picker launcher, whose callback checks each picked path with isImageSupported
 * before openCategories. onCreate asks for the storage or media permissions that
 * getRequiredPermissions selects by Android version, then animates both buttons and wires
 * PreviewClickListener indexes 0 and 1 to them. startCamera stores picker components in a static
 * holder and launches the picker with a fresh config, and onActivityResult forwards the imagePath
 * set by createImageFile for the camera request code.
 */
package com.telrania.traditionalkids.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telrania.traditionalkids.R;

import helpers.PickerComponents;
import app.images.ImagesCallback;
import app.listeners.ActivityProvider;
import app.listeners.DialogCancelListener2;
import app.listeners.DialogClickListener;
import app.listeners.ImagePickerConfigLambda;
import app.listeners.PreviewClickListener;
import app.listeners.ResultCallback;

import core.ImagePickerLauncher;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import picker.PickerComponentsHolder;
import picker.PickerConfig;

public final class PreviewActivity extends AppCompatActivity {

    /**
     * Request codes: REQUEST_PERMISSION and REQUEST_GALLERY pick the branch in
     * onRequestPermissionsResult, and REQUEST_CAMERA picks the one in onActivityResult.
     */
    public final int REQUEST_CAMERA = 1;
    public final int REQUEST_GALLERY = 2;
    public final int REQUEST_PERMISSION = 3;
    /**
     * Each is resolved by findViewById on the first getValue, which must come after setContentView
     * as it does in onCreate, and is cached from then on.
     */
    public final kotlin.Lazy cameraView;
    public final kotlin.Lazy galleryView;
    public final ImagePickerLauncher pickImageLauncher;

    public String imagePath;
    /**
     * storagePermissions applies below Android 13 (API 33), and mediaPermissions from API 33
     * onward.
     */
    public String[] storagePermissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    public String[] mediaPermissions = new String[]{
            "android.permission.READ_MEDIA_IMAGES"
    };
    /**
     * Holds the last batch delivered to the picker callback; the list is cleared before each
     * refill.
     */
    public final ArrayList<media.PickedImage> pickedImages = new ArrayList<>();

    public PreviewActivity() {
        final class CameraViewLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            public CameraViewLoader() {
                super(0);
            }

            @Override
            public Object invoke() {
                return (ImageView) PreviewActivity.this.findViewById(R.id.image_camera);
            }
        }
        cameraView = kotlin.LazyKt.lazy(new CameraViewLoader());

        final class GalleryViewLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            public GalleryViewLoader() {
                super(0);
            }

            @Override
            public Object invoke() {
                return (ImageView) PreviewActivity.this.findViewById(R.id.image_gallery);
            }
        }
        galleryView = kotlin.LazyKt.lazy(new GalleryViewLoader());

        // Opens every picked image that can be decoded, otherwise shows a toast
        final class PickedImagesCallback extends kotlin.jvm.internal.Lambda implements ImagesCallback {
            public PickedImagesCallback() {
                // super(1) gives the lambda an arity of one, matching its single list argument.
                super(1);
            }

            @Override
            public void onImagesSelected(List list) {
                PreviewActivity.this.pickedImages.clear();
                PreviewActivity.this.pickedImages.addAll(list);
                PreviewActivity activity = PreviewActivity.this;
                for (media.PickedImage image : activity.pickedImages) {
                    String message;
                    try {
                        String path = image.path;
                        // A path shorter than three characters makes isImageSupported throw, which
                        // lands in the catch below.
                        if (isImageSupported(activity, path)) {
                            openCategories(activity, path);
                            continue;
                        }
                        Toast.makeText(activity, "Unsupported image", Toast.LENGTH_SHORT).show();
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = e.getLocalizedMessage();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        message = e.getLocalizedMessage();
                    }
                    // Reached only after a caught throwable; a null message prints as "null"
                    // through the string concatenation.
                    Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }

        PickedImagesCallback resultCallback = new PickedImagesCallback();
        ActivityProvider contract = new ActivityProvider(this);

        // registerForActivityResult must run before the activity reaches STARTED, so the launcher
        // is built in the constructor rather than on a click.
        this.pickImageLauncher = new ImagePickerLauncher(contract, this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(resultCallback, 0)));

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // One animation instance is started on both buttons, so they scale in step.
        Animation scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        boolean allPermissionsGranted = true;
        String[] requiredPermissions = getRequiredPermissions();
        // The loop checks a copy of the required array.
        String[] permissions = Arrays.copyOf(requiredPermissions, requiredPermissions.length);
        int length = permissions.length;
        int i = 0;
        // The scan stops at the first permission not granted.
        while (true) {
            if (i >= length) {
                break;
            } else if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                break;
            } else {
                i++;
            }
        }
        // The request uses code 1, and whatever the user answers, the buttons are still set up
        // below.
        if (!allPermissionsGranted) {
            ActivityCompat.requestPermissions(this, getRequiredPermissions(), 1);
        }
        ((ImageView) cameraView.getValue()).startAnimation(scaleAnimation);
        ((ImageView) cameraView.getValue()).setOnClickListener(new PreviewClickListener(this, 0));
        ((ImageView) galleryView.getValue()).startAnimation(scaleAnimation);
        ((ImageView) galleryView.getValue()).setOnClickListener(new PreviewClickListener(this, 1));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which a cancelled request produces, is ignored. Only the
        // first result decides whether startCamera (code 3) or the camera flow (code 2) runs.
        if (requestCode == REQUEST_PERMISSION && !(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else if (requestCode == REQUEST_GALLERY && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new PreviewClickListener(this, 0).onClick(null);
        }
    }

    public final String[] getRequiredPermissions() {
        return Build.VERSION.SDK_INT >= 33 ? mediaPermissions : storagePermissions;
    }

    public final void startCamera() {
        // The components go into a static field before the launch, so they are already set when
        // the picker starts.
        PickerComponents cropEngine = new PickerComponents(this, true);
        PickerComponentsHolder.components = cropEngine;
        // The lambda captures the six boolean flags and this activity, and invoke applies them to
        // the config before the launch.
        ImagePickerConfigLambda configLambda = new ImagePickerConfigLambda(true, true, true, false, false, false, this);
        // A new config has every field at its default
        PickerConfig config = new PickerConfig();
        configLambda.invoke(config);
        pickImageLauncher.launch(config);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // imagePath is whatever createImageFile last set, and it is passed on even when null.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, CategoriesActivity.class)
                    .putExtra("android.intent.extra.IMAGE_PATH", imagePath);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Creates a uniquely named empty .jpg in the app-specific Pictures directory. Its name is
     * IMG_, a local yyyyMMdd_HHmmss timestamp, an underscore and the digits createTempFile inserts
     * before the suffix. The absolute path is kept in imagePath for onActivityResult. If
     * getExternalFilesDir returns null, createTempFile uses the default temporary directory, and
     * an I/O failure throws IOException to the caller.
     */
    public final File createImageFile() throws IOException {
        File imageFile = File.createTempFile(
                "IMG_"
                        + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())
                        + "_",
                ".jpg",
                this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        );

        imagePath = imageFile.getAbsolutePath();

        return imageFile;

    }

    /**
     * Returns false at the first permission not granted and true when all are granted, including
     * for an empty array.
     */
    public final boolean hasPermissions(String[] permissions) {
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The dialog is non-cancelable, so only Exit or Cancel closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialog);
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?");
        builder.setCancelable(false);
        DialogInterface.OnClickListener onPositiveButtonClickListener = new DialogClickListener(this);
        builder.setPositiveButton("Exit", onPositiveButtonClickListener);
        builder.setNegativeButton("Cancel", DialogCancelListener2.INSTANCE);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Rejects paths whose last three characters equal "gif" ignoring case, e.g. "cat.GIF". It then
     * decodes the file and accepts it only if both decoded dimensions are positive, so a missing
     * or undecodable file fails.
     */
    public static final boolean isImageSupported(PreviewActivity activity, String path) {
        String substring = path.substring(path.length() - 3);
        boolean isGif = kotlin.text.StringsKt.equals(substring, "gif", true);
        boolean isSupported = true;
        if (isGif) {
            return false;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                return isSupported;
            } else {
                isSupported = false;
            }
        }
        return isSupported;
    }

    /**
     * Starts CategoriesActivity with the path in the IMAGE_PATH extra, then finishes this activity
     * so back does not return here.
     */
    public static final void openCategories(PreviewActivity activity, String imagePath) {
        Intent intent = new Intent(activity, CategoriesActivity.class)
                .putExtra("android.intent.extra.IMAGE_PATH", imagePath);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

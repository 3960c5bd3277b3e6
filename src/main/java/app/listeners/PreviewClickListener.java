/*
 * Handles two preview-screen clicks, chosen by the kind passed in. Kind 0 takes a photo with the
 * system camera app into a file made by the activity. Any other kind starts the activity's own
 * camera. Each path checks its permissions first, and when they are missing it requests them with
 * that path's request code instead of going on.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.core.app.ActivityCompat;

import com.telrania.traditionalkids.activities.PreviewActivity;

import java.io.File;
import java.io.IOException;

public final class PreviewClickListener implements android.view.View.OnClickListener {
    // Selects which of the click handlers below runs.
    public final int kind;
    /**
     * Supplies the permission checks, the image file, the request codes and the camera start used
     * by both paths.
     */
    public final PreviewActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PreviewActivity previewActivity = this.activity;
                // Without CAMERA permission this click only requests it; the grant runs the camera
                // flow from onRequestPermissionsResult.
                if (previewActivity.hasPermissions(new String[]{"android.permission.CAMERA"})) {
                    // The standard capture action, which asks an installed camera app to take one
                    // photo.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // When no app can handle the intent, the click ends quietly with no message.
                    if (intent.resolveActivity(previewActivity.getPackageManager()) != null) {
                        try {
                            File createImageFile = previewActivity.createImageFile();
                            // "output" is MediaStore.EXTRA_OUTPUT. The authority is the package
                            // name plus ".provider" (a package p gives "p.provider") and must
                            // match the FileProvider declared for the app.
                            intent.putExtra("output", FileProvider.getUriForFile(previewActivity, previewActivity.getPackageName() + ".provider", createImageFile));
                            try {
                                // The result arrives in the activity's onActivityResult under
                                // REQUEST_CAMERA.
                                previewActivity.startActivityForResult(intent, previewActivity.REQUEST_CAMERA);
                                return;
                            } catch (ActivityNotFoundException unused) {
                                Toast.makeText(previewActivity, "Camera not found", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        } catch (SecurityException e2) {
                            e2.printStackTrace();
                            return;
                        } catch (IllegalArgumentException e3) {
                            e3.printStackTrace();
                            return;
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    // This camera request is made under REQUEST_GALLERY, so the permission result
                    // arrives with that code.
                    ActivityCompat.requestPermissions(previewActivity, new String[]{"android.permission.CAMERA"}, previewActivity.REQUEST_GALLERY);
                    return;
                }
            default:
                // Every kind other than 0 comes here. It starts the activity's camera only when
                // all of getRequiredPermissions are granted.
                if (activity.hasPermissions(activity.getRequiredPermissions())) {
                    activity.startCamera();
                    return;
                } else {
                    // Asks for the full set of required permissions under REQUEST_PERMISSION.
                    ActivityCompat.requestPermissions(activity, activity.getRequiredPermissions(), activity.REQUEST_PERMISSION);
                    return;
                }
        }
    }

    public PreviewClickListener(PreviewActivity previewActivity, int i) {
        // The kind is stored unchecked, and any value other than 0 selects the default handler.
        this.kind = i;
        this.activity = previewActivity;
    }
}

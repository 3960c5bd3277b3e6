/*
 * Saves a bitmap as a PNG in the shared Pictures area, under a folder named by the app_name
 * string, and records the result on the listener. From API 29 on, it creates a MediaStore row with
 * a random UUID file name, streams the bytes into it and returns the content URI as a string. On
 * older versions it writes a timestamp-named file directly, registers its path with MediaStore and
 * returns that file path. The progress dialog built in the constructor is shown in onPreExecute
 * and dismissed either in doInBackground when a save fails or in onPostExecute after a success.
 */
package app.image;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.telrania.traditionalkids.R;

import app.listeners.FinalViewCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

//NOTE START MEDIA SAVE////////////////////////////////////////////////////////
public class MediaSaveTask extends AsyncTask<Bitmap, Void, String> {
    public final WeakReference<Context> contextRef;
    public final SaveListener listener;
    /**
     * Strong reference used on the API 29+ path for resources and the content resolver; the weak
     * reference serves the rest.
     */
    public Context context;
    public final ProgressDialog progressDialog;

    /**
     * Declares no methods. onPostExecute casts the listener to FinalViewCallback, so any listener
     * passed in must be one.
     */
    public interface SaveListener {
    }

    public final void addToGallery(String imagePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The DATA column carries the absolute path of a file already written, so this method only
        // inserts a row and writes no image bytes.
        values.put(MediaStore.Images.Media.DATA, imagePath);
        contextRef.get().getApplicationContext().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public final Uri insertImageRecord(ContentValues contentValues, byte[] imageBytes) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Uri imageUri = null;
        try {
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (imageUri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }

            OutputStream outputStream = resolver.openOutputStream(imageUri);
            if (outputStream == null) {
                throw new IOException("Failed to get output stream.");
            }

            try {
                outputStream.write(imageBytes);
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            if (imageUri != null) {
                resolver.delete(imageUri, null, null);
            }
            throw e;
        }

        return imageUri;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (!isCancelled()) {
            progressDialog.show();
        }
    }

    @Override
    public String doInBackground(Bitmap... bitmaps) {
        if (isCancelled()) return null;

        String imagePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH places the file in Pictures/<app name> without a file-system path, and
            // the UUID name avoids clashes without checking what already exists.
            String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + context.getResources().getString(R.string.app_name);
            String fileName = UUID.randomUUID().toString() + ".png";
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            Bitmap bitmap = bitmaps[0];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();

            try {
                // On failure imagePath stays null, so onPostExecute stores no result; the dialog
                // is dismissed here, as in the branch below.
                imagePath = insertImageRecord(contentValues, imageBytes).toString();
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        } else {
            Bitmap bitmap = bitmaps[0];
            File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File saveDir = new File(baseDir, contextRef.get().getResources().getString(R.string.app_name));

            // mkdir creates only the last folder, so this relies on the public Pictures directory
            // already existing. If both checks are false, nothing is written, the dialog is
            // dismissed and null is returned.
            boolean dirExists = saveDir.exists() || saveDir.mkdir();
            if (dirExists) {
                File imageFile = new File(saveDir.getAbsolutePath() + File.separator + new Timestamp(new Date().getTime()).toString() + ".png");
                try {
                    // createNewFile returns false when a file with the same timestamp name already
                    // exists; that case dismisses the dialog and returns null without writing.
                    if (imageFile.createNewFile()) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        byte[] imageBytes = byteArrayOutputStream.toByteArray();

                        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                        try {
                            fileOutputStream.write(imageBytes);
                        } finally {
                            fileOutputStream.close();
                        }

                        // The file is registered only after the stream is closed, so the gallery
                        // entry points at a complete file.
                        addToGallery(imageFile.getAbsolutePath());
                        return imageFile.getAbsolutePath();
                    }
                    progressDialog.dismiss();
                    return imagePath;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            progressDialog.dismiss();
        }

        return imagePath;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null result comes from a failed save, where doInBackground has already dismissed the
        // dialog, so nothing is done here.
        if (result != null && !isCancelled()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {

                FinalViewCallback fragment = (FinalViewCallback) listener;
                    // The result is a content URI string on API 29+ and an absolute file path
                    // below that. Both fields receive it unchanged, whatever the index.
                    switch (fragment.index) {
                        case 0 -> {
                            fragment.finalView.savedImagePath = result;
                            fragment.finalView.savedImageFile = new File(result);
                        }
                        default -> {
                            fragment.finalView.savedImagePath = result;
                            fragment.finalView.savedImageFile = new File(result);
                        }
                    }
            }
        }
    }

    public MediaSaveTask(Context context, SaveListener listener) {
        this.context = context;
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
        // The dialog is built from the passed context when the task is constructed, so that
        // context must be able to host a dialog.
        this.progressDialog = new ProgressDialog(contextRef.get());
        this.progressDialog.setMessage("Saving image...");
        this.progressDialog.setCancelable(false);
    }
}

//NOTE END MEDIA SAVE//////////////////////////////////////////////////////////

/*
 * Saves a bitmap as a PNG on a background thread while a non-cancelable progress dialog is shown,
 * then hands the saved path, or null on failure, to the callback. The constructor reads the path
 * remembered from the previous save. If that file still exists it is overwritten; otherwise a new
 * timestamp-named file is created in a subfolder of the app's private files directory, and its
 * path is remembered in shared preferences for later tasks. The context must stay reachable from
 * construction through doInBackground.
 */
package app.image;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.telrania.traditionalkids.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;

public class FileSaveTask extends AsyncTask<Bitmap, Void, String> {

    public WeakReference<Context> contextRef;
    public SaveCallback callback;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public String savedPath;

    public interface SaveCallback {
        void onSaved(String path);
    }



    public final void writePng(File imageFile, Bitmap bitmap) throws IOException {
    if (bitmap != null) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG ignores the quality argument. The whole image is compressed in memory before the
        // file is opened, and a null bitmap writes nothing at all.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
        try {
            fileOutputStream.write(byteArray);
        } finally {
            fileOutputStream.close();
        }
    }
}

    public final String saveBitmapWithTimestamp(File saveDir, Bitmap bitmap) throws IOException {
        Date date = new Date();
        // Timestamp.toString gives the date and time down to nanoseconds. If a file of that name
        // already exists, createNewFile returns false and the method returns null without writing.
        File finalImage = new File(saveDir.getAbsolutePath() + File.separator + new Timestamp(date.getTime()).toString() + "Image.png");
        if (finalImage.createNewFile()) {
            writePng(finalImage, bitmap);
            String path = finalImage.getAbsolutePath();
            // apply updates the in-memory preferences at once and writes to disk later, so a task
            // constructed afterwards already reads this path.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(contextRef.get().getResources().getString(R.string.path_key), path);
            editor.apply();
            return finalImage.getAbsolutePath();
        }

        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(contextRef.get());
        progressDialog.setCancelable(false);

        progressDialog.setMessage("processing image");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public String doInBackground(Bitmap... bitmaps) {
        Log.e("name",Thread.currentThread().getName());
        File filesDir = contextRef.get().getFilesDir();
        File saveDir = new File(filesDir, "Traditional Suits");

        try {
            if (!saveDir.exists() && !saveDir.mkdirs()) {
                return null;
            }

            File finalImage;
            // Overwriting happens only when a remembered path still names an existing file; a
            // deleted file falls back to a fresh timestamped one.
            if (this.savedPath == null) {
                return saveBitmapWithTimestamp(saveDir, bitmaps[0]);
            } else {
                finalImage = new File(this.savedPath);
                if (finalImage.exists()) {
                    writePng(finalImage, bitmaps[0]);
                    return finalImage.getAbsolutePath();
                } else {
                    return saveBitmapWithTimestamp(saveDir, bitmaps[0]);
                }
            }
        } catch (SecurityException | IOException e) {
        }

        return null;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // If dismiss throws IllegalArgumentException, the exception is printed and the
            // callback is skipped.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (callback != null) {
                callback.onSaved(s);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public FileSaveTask(Context context, SaveCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.prefs = this.contextRef.get().getSharedPreferences(
                this.contextRef.get().getResources().getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        this.savedPath = prefs.getString(
                this.contextRef.get().getResources().getString(R.string.path_key), null);
    }
}

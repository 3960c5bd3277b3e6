/*
 * AsyncTask that PNG-encodes the first bitmap given to execute, on a background thread, into a
 * fixed file under getFilesDir. It then delivers the absolute path to the callback. Any earlier
 * file with the same name is overwritten.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap as "<name>.png" in the app's files folder and hands the path (null on
 * failure) to the callback on the main thread.
 */
public class BitmapProcessTask extends AsyncTask<Bitmap, Void, String> {

    public interface ImageLoadCallback {
        void onProcessed(String path);
    }

    public final File file;
    public final ImageLoadCallback callback;

    public BitmapProcessTask(Context context, String name, ImageLoadCallback callback) {
        this.file = new File(context.getFilesDir(), name + ".png");
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returning false and an IOException both give null. The quality of 100 has
            // no effect on lossless PNG.
            return bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        callback.onProcessed(path);
    }
}

/*
 * Decodes an image file at a width near a target while using less memory. It reads the bounds
 * first, decodes with a power-of-two sample size, and finally scales to the exact width.
 */
package helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The frame editor's helper that decodes a picked photo scaled to a width.
 */
public class AdHelper {
    public AdHelper(Activity activity) {
    }

    /** The image at path, scaled to targetWidth with its aspect ratio kept (null if unreadable). */
    public Bitmap loadBitmap(String path, int targetWidth) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Picks the largest power of two that keeps the decoded width at least targetWidth: 4000
        // px toward 1000 px gives 4, so decoding yields 1000 px and no scaling follows.
        while (bounds.outWidth / (options.inSampleSize * 2) >= targetWidth) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() == targetWidth) {
            return bitmap;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * targetWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
    }
}

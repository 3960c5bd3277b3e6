/*
 * Loads an image file as a bitmap sized for a target box. It first reads only the image bounds to
 * choose a power-of-two subsampling factor, then decodes at that reduced size and turns the result
 * upright from its EXIF orientation tag. Finally it scales the bitmap so its larger side matches
 * the box, leaving the centering offsets in offsetX and offsetY for the caller. The target size is
 * kept in fields that loadScaledBitmap sets and fitToTarget reads, so calling fitToTarget on its
 * own uses whatever size the last load stored.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

//NOTE START BITMAP LOADER/////////////////////////////////////////////////////
public final class BitmapLoader {
    public int targetWidth;
    public int targetHeight;
    public float offsetX;
    public float offsetY;


    public final Bitmap loadScaledBitmap(String path, int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight, so the sample size is chosen without
        // allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateSampleSize(options, this.targetWidth, this.targetHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        int rotationAngle = 0;
        try {
            // Only the three plain rotations are handled. A missing tag, any other value such as a
            // mirrored one, or an unreadable file (after its stack trace is printed) leaves the
            // angle at 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (rotationAngle > 0) {
            Matrix matrix = new Matrix();
            // Because the rotation is about the centre, a 90 or 270 degree turn gives a bitmap
            // with width and height swapped before it is fitted.
            matrix.postRotate(rotationAngle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return this.fitToTarget(rotatedBitmap);
        }
        return this.fitToTarget(bitmap);
    }

    public final int calculateSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int sampleSize = 1;
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        if (imageHeight > targetHeight || imageWidth > targetWidth) {
            int halfHeight = imageHeight / 2;
            int halfWidth = imageWidth / 2;

            // Doubles while both halves still reach the target. For 4000x3000 into 1000x750 the
            // halves are 2000x1500: they pass at 1 and at 2 but fail at 4 (500 < 1000), so 4 is
            // returned and decoding yields 1000x750.
            while (halfHeight / sampleSize >= targetHeight && halfWidth / sampleSize >= targetWidth) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    public final Bitmap fitToTarget(Bitmap bitmap) {
        try {
            // Landscape and square images are scaled to the target width, portrait ones to the
            // target height. For example, 400x300 into 100x50 gives a scale of 0.25 and a bitmap
            // of 100x75.
            float scale = bitmap.getWidth() >= bitmap.getHeight()
                    ? ((float) targetWidth / bitmap.getWidth())
                    : ((float) targetHeight / bitmap.getHeight());
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale),
                    false
            );

            offsetX = (float) targetWidth - (float) scaledBitmap.getWidth();
            offsetY = (float) targetHeight - (float) scaledBitmap.getHeight();
            offsetX /= 2f;
            offsetY /= 2f;

            // When one axis still overflows, both sides shrink by the overflow ratio. In the
            // 400x300 example offsetY is -12.5, so the height drops by 25 to 50 and the width by
            // 100/(75/-12.5)*2, about 33, to 66.
            if (offsetX < 0f || offsetY < 0f) {
                float width = scaledBitmap.getWidth();
                float height = scaledBitmap.getHeight();

                if (offsetX < 0f) {
                    scaledBitmap = Bitmap.createScaledBitmap(
                            scaledBitmap,
                            (int) (width - -(offsetX * 2)),
                            (int) (height - -((height / (width / offsetX)) * 2)),
                            false
                    );
                } else {
                    scaledBitmap = Bitmap.createScaledBitmap(
                            scaledBitmap,
                            (int) (width - -((width / (height / offsetY)) * 2)),
                            (int) (height - -(offsetY * 2)),
                            false
                    );
                }
            }

            return scaledBitmap;
        } catch (IllegalArgumentException e) {
            return bitmap;
        }
    }

}

//NOTE END BITMAP LOADER///////////////////////////////////////////////////////

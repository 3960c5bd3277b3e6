package app.listeners;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.telrania.traditionalkids.activities.BeautyActivity;

/**
 * Smooths the skin on a background thread. The result goes into activity.smoothedBitmap, not the
 * return value, and null there means failure.
 */
public class SkinSmoothTask extends AsyncTask<Void, Void, Void> {

    public final BeautyActivity activity;
    public final float strength;

    public SkinSmoothTask(BeautyActivity activity, float strength) {
        this.activity = activity;
        this.strength = strength;
    }

    @SuppressLint("WrongThread")
    @Override
    public Void doInBackground(Void... voids) {
        Bitmap resultBitmap = null;
        AmniXSkinSmooth instance = this.activity.skinSmooth;
        // Every run starts from the original bitmap, so running again with a new strength does not
        // stack onto earlier smoothing.
        Bitmap dataSource = this.activity.originalBitmap;

        // Each native step below runs only while AmniXSkinSmooth.storedBitmap is non-null. If storing the
        // bitmap gives null, all steps are skipped and the result is null.
        if (AmniXSkinSmooth.storedBitmap != null) {
            instance.freeBitmap();
        }

        //create new data buffer to store image data
        AmniXSkinSmooth.storedBitmap = instance.jniStoreBitmapData(dataSource);

        //init beauty engine and create engine instance
        if (AmniXSkinSmooth.storedBitmap != null) {
            this.activity.skinSmooth.jniInitBeauty(AmniXSkinSmooth.storedBitmap);
        }

        //set strength for smooth and whiten filters
        if (AmniXSkinSmooth.storedBitmap != null) {
            // Whitening strength is 0 here and below, so only smoothing changes the image.
            this.activity.skinSmooth.jniStartFullBeauty(strength, 0);
        }

        //then set strength for smooth and whiten filters individually
        if (AmniXSkinSmooth.storedBitmap != null) {
            this.activity.skinSmooth.jniStartSkinSmooth(strength);
        }
        if (AmniXSkinSmooth.storedBitmap != null) {
            this.activity.skinSmooth.jniStartWhiteSkin(0f);
        }

        //get output data
        resultBitmap = AmniXSkinSmooth.storedBitmap == null
                ? null
                : this.activity.skinSmooth.jniGetBitmapFromStoredBitmapData(AmniXSkinSmooth.storedBitmap);

        //delete or clear old temp data buffer
        this.activity.skinSmooth.freeBitmap();

        //store the smoothed bitmap in the activity
        this.activity.smoothedBitmap = resultBitmap;

        //delete engine instance
        this.activity.skinSmooth.jniUninitBeauty();

        return null; // null because the result is already stored in the activity
    }

    @Override
    public void onPostExecute(Void voidParam) {
        // Runs on the main thread, so the views can be updated here. The progress view is hidden
        // whether or not the task succeeded.
        super.onPostExecute(voidParam);
        //when task completes, we hide the progressbar
        this.activity.loadingBar.setVisibility(View.GONE);

        //then check whether task is successful or not
        if (this.activity.smoothedBitmap != null) {
            this.activity.beautyView.setBitmap(this.activity.smoothedBitmap);
        } else {
            Toast.makeText(this.activity, "Process Failed!", Toast.LENGTH_LONG).show();
        }
    }
}

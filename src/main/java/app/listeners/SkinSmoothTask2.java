/*
 * Smooths and whitens the bitmap in activity.resultBitmap with native calls in doInBackground,
 * then shows the result or a failure toast in onPostExecute.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.telrania.traditionalkids.activities.BeautyActivity;

import java.nio.ByteBuffer;

/**
 * Runs the native skin-smoothing steps off the main thread and publishes the result through
 * activity.smoothedBitmap.
 */
public class SkinSmoothTask2 extends AsyncTask<Void, Void, Void> {

    public final BeautyActivity activity;
    public final float strength;

    public SkinSmoothTask2(BeautyActivity activity, float strength) {
        super();
        this.activity = activity;
        this.strength = strength;
    }

    @SuppressLint("WrongThread")
    @Override
    public Void doInBackground(Void... params) {
        // Native data left from an earlier run is freed before new data is stored in the shared
        // static field.
        if (AmniXSkinSmooth.storedBitmap != null) {
            activity.skinSmooth.freeBitmap();
        }
        AmniXSkinSmooth.storedBitmap = activity.skinSmooth.jniStoreBitmapData(activity.resultBitmap);
        // Each native step runs only while AmniXSkinSmooth.storedBitmap is non-null; one failed store skips
        // all of them.
        if (AmniXSkinSmooth.storedBitmap != null) {
            // The steps run in a fixed order on the one stored buffer: init, full beauty with the
            // given strength, skin smoothing at 0, then whitening with the same strength.
            activity.skinSmooth.jniInitBeauty(AmniXSkinSmooth.storedBitmap);
        }
        if (AmniXSkinSmooth.storedBitmap != null) {
            activity.skinSmooth.jniStartFullBeauty(0.0f, strength);
        }
        if (AmniXSkinSmooth.storedBitmap != null) {
            activity.skinSmooth.jniStartSkinSmooth(0.0f);
        }
        if (AmniXSkinSmooth.storedBitmap != null) {
            activity.skinSmooth.jniStartWhiteSkin(strength);
        }
        ByteBuffer storedData = AmniXSkinSmooth.storedBitmap;
        // A failed store leaves smoothed null, which onPostExecute reports as a failure.
        Bitmap smoothed = storedData == null ? null : activity.skinSmooth.jniGetBitmapFromStoredBitmapData(storedData);
        // The native buffer and beauty state are released whether or not a bitmap was produced.
        activity.skinSmooth.freeBitmap();
        activity.smoothedBitmap = smoothed;
        activity.skinSmooth.jniUninitBeauty();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.loadingBar.setVisibility(View.GONE);
        // onPostExecute runs on the main thread after doInBackground finishes, so the field
        // written in the background is visible here.
        if (activity.smoothedBitmap != null) {
            activity.beautyView.setBitmap(activity.smoothedBitmap);
        } else {
            Toast.makeText(activity, "Process Failed!", Toast.LENGTH_LONG).show();
        }
    }
}

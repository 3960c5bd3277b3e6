/*
 * Picasso target that puts a loaded suit image into TraditionalActivity's suitsImage and hides
 * suitsLayout. Failures and placeholders are ignored.
 */
package com.telrania.traditionalkids.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TraditionalOverlayTarget implements Target {

    public final TraditionalActivity.SuitAdapter owner;

    public TraditionalOverlayTarget(TraditionalActivity.SuitAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        owner.activity.suitsImage.setImageBitmap(bitmap);
        // suitsLayout is hidden only after a successful load, so a failed request leaves it as it
        // was.
        owner.activity.suitsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBitmapFailed(Drawable placeHolderDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}

package com.telrania.traditionalkids.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import imageloader.BitmapTarget;
import imageloader.ImageRequest;

/**
 * Passes each loaded bitmap to the activity's showBitmap with 0. A failed load leaves the screen
 * unchanged.
 */
public class TraditionalBitmapTarget implements BitmapTarget {

    public final TraditionalActivity.TraditionalItemAdapter owner;

    public TraditionalBitmapTarget(TraditionalActivity.TraditionalItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageRequest.LoadSource from) {
        owner.activity.showBitmap(bitmap, 0);
    }

    @Override
    public void onBitmapFailed(Drawable placeHolderDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}

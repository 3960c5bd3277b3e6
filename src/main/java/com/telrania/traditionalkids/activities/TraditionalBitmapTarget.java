/*
 * Picasso target that passes a downloaded sub-category image straight to
 * TraditionalActivity.showBitmap; failed loads and placeholders do nothing.
 */
package com.telrania.traditionalkids.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TraditionalBitmapTarget implements Target {

    public final TraditionalActivity.SubCategoryAdapter owner;

    public TraditionalBitmapTarget(TraditionalActivity.SubCategoryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // This target always passes 0 as the second argument to showBitmap.
        owner.activity.showBitmap(bitmap, 0);
    }

    @Override
    public void onBitmapFailed(Drawable placeHolderDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}

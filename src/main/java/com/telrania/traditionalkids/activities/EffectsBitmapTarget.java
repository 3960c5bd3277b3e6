package com.telrania.traditionalkids.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import imageloader.BitmapTarget;
import imageloader.ImageRequest;

/**
 * A category of "borders", compared ignoring case, sets the bitmap as backgroundView's background.
 * Any other category shows it in resultImage. A failed load leaves loadingView visible.
 */
public class EffectsBitmapTarget implements BitmapTarget {

    public final EffectsActivity.EffectsBitmapOwner owner;

    public EffectsBitmapTarget(EffectsActivity.EffectsBitmapOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageRequest.LoadSource from) {
        // category must be non-null here, since equalsIgnoreCase is called on it.
        if (owner.activity.category.equalsIgnoreCase("borders")) {
            owner.activity.backgroundView.setBackground(new BitmapDrawable(owner.activity.getResources(), bitmap));
            owner.activity.loadingView.setVisibility(View.GONE);
        } else {
            owner.activity.resultImage.setImageBitmap(bitmap);
            owner.activity.loadingView.setVisibility(View.GONE);
            owner.activity.resultImage.setVisibility(View.VISIBLE);
            owner.activity.resultContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBitmapFailed(Drawable placeHolderDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}

/*
 * Receives a downloaded effect image for EffectsActivity and places it according to the activity's
 * current effect type. It also shows the loading view while a request is pending.
 */
package com.telrania.traditionalkids.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * An effectType of "borders", compared ignoring case, sets the bitmap as borderBitmapView's background.
 * Any other type shows it in bokehBitmapView. A failed load leaves loadingView visible.
 */
public class EffectsBitmapTarget implements Target {

    public final EffectsActivity.ServerContentAdapter owner;

    public EffectsBitmapTarget(EffectsActivity.ServerContentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // effectType must be non-null when a load finishes, or calling equalsIgnoreCase on it
        // throws.
        if (owner.activity.effectType.equalsIgnoreCase("borders")) {
            owner.activity.borderBitmapView.setBackground(new BitmapDrawable(owner.activity.getResources(), bitmap));
            owner.activity.loadingView.setVisibility(View.GONE);
        } else {
            owner.activity.bokehBitmapView.setImageBitmap(bitmap);
            owner.activity.loadingView.setVisibility(View.GONE);
            // Only the non-border path reveals the image view, the remove layout and the start
            // button; the border path changes only the background and the loading view.
            owner.activity.bokehBitmapView.setVisibility(View.VISIBLE);
            owner.activity.removeLayout.setVisibility(View.VISIBLE);
            owner.activity.startButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBitmapFailed(Drawable placeHolderDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Picasso calls this when a request begins, so the loading view is shown until a
        // successful onBitmapLoaded hides it again.
        owner.activity.loadingView.setVisibility(View.VISIBLE);
    }
}

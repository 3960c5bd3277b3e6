package com.telrania.traditionalkids.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.listeners.BgItemListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.sticker.StickerView2;

/**
 * Wraps a loaded bitmap in a new StickerView2 on top of overlayContainer. Failed loads and
 * placeholders are ignored.
 */
public class BgBitmapTarget implements Target {

    public final BgActivity.StickerAdapter owner;

    public BgBitmapTarget(BgActivity.StickerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        BgActivity activity = owner.activity;
        StickerView2 sticker = new StickerView2(activity);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new BgItemListener(activity));
        // Take every existing sticker out of edit mode before adding the new one
        for (int i = 0; i < activity.overlayContainer.getChildCount(); i++) {
            // This cast assumes every child of overlayContainer is a StickerView2. Any other child
            // throws ClassCastException.
            StickerView2 v = (StickerView2) activity.overlayContainer.getChildAt(i);
            v.inEdit = false;
            v.invalidate();
        }
        activity.overlayContainer.addView(sticker);
        // The picker panel closes only once a sticker has been added.
        activity.overlayPanel.setVisibility(View.GONE);
    }

    @Override
    public void onBitmapFailed(Drawable placeHolderDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}

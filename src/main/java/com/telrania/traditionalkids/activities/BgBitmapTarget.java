package com.telrania.traditionalkids.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.listeners.BgItemListener;

import imageloader.BitmapTarget;
import imageloader.ImageRequest;

import stickers.StickerView;

/**
 * Wraps a loaded bitmap in a new StickerView on top of stickersFrame. Failed loads and
 * placeholders are ignored.
 */
public class BgBitmapTarget implements BitmapTarget {

    public final BgActivity.BgActivityOwner owner;

    public BgBitmapTarget(BgActivity.BgActivityOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageRequest.LoadSource from) {
        BgActivity activity = owner.activity;
        StickerView sticker = new StickerView(activity);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new BgItemListener(activity));
        // Take every existing sticker out of edit mode before adding the new one
        for (int i = 0; i < activity.stickersFrame.getChildCount(); i++) {
            // This cast assumes every child of stickersFrame is a StickerView. Any other child
            // throws ClassCastException.
            StickerView v = (StickerView) activity.stickersFrame.getChildAt(i);
            v.inEdit = false;
            v.invalidate();
        }
        activity.stickersFrame.addView(sticker);
        // The picker panel closes only once a sticker has been added.
        owner.activity.stickersOrOverlaysFrame.setVisibility(View.GONE);
    }

    @Override
    public void onBitmapFailed(Drawable placeHolderDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}

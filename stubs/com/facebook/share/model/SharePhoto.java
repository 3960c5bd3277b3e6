// Stand-in for the Facebook SDK's SharePhoto (com.facebook.share.model.SharePhoto).
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class SharePhoto {
    private final Bitmap bitmap;
    private final Uri imageUrl;
    private final String caption;

    SharePhoto(Builder builder) {
        bitmap = builder.bitmap;
        imageUrl = builder.imageUrl;
        caption = builder.caption;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public static class Builder {
        private Bitmap bitmap;
        /**
         * This stub's builder has no setter for imageUrl, so only readFrom fills it; the Facebook
         * SDK's builder has setImageUrl.
         */
        private Uri imageUrl;
        private String caption;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }

        public Builder readFrom(SharePhoto photo) {
            if (photo != null) {
                bitmap = photo.bitmap;
                imageUrl = photo.imageUrl;
                caption = photo.caption;
            }
            return this;
        }
    }
}

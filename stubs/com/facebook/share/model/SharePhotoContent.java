// Stand-in for the Facebook SDK's SharePhotoContent (com.facebook.share.model.SharePhotoContent).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    private final List<SharePhoto> photos;

    public SharePhotoContent(Builder builder) {
        photos = new ArrayList<>(builder.photos);
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static class Builder {
        /**
         * No addPhoto or build here, unlike the Facebook SDK's builder.
         */
        public final List<SharePhoto> photos = new ArrayList<>();
    }
}

// Stand-in for the image picker library's picked image (esafirm imagepicker model.Image): one picked
// file, handed back in the result extra "selectedImages". Also the tree's b4.b_2, images.PickedImage,
// gallery.GalleryImage and media.MediaImage.
package media;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PickedImage implements Parcelable, Serializable {
    public final long id;
    public final String name;
    public final String path;

    public PickedImage(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
    }

    public static final Creator<PickedImage> CREATOR = new Creator<PickedImage>() {
        @Override
        public PickedImage createFromParcel(Parcel in) {
            return new PickedImage(in.readLong(), in.readString(), in.readString());
        }

        @Override
        public PickedImage[] newArray(int size) {
            return new PickedImage[size];
        }
    };
}

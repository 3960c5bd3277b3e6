// Stand-in for the image picker library's result callback (esafirm ImagePickerCallback): receives
// the picked images. Also the tree's picker.ImagesSelectedListener and
// gallery.GalleryPicker.OnImagesSelectedListener.
package app.images;

import java.util.List;

public interface ImagesCallback {
    void onImagesSelected(List list);
}

// Stand-in for the image picker library's fragment-to-activity listener.
package imagepicker;

import java.util.List;

import media.PickedImage;

public interface ImagePickerInteractionListener {
    void cancel();

    void finishPickImages(List<PickedImage> images);

    void setTitle(String title);
}

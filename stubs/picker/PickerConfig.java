// Stand-in for the image picker library's configuration (esafirm ImagePickerConfig), passed to the
// picker activity in its intent.
package picker;

import com.esafirm.imagepicker.features.ImagePickerMode;
import com.esafirm.imagepicker.features.ReturnMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import media.PickedImage;

/**
 * Serializable in this stub, whereas the library's config is Parcelable; either way putExtra
 * stores it in the launch intent.
 */
public class PickerConfig implements Serializable {
    public ImagePickerMode mode = ImagePickerMode.MULTIPLE;
    public String language;
    public int theme;
    public ReturnMode returnMode = ReturnMode.NONE;
    public boolean folderMode;
    public boolean includeVideo;
    public boolean onlyVideo;
    public int arrowColor = -1;
    public String folderTitle;
    public String imageTitle;
    public String doneButtonText;
    public boolean showCamera = true;
    public int limit = 999;
    public boolean includeAnimation;
    public SavePath savePath = new SavePath("Camera", true);
    public List<PickedImage> selectedImages = new ArrayList<>();

    public void setMode(ImagePickerMode mode) {
        this.mode = mode;
    }

    public void setReturnMode(ReturnMode returnMode) {
        this.returnMode = returnMode;
    }

    public void setSavePath(SavePath savePath) {
        this.savePath = savePath;
    }
}

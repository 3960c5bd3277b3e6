/*
 * Builds the image picker settings for the preview screen as a Kotlin one-argument lambda. The
 * caller passes a PickerConfig, and invoke overwrites its mode, theme, labels, camera and limit
 * options. It also points the picker's selection at the activity's pickedImages list.
 */
package app.listeners;

import android.graphics.Color;
import android.os.Environment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import picker.PickerConfig;
import picker.SavePath;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.activities.PreviewActivity;

/**
 * Fills in the picker settings in place on the PickerConfig passed to invoke, then returns
 * Unit.
 */
public final class ImagePickerConfigLambda extends Lambda implements Function1 {
    /**
     * Source of the pickedImages list that becomes the picker's preselected images.
     */
    public final PreviewActivity activity;

    public ImagePickerConfigLambda(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, PreviewActivity previewActivity) {
        // Arity 1 tells the Kotlin Lambda base class that invoke takes exactly one argument.
        super(1);
        this.activity = previewActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // The argument must be a PickerConfig, otherwise the cast throws ClassCastException.
        PickerConfig config = (PickerConfig) obj;
        config.mode = com.esafirm.imagepicker.features.ImagePickerMode.SINGLE;
        config.language = "in";
        config.theme = R.style.AppTheme;
        config.returnMode = com.esafirm.imagepicker.features.ReturnMode.ALL;
        config.folderMode = true;
        config.includeVideo = false;
        config.onlyVideo = false;
        config.arrowColor = Color.WHITE;
        config.folderTitle = "Folder";
        config.imageTitle = "Tap to select";
        config.doneButtonText = "DONE";
        config.showCamera = true;
        config.limit = 10;
        config.includeAnimation = false;
        config.savePath = new SavePath("Camera", true);
        // The save path is replaced here with the external storage root path, overriding the
        // "Camera" value set on the line above.
        String path = Environment.getExternalStorageDirectory().getPath();
        config.savePath = new SavePath(path, false);
        // This is a plain field assignment, so the config and the activity hold the same list
        // object.
        config.selectedImages = this.activity.pickedImages;
        // Returns Unit because the config is changed in place, not returned.
        return Unit.INSTANCE;
    }
}

// Stand-in for the image picker library's launcher (esafirm ImagePickerLauncher): starts the picker
// activity with the config through the caller's activity-result launcher.
package core;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.esafirm.imagepicker.features.ImagePickerActivity;

import kotlin.jvm.functions.Function0;
import picker.PickerConfig;

public class ImagePickerLauncher {
    public final Function0 context;
    public final ActivityResultLauncher<Intent> resultLauncher;

    public ImagePickerLauncher(Function0 context, ActivityResultLauncher<Intent> resultLauncher) {
        this.context = context;
        this.resultLauncher = resultLauncher;
    }

    public void launch(PickerConfig config) {
        Intent intent = new Intent((Context) context.invoke(), ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_CONFIG, config);
        resultLauncher.launch(intent);
    }
}

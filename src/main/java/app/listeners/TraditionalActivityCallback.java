package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.telrania.traditionalkids.activities.FreeCropActivity;
import com.telrania.traditionalkids.activities.TraditionalActivity;

import broadcast.LocalBroadcaster;
import gallery.GalleryImage;
import app.image.FileSaveTask;
import picker.ImagesSelectedListener;
import widgets.ActionPanel;
import widgets.OptionPanel;

import java.util.List;

/**
 * One callback object serves image picking, option and action panels, and save completion for the
 * traditional screen.
 */
public final class TraditionalActivityCallback implements ImagesSelectedListener, OptionPanel.Listener, FileSaveTask.SaveCallback, ActionPanel.Listener {
    public final TraditionalActivity activity;

    /**
     * Every branch stores the same activity, so kind does not change later behaviour.
     */
    public TraditionalActivityCallback(TraditionalActivity activity, int kind) {
        switch (kind) {
            case 1:
                this.activity = activity;
                break;
            case 2:
                this.activity = activity;
                break;
            default:
                this.activity = activity;
        }
    }

    @Override
    public void onImagesSelected(List<GalleryImage> resultImage) {
        TraditionalActivity a = activity;
        // The previous selection is replaced, not appended to.
        a.pickedImages.clear();
        a.pickedImages.addAll(resultImage);
        for (GalleryImage image : a.pickedImages) {
            String filePath = image.path;
            boolean supported = false;
            // GIFs are rejected by their last three characters, ignoring case. A path shorter than
            // three characters throws StringIndexOutOfBoundsException.
            if (!filePath.substring(filePath.length() - 3).equalsIgnoreCase("gif")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                BitmapFactory.decodeFile(filePath, options);
                // BitmapFactory sets outWidth and outHeight to -1 when the file cannot be decoded,
                // so positive sizes mean readable.
                if (options.outWidth > 0 && options.outHeight > 0)
                    supported = true;
            }
            if (supported) {
                Intent intent = new Intent(a, FreeCropActivity.class).putExtra(
                        "android.intent.extra.IMAGE_PATH", image.path);
                // Each supported image starts its own crop screen.
                a.startActivity(intent);
            } else {
                Toast.makeText(a, "Unsupported image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSaved(String result) {
        Activity a = activity;
        Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
        intent.putExtra("android.intent.extra.IMAGE_PATH", result);
        // The broadcast goes out before finish(), so the saved path is sent while the activity is
        // still alive.
        LocalBroadcaster.getInstance(a).sendBroadcast(intent);
        a.finish();
    }
}

/*
 * Routes a click to one of six screens; the constructor overload fixes both the target object and
 * a kind code from 0 to 5. onClick switches on that code, casts the stored object back to the type
 * that overload took, and runs that screen's action. The actions are: closing the blur tool panels
 * and recolouring its tools, finishing an erase/crop and saving it, saving a filtered image,
 * opening a picker, hiding an instruction image, or opening this app's system settings page. The
 * two save paths hand a bitmap to a FileSaveTask that reports to an ActionHandler.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.traditionalkids.activities.BlurActivity;
import com.telrania.traditionalkids.activities.EraseCropActivity;
import com.telrania.traditionalkids.activities.FiltersActivity;
import com.telrania.traditionalkids.activities.FrameEditActivity;
import com.telrania.traditionalkids.activities.FreeCropActivity;

import com.esafirm.imagepicker.features.ImagePickerFragment;
import app.bitmap.ActionHandler;
import app.image.FileSaveTask;

public final class ActivityActionListener implements View.OnClickListener {
    /**
     * Set only by the constructors, so codes 0 to 4 each match one activity type and 5 the picker
     * fragment; the default branch of onClick therefore only sees 5.
     */
    public final int kind;
    public final Object activity;

    public ActivityActionListener(BlurActivity activity) {
        kind = 0;
        this.activity = activity;
    }

    public ActivityActionListener(EraseCropActivity activity) {
        kind = 1;
        this.activity = activity;
    }

    public ActivityActionListener(FiltersActivity activity) {
        kind = 2;
        this.activity = activity;
    }

    public ActivityActionListener(FrameEditActivity activity) {
        kind = 3;
        this.activity = activity;
    }

    public ActivityActionListener(FreeCropActivity activity) {
        kind = 4;
        this.activity = activity;
    }

    public ActivityActionListener(ImagePickerFragment activity) {
        kind = 5;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            //Blur Activity
            case 0: {
                BlurActivity a = (BlurActivity) activity;
                a.blurTypeList.setVisibility(View.GONE);
                a.seekBarLayout.setVisibility(View.GONE);
                a.recyclerBackButton.setVisibility(View.GONE);
                // If the icon or label arrays, or an entry in them, is null, the exception is
                // printed and the remaining views keep their old colour.
                try {
                    for (ImageView imageView : a.toolIcons) {
                        imageView.setColorFilter(a.blackColor);
                    }
                    for (TextView textView : a.toolLabels) {
                        textView.setTextColor(a.blackColor);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            }
            //EraseCrop Activity
            case 1: {
                EraseCropActivity a = (EraseCropActivity) activity;
                a.selectTool(7);
                a.brushOptionsLayout.setVisibility(View.GONE);
                a.targetOptionsLayout.setVisibility(View.GONE);
                // Mode 2 rebuilds the canvas and applies changes, then repaints it as the original
                // image under a green tint of alpha 150 out of 255 (about 59%), with the copied
                // result on top; other modes only apply changes.
                if (a.currentMode == 2) {
                    a.refreshCanvas(true);
                    a.applyChanges();
                    // original image tinted green, with the erased result drawn on top
                    Bitmap bitmap = a.currentBitmap.copy(a.currentBitmap.getConfig(), false);
                    a.drawCanvas.drawBitmap(a.originalBitmap, 0, 0, null);
                    a.drawCanvas.drawColor(Color.argb(150, 0, 255, 20));
                    a.drawCanvas.drawBitmap(bitmap, 0, 0, null);
                } else {
                    a.applyChanges();
                }
                a.saveTask = new FileSaveTask(a, new ActionHandler(a));
                // The task is kept on the activity, and it saves resultBitmap whichever mode
                // branch ran.
                a.saveTask.execute(a.resultBitmap);
                break;
            }
            //Filters Activity
            case 2: {
                FiltersActivity a = (FiltersActivity) activity;
                a.bitmapTask = new FileSaveTask(a, new ActionHandler(a));
                // The GL view renders the current filter into a bitmap, which the task saves; the
                // task is kept on the activity.
                a.bitmapTask.execute(a.glView.getBitmapWithFilterApplied());
                break;
            }
            //FrameEdit Activity
            case 3: {
                FrameEditActivity a = (FrameEditActivity) activity;
                a.openImagePicker();
                break;
            }
            //FreeCrop Activity
            case 4: {
                FreeCropActivity a = (FreeCropActivity) activity;
                a.instructionImage.setVisibility(View.GONE);
                break;
            }
            //ImagePicker Fragment
            default: {
                ImagePickerFragment f = (ImagePickerFragment) activity;
                // Builds a package: URI for this app so the system opens its details page;
                // NEW_TASK lets the intent start from the context given.
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", f.requireContext().getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Throws IllegalStateException when the fragment has no host, so the settings page
                // opens only from an attached fragment.
                if (f.getHost() == null) {
                    throw new IllegalStateException("Fragment " + f + " not attached to Activity");
                }
                Context context = f.requireContext();
                androidx.core.content.ContextCompat.startActivity(context, intent, null);
                break;
            }
        }
    }
}

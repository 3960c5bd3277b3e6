package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.telrania.traditionalkids.activities.FreeCropActivity;
import com.telrania.traditionalkids.activities.TraditionalActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import media.PickedImage;
import app.image.FileSaveTask;
import app.images.ImagesCallback;
import widgets.ActionPanel;
import widgets.OptionPanel;

import java.util.ArrayList;
import java.util.List;

import models.Frame;
import models.NumberedCategory;

/**
 * One callback object serves image picking, option and action panels, and save completion for the
 * traditional screen.
 */
public final class TraditionalActivityCallback implements ImagesCallback, OptionPanel.Listener, FileSaveTask.SaveCallback, ActionPanel.Listener {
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
    public void onImagesSelected(List resultImage) {
        TraditionalActivity a = activity;
        // The previous selection is replaced, not appended to.
        a.pickedImages.clear();
        a.pickedImages.addAll(resultImage);
        for (PickedImage image : a.pickedImages) {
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
        LocalBroadcastManager.getInstance(a).sendBroadcast(intent);
        a.finish();
    }

    /**
     * Suit categories of the boy/girl list: shown in the category list, and the first category's
     * suits are loaded.
     */
    @Override
    public void onNumberedCategoriesLoaded(ArrayList<NumberedCategory> categories) {
        TraditionalActivity a = activity;
        a.categoryList = categories;
        a.categoryAdapter = a.new CategoryAdapter(categories);
        a.suitCategoryList.setAdapter(a.categoryAdapter);
        a.suitCategoryList.setVisibility(View.VISIBLE);
        if (!categories.isEmpty()) {
            a.styleId = categories.get(0).id;
            a.rowItems.clear();
            a.lastPosition = 0;
            if (a.suitAdapter != null) a.suitAdapter.notifyDataSetChanged();
            TraditionalActivity.loadSuits(a, null);
        }
    }

    /**
     * A page of suits of style styleId: appended to the grid, unless another style is shown now;
     * its last item's cursor names the next page.
     */
    @Override
    public void onSuitsLoaded(List<Frame> suits, int styleId) {
        TraditionalActivity a = activity;
        if (styleId != a.styleId) return;
        a.suitItems = suits;
        a.rowItems.addAll(suits);
        if (a.suitAdapter == null) {
            a.suitAdapter = a.new SuitAdapter(a.rowItems);
            a.suitsList.setAdapter(a.suitAdapter);
        } else {
            a.suitAdapter.notifyDataSetChanged();
        }
        a.isLoadingSuits = 0;
    }
}

/*
 * Serves as TraditionalActivity's callback for picked images, saved files and loaded categories
 * and suits. Each picked image that decodes is sent to FreeCropActivity, and a saved path is
 * broadcast locally before the activity finishes. Categories and suits share styleId: loading
 * categories sets it and clears the grid, and a suit page is added only when its style still
 * matches.
 */
package app.listeners;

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

public final class TraditionalActivityCallback implements ImagesCallback, OptionPanel.Listener, FileSaveTask.SaveCallback, ActionPanel.Listener {
    public final TraditionalActivity activity;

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
        // The result replaces the previous picks instead of adding to them.
        activity.pickedImages.clear();
        activity.pickedImages.addAll(resultImage);
        for (PickedImage image : activity.pickedImages) {
            String filePath = image.path;
            boolean supported = false;
            // Paths ending in gif in any case, such as photo.GIF, are refused; others count only
            // if decoding yields a positive width and height. A path shorter than three characters
            // makes substring throw.
            if (!filePath.substring(filePath.length() - 3).equalsIgnoreCase("gif")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                BitmapFactory.decodeFile(filePath, options);
                if (options.outWidth > 0 && options.outHeight > 0)
                    supported = true;
            }
            if (supported) {
                // One FreeCropActivity is started per supported image, so picking three images
                // starts three.
                Intent intent = new Intent(activity, FreeCropActivity.class).putExtra(
                        "android.intent.extra.IMAGE_PATH", image.path);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "Unsupported image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSaved(String result) {
        // Receivers in this process get the saved file path under the IMAGE_PATH extra.
        Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
        intent.putExtra("android.intent.extra.IMAGE_PATH", result);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.finish();
    }

    /**
     * Suit categories of the boy/girl list: shown in the category list, and the first category's
     * suits are loaded.
     */
    @Override
    public void onNumberedCategoriesLoaded(ArrayList<NumberedCategory> categories) {
        activity.categoryList = categories;
        activity.categoryAdapter = activity.new CategoryAdapter(categories);
        activity.suitCategoryList.setAdapter(activity.categoryAdapter);
        activity.suitCategoryList.setVisibility(View.VISIBLE);
        // With an empty list the category list is shown empty and no suits are requested.
        // Otherwise styleId is set before loadSuits so the matching page passes the style check,
        // and the old grid rows and position are cleared.
        if (!categories.isEmpty()) {
            activity.styleId = categories.get(0).id;
            activity.rowItems.clear();
            activity.lastPosition = 0;
            if (activity.suitAdapter != null) activity.suitAdapter.notifyDataSetChanged();
            TraditionalActivity.loadSuits(activity, null);
        }
    }

    /**
     * A page of suits of style styleId: appended to the grid, unless another style is shown now;
     * its last item's cursor names the next page.
     */
    @Override
    public void onSuitsLoaded(List<Frame> suits, int styleId) {
        // A page for a style no longer selected is dropped, leaving the grid and isLoadingSuits
        // unchanged.
        if (styleId != activity.styleId) return;
        activity.suitItems = suits;
        activity.rowItems.addAll(suits);
        if (activity.suitAdapter == null) {
            activity.suitAdapter = activity.new SuitAdapter(activity.rowItems);
            activity.suitsList.setAdapter(activity.suitAdapter);
        } else {
            activity.suitAdapter.notifyDataSetChanged();
        }
        // Resetting isLoadingSuits to 0 marks this page as finished.
        activity.isLoadingSuits = 0;
    }
}

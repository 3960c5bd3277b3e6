/*
 * Click handlers for the traditional outfit editor, chosen by the kind passed in. They close
 * panels, show or hide the help button, switch between the suit and style tabs, finish editing,
 * and save. The tab switches call hideAllPanels and then show one list with its divider line.
 * Saving clears the child backgrounds, copies saveLayout's drawing cache into a bitmap and hands
 * it to a background FileSaveTask.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.image.FileSaveTask;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.activities.CategoriesActivity;
import com.telrania.traditionalkids.activities.TraditionalActivity;

public final class TraditionalClickListener implements android.view.View.OnClickListener {
    // Selects which of the click handlers below runs.
    public final int kind;
    /**
     * The editor whose views and fields every handler reads and changes.
     */
    public final TraditionalActivity activity;

    public TraditionalClickListener(TraditionalActivity traditionalActivity, int i) {
        this.kind = i;
        this.activity = traditionalActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // The static flag is set before handleDone runs.
                TraditionalActivity.isRunning = true;
                this.activity.handleDone();
                return;
            }
            case 1: {
                this.activity.stylesLayout.setVisibility(View.GONE);
                return;
            }
            case 2:
                this.activity.helpButton.setVisibility(View.GONE);
                return;
            case 3:
                this.activity.helpButton.setVisibility(View.VISIBLE);
                return;
            case 4: {
                this.activity.alphaLayout.setVisibility(View.GONE);
                // The divider line is hidden only when both lists are also hidden, so closing the
                // alpha panel while a list is showing keeps it.
                if (this.activity.stylesCategoryList.getVisibility() == View.GONE && this.activity.localSuitsList.getVisibility() == View.GONE) {
                    this.activity.textLine.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            case 5: {
                this.activity.suitsLayout.setVisibility(View.GONE);
                return;
            }
            case 6: {
                TraditionalActivity traditionalActivity = this.activity;
                traditionalActivity.hideAllPanels();
                // Highlights the suit tab, and the two lines below show its divider and list.
                traditionalActivity.highlightTab(traditionalActivity.traditionalImage, traditionalActivity.traditionalText);
                traditionalActivity.textLine.setVisibility(View.VISIBLE);
                traditionalActivity.localSuitsList.setVisibility(View.VISIBLE);
                return;
            }
            case 7: {
                TraditionalActivity traditionalActivity = this.activity;
                traditionalActivity.hideAllPanels();
                traditionalActivity.highlightTab(traditionalActivity.stylesImage, traditionalActivity.stylesText);
                traditionalActivity.textLine.setVisibility(View.VISIBLE);
                traditionalActivity.stylesCategoryList.setVisibility(View.VISIBLE);
                if (traditionalActivity.backgroundCategoryAdapter != null) {
                    traditionalActivity.backgroundCategoryAdapter = null;
                }
                // The selected category indexes both stickerNames and stickerDrawables. For
                // example, category 2 builds the adapter from stickerNames[2] and
                // stickerDrawables[2], so both arrays need an entry at that index.
                int category = CategoriesActivity.selectedCategory;
                // A new adapter is built and attached each time the styles tab is opened.
                TraditionalActivity.BackgroundCategoryAdapter adapter = traditionalActivity.backgroundCategoryAdapter = traditionalActivity.new BackgroundCategoryAdapter(traditionalActivity.stickerNames[category], traditionalActivity.stickerDrawables[category]);
                traditionalActivity.stylesCategoryList.setAdapter(adapter);
                return;
            }
            default: {
                TraditionalActivity traditionalActivity = this.activity;
                traditionalActivity.hideAllPanels();
                // The done button and mode changer are hidden before the snapshot is taken.
                traditionalActivity.findViewById(R.id.done).setVisibility(View.GONE);
                traditionalActivity.modeChanger.setVisibility(View.GONE);
                for (int i = 0; i < traditionalActivity.stickerLayout.getChildCount(); i++) {
                    Log.i("remove", "background resouce remove");
                    // Background resource 0 removes each sticker child's background before the
                    // capture.
                    traditionalActivity.stickerLayout.getChildAt(i).setBackgroundResource(0);
                }
                traditionalActivity.mainStickerLayout.getChildAt(0).setBackgroundResource(0);
                // The drawing cache must be enabled before getDrawingCache can return the layout's
                // image.
                traditionalActivity.saveLayout.setDrawingCacheEnabled(true);
                // The task is kept in loadTask, and its result goes to a
                // TraditionalActivityCallback of kind 2.
                traditionalActivity.loadTask = new FileSaveTask(traditionalActivity, new TraditionalActivityCallback(traditionalActivity, 2));
                // createBitmap copies the cache, so the task's bitmap stays valid after the cache
                // is disabled on the next line.
                traditionalActivity.loadTask.execute(Bitmap.createBitmap(traditionalActivity.saveLayout.getDrawingCache()));
                traditionalActivity.saveLayout.setDrawingCacheEnabled(false);
                return;
            }
        }
    }
}

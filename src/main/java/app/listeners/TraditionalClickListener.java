package app.listeners;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.image.FileSaveTask;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.activities.CategoriesActivity;
import com.telrania.traditionalkids.activities.TraditionalActivity;

/**
 * The kind fixed at construction picks the action. Every value above 7 runs the save path in the
 * default branch.
 */
public final class TraditionalClickListener implements android.view.View.OnClickListener {
    // Selects which of the click handlers below runs.
    public final int kind;
    public final TraditionalActivity activity;

    public TraditionalClickListener(TraditionalActivity traditionalActivity, int i) {
        this.kind = i;
        this.activity = traditionalActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                TraditionalActivity traditionalActivity = this.activity;
                boolean z = TraditionalActivity.isRunning;
                // The static flag is set before handleDone runs, so handleDone already sees it as
                // true.
                TraditionalActivity.isRunning = true;
                traditionalActivity.handleDone();
                return;
            }
            case 1: {
                TraditionalActivity traditionalActivity = this.activity;
                traditionalActivity.stylesLayout.setVisibility(8);
                return;
            }
            case 2:
                this.activity.helpButton.setVisibility(8);
                return;
            case 3:
                this.activity.helpButton.setVisibility(0);
                return;
            case 4: {
                TraditionalActivity traditionalActivity = this.activity;
                traditionalActivity.alphaLayout.setVisibility(8);
                // The divider line is hidden only when both lists are already gone.
                if (traditionalActivity.stylesCategoryList.getVisibility() == 8 && traditionalActivity.localSuitsList.getVisibility() == 8) {
                    traditionalActivity.textLine.setVisibility(8);
                    return;
                }
                return;
            }
            case 5: {
                TraditionalActivity traditionalActivity = this.activity;
                traditionalActivity.suitsLayout.setVisibility(8);
                return;
            }
            case 6: {
                TraditionalActivity traditionalActivity = this.activity;
                boolean z2 = TraditionalActivity.isRunning;
                // All panels are hidden first so only the list shown below stays visible. Kinds 6
                // and 7 differ only in which tab and list they show.
                traditionalActivity.hideAllPanels();
                traditionalActivity.highlightTab(traditionalActivity.traditionalImage, traditionalActivity.traditionalText);
                traditionalActivity.textLine.setVisibility(0);
                traditionalActivity.localSuitsList.setVisibility(0);
                return;
            }
            case 7: {
                TraditionalActivity traditionalActivity = this.activity;
                boolean z3 = TraditionalActivity.isRunning;
                traditionalActivity.hideAllPanels();
                traditionalActivity.highlightTab(traditionalActivity.stylesImage, traditionalActivity.stylesText);
                traditionalActivity.textLine.setVisibility(0);
                traditionalActivity.stylesCategoryList.setVisibility(0);
                if (traditionalActivity.backgroundCategoryAdapter != null) {
                    traditionalActivity.backgroundCategoryAdapter = null;
                }
                int category = CategoriesActivity.selectedCategory;
                // A fresh adapter is built on every click for the category chosen in
                // CategoriesActivity. That index must be valid for both stickerNames and
                // stickerDrawables.
                TraditionalActivity.BackgroundCategoryAdapter adapter = traditionalActivity.backgroundCategoryAdapter = traditionalActivity.new BackgroundCategoryAdapter(traditionalActivity.stickerNames[category], traditionalActivity.stickerDrawables[category]);
                traditionalActivity.stylesCategoryList.setAdapter(adapter);
                return;
            }
            default: {
                TraditionalActivity traditionalActivity = this.activity;
                boolean z4 = TraditionalActivity.isRunning;
                traditionalActivity.hideAllPanels();
                traditionalActivity.findViewById(R.id.done).setVisibility(8);
                traditionalActivity.modeChanger.setVisibility(8);
                // Child backgrounds are cleared before the capture so they are not drawn into the
                // saved bitmap.
                for (int i = 0; i < traditionalActivity.stickerLayout.getChildCount(); i++) {
                    Log.i("remove", "background resouce remove");
                    traditionalActivity.stickerLayout.getChildAt(i).setBackgroundResource(0);
                }
                // Requires mainStickerLayout to have at least one child.
                traditionalActivity.mainStickerLayout.getChildAt(0).setBackgroundResource(0);
                traditionalActivity.saveLayout.setDrawingCacheEnabled(true);
                traditionalActivity.loadTask = new FileSaveTask(traditionalActivity, new TraditionalActivityCallback(traditionalActivity, 2));
                // The cache is copied before caching is switched off, because disabling it drops
                // the cached bitmap.
                traditionalActivity.loadTask.execute(Bitmap.createBitmap(traditionalActivity.saveLayout.getDrawingCache()));
                traditionalActivity.saveLayout.setDrawingCacheEnabled(false);
                return;
            }
        }
    }
}

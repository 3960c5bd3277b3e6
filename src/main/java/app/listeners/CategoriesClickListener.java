package app.listeners;

import android.view.View;

import com.telrania.traditionalkids.activities.CategoriesActivity;

public final class CategoriesClickListener implements View.OnClickListener {
    public final int kind;
    public final CategoriesActivity activity;

    public CategoriesClickListener(CategoriesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 goes back. Any other kind clears the selection to -1 before saving.
        switch (kind) {
            case 0: {
                activity.onBackPressed();
                break;
            }
            default: {
                // Set before loadCategories so the save sees the cleared selection.
                activity.selectedOption = -1;
                activity.loadCategories();
                break;
            }
        }
    }
}

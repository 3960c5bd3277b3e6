/*
 * Click handler for NewEraseCropActivity that ends editing by calling finishEditing, whatever view
 * was clicked. All the apply work is left to the activity.
 */
package app.listeners;

import android.view.View;

import com.telrania.traditionalkids.activities.NewEraseCropActivity;

public class EraseApplyClickListener implements View.OnClickListener {
    public final NewEraseCropActivity activity;

    public EraseApplyClickListener(final NewEraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finishEditing();
    }
}

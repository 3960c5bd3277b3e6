/*
 * Handles the main screen's buttons by kind: 0 closes the exit dialog and finishes, 1 only closes
 * the dialog, 2 opens PreviewActivity, and any other kind opens the banner's app in the store.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telrania.traditionalkids.activities.MainActivity;
import com.telrania.traditionalkids.activities.PreviewActivity;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // Dismissing first closes the dialog window before the activity ends.
                activity.exitDialog.dismiss();
                activity.finish();
                break;
            }
            case 1: {
                activity.exitDialog.dismiss();
                break;
            }
            case 2: {
                activity.startActivity(new Intent(activity,
                        PreviewActivity.class));
                break;
            }
            default: {
                // Needs a network and at least one banner; previousSlideIndex picks the banner
                // whose appId is opened, and otherwise a toast asks for Internet.
                if (activity.isNetworkAvailable() && null != activity.bannerItems && activity.bannerItems.size() > 0) {
                    String url = activity.bannerItems.get(activity.previousSlideIndex).appId;
                    activity.openPlayStore(url);
                } else {
                    Toast.makeText(activity, "please enable Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}

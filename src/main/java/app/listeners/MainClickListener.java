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
        MainActivity a = activity;
        switch (kind) {
            case 0: {
                // The dialog is dismissed before finish(), so it is not left attached to a
                // finishing window.
                a.exitDialog.dismiss();
                a.finish();
                break;
            }
            case 1: {
                a.exitDialog.dismiss();
                break;
            }
            case 2: {
                a.startActivity(new Intent(a,
                        PreviewActivity.class));
                break;
            }
            default: {
                if (a.isNetworkAvailable() && null != a.bannerItems && a.bannerItems.size() > 0) {
                    // Requires previousSlideIndex to be within bannerItems, otherwise get()
                    // throws.
                    String url = a.bannerItems.get(a.previousSlideIndex).appId;
                    a.openPlayStore(url);
                } else {
                    Toast.makeText(a, "please enable Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}

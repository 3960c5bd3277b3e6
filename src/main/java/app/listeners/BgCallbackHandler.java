package app.listeners;

import android.content.Intent;
import android.util.Log;

import app.image.FileSaveTask;
import app.touch.MultiTouchListener;
import com.telrania.traditionalkids.activities.BgActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import loaders.ItemListLoader;
import loaders.PackCategoriesLoader;

import java.util.List;
import java.util.Objects;

/**
 * One handler for several BgActivity callbacks. In onListLoaded, type 1 fills the stickers
 * recycler, type 2 stores stickersList, and any other type stores overlaysList. onSaved ignores
 * type.
 */
public final class BgCallbackHandler implements MultiTouchListener.Listener, ItemListLoader.Listener, PackCategoriesLoader.Listener, FileSaveTask.SaveCallback {
    public final BgActivity activity;
    public final int type;

    public BgCallbackHandler(final BgActivity bgActivity, final int n) {
        this.type = n;
        // Every branch stores the same activity; only type differs between instances.
        if (n != 1) {
            if (n == 2) {
                this.activity = bgActivity;
            }
            else if (n != 3) {
                this.activity = bgActivity;
            }
            else {
                this.activity = bgActivity;
            }
            return;
        }
        this.activity = bgActivity;
    }

    public void onListLoaded(final List list) {
        final int type = this.type;
        if (type != 1) {
            if (type != 2) {
                final BgActivity activity = this.activity;
                final int initialValue = BgActivity.initialValue;
                Objects.requireNonNull(activity);
                final StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(list.size());
                Log.e("Size", sb.toString());
                activity.overlaysList = list;
            }
            else {
                final BgActivity activity2 = this.activity;
                final int initialValue2 = BgActivity.initialValue;
                Objects.requireNonNull(activity2);
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("");
                sb2.append(list.size());
                Log.e("Size", sb2.toString());
                activity2.stickersList = list;
            }
        }
        else {
            final BgActivity activity3 = this.activity;
            // Type 1 closes the progress dialog once the list arrives, before the adapter is set.
            activity3.progressDialog.dismiss();
            final StringBuilder sb3 = new StringBuilder();
            sb3.append("");
            sb3.append(list.size());
            Log.e("size", sb3.toString());
            activity3.overlayList.setAdapter(activity3.new StickerAdapter<>(list));
        }
    }

    @Override
    public void onSaved(final String s) {
        final BgActivity activity = this.activity;
        final int initialValue = BgActivity.initialValue;
        Objects.requireNonNull(activity);
        // The saved path travels as the IMAGE_PATH extra of this intent, after which the activity
        // finishes.
        final Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
        intent.putExtra("android.intent.extra.IMAGE_PATH", s);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.finish();
    }
}

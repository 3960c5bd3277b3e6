/*
 * Routes loader and save results back into BgActivity. With type 1, onListLoaded dismisses the
 * progress dialog and fills the stickers recycler. With types 2 and 3 and others, it stores the
 * list on the activity, logging the size each time. onSaved sends the saved image path as a local
 * broadcast and closes the activity. Each instance is built for one role, since the activity is
 * set at construction and only type decides what a loaded list does.
 */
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
    /**
     * Fixed at construction. For example, type 1 sets the recycler adapter and type 3 stores
     * overlaysList.
     */
    public final int type;

    /**
     * Every branch stores the same activity, so type only matters later in onListLoaded.
     */
    public BgCallbackHandler(final BgActivity bgActivity, final int n) {
        this.type = n;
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
        // The list must not be null: list.size() is called in every branch and would throw.
        if (type != 1) {
            if (type != 2) {
                Objects.requireNonNull(activity);
                final StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(list.size());
                Log.e("Size", sb.toString());
                activity.overlaysList = list;
            }
            else {
                Objects.requireNonNull(activity);
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("");
                sb2.append(list.size());
                Log.e("Size", sb2.toString());
                activity.stickersList = list;
            }
        }
        else {
            // Type 1 dismisses progressDialog first, so that dialog must already exist when this
            // callback arrives.
            activity.progressDialog.dismiss();
            final StringBuilder sb3 = new StringBuilder();
            sb3.append("");
            sb3.append(list.size());
            Log.e("size", sb3.toString());
            activity.overlayList.setAdapter(activity.new StickerAdapter<>(list));
        }
    }

    @Override
    public void onSaved(final String s) {
        Objects.requireNonNull(activity);
        // The broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // app's process receive it. finish is called after sending, whether or not anyone listens.
        final Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
        intent.putExtra("android.intent.extra.IMAGE_PATH", s);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.finish();
    }
}

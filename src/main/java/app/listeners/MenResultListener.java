/*
 * Receives the path of an image saved by a FileSaveTask on the men screen and picks the next step
 * by the type given at construction: type 0 announces the file in a local broadcast and closes the
 * screen, type 1 opens the sticker paint screen for the file, and any other type opens the erase
 * screen in sticker mode.
 */
package app.listeners;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.image.FileSaveTask;

import com.telrania.traditionalkids.activities.EraseCropActivity;
import com.telrania.traditionalkids.activities.MenActivity;
import com.telrania.traditionalkids.activities.StickerPaintActivity;

public final class MenResultListener implements FileSaveTask.SaveCallback {

    public final int type;
    public final MenActivity activity;

    public MenResultListener(MenActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onSaved(String value) {
        switch (this.type) {
            case 0:
                // A local broadcast reaches only receivers registered in this app through
                // LocalBroadcastManager.
                Intent i = new Intent("android.intent.action.NOTIFY_DONE");
                i.putExtra("android.intent.extra.IMAGE_PATH", value);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
                activity.finishAfterTransition();
                return;
            case 1:
                // Request codes 3 and 4 tell the two editors apart when their results come back to
                // this activity.
                activity.startActivityForResult(new Intent(activity, StickerPaintActivity.class)
                        .putExtra("android.intent.extra.IMAGE_PATH", value), 3);
                return;
            default:
                Intent intent = new Intent(activity, EraseCropActivity.class);
                intent.putExtra("android.intent.extra.STICKER_MODE", true);
                intent.putExtra("android.intent.extra.IMAGE_PATH", value);
                activity.startActivityForResult(intent, 4);
        }
    }
}

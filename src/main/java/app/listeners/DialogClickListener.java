/*
 * Lets many editing screens share one dialog button handler that closes the screen. Each
 * constructor overload takes a specific activity class and records a fixed type code from 0 to 13,
 * so the overload chosen at compile time decides which branch onClick takes. Every branch ends the
 * target activity; they differ only in whether it closes with the exit transition, dismisses the
 * dialog first, or reports a canceled result.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.telrania.traditionalkids.activities.BeautyActivity;
import com.telrania.traditionalkids.activities.BgActivity;
import com.telrania.traditionalkids.activities.BlurActivity;
import com.telrania.traditionalkids.activities.CategoriesActivity;
import com.telrania.traditionalkids.activities.EffectsActivity;
import com.telrania.traditionalkids.activities.EraseCropActivity;
import com.telrania.traditionalkids.activities.FiltersActivity;
import com.telrania.traditionalkids.activities.FrameEditActivity;
import com.telrania.traditionalkids.activities.FramesActivity;
import com.telrania.traditionalkids.activities.FreeCropActivity;
import com.telrania.traditionalkids.activities.MainActivity;
import com.telrania.traditionalkids.activities.MenActivity;
import com.telrania.traditionalkids.activities.PreviewActivity;
import com.telrania.traditionalkids.activities.TraditionalActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Held as Object so one field can carry any of the fourteen activity types; the branches cast
     * it back, so target and type must always be set together by the same constructor.
     */
    public final Object target;
    /**
     * Code chosen by the constructor overload; for example, a FreeCropActivity gives 9, which
     * takes the finishAfterTransition branch.
     */
    public final int type;

    public DialogClickListener(BeautyActivity target) {
        this.type = 0;
        this.target = target;
    }

    public DialogClickListener(BgActivity target) {
        this.type = 1;
        this.target = target;
    }

    public DialogClickListener(BlurActivity target) {
        this.type = 2;
        this.target = target;
    }

    public DialogClickListener(CategoriesActivity target) {
        this.type = 3;
        this.target = target;
    }

    public DialogClickListener(EffectsActivity target) {
        this.type = 4;
        this.target = target;
    }

    public DialogClickListener(EraseCropActivity target) {
        this.type = 5;
        this.target = target;
    }

    public DialogClickListener(FiltersActivity target) {
        this.type = 6;
        this.target = target;
    }

    public DialogClickListener(FrameEditActivity target) {
        this.type = 7;
        this.target = target;
    }

    public DialogClickListener(FramesActivity target) {
        this.type = 8;
        this.target = target;
    }

    public DialogClickListener(FreeCropActivity target) {
        this.type = 9;
        this.target = target;
    }

    public DialogClickListener(MainActivity target) {
        this.type = 10;
        this.target = target;
    }

    public DialogClickListener(MenActivity target) {
        this.type = 11;
        this.target = target;
    }

    public DialogClickListener(PreviewActivity target) {
        this.type = 12;
        this.target = target;
    }

    public DialogClickListener(TraditionalActivity target) {
        this.type = 13;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity;
        switch (this.type) {
            case 0:
                activity = (Activity) this.target;
                activity.finish();
                return;
            case 1:
                activity = (Activity) this.target;
                // finishAfterTransition lets an exit transition run before the activity closes;
                // codes 1, 2, 9 and 11 use it.
                activity.finishAfterTransition();
                return;
            case 2:
                activity = (Activity) this.target;
                activity.finishAfterTransition();
                return;
            case 3:
                activity = (Activity) this.target;
                activity.finish();
                return;
            case 4:
                activity = (Activity) this.target;
                // Code 4 reports RESULT_CANCELED so a caller that started this screen for a result
                // sees the edit as abandoned.
                activity.setResult(Activity.RESULT_CANCELED);
                // Dismissing before finish closes the dialog window while its activity still
                // exists.
                dialog.dismiss();
                activity.finish();
                return;
            case 5:
                // Cast to the concrete type, though only finish is called on it.
                EraseCropActivity erase = (EraseCropActivity) this.target;
                dialog.dismiss();
                erase.finish();
                return;
            case 6:
                activity = (Activity) this.target;
                dialog.dismiss();
                activity.finish();
                return;
            case 7:
                activity = (Activity) this.target;
                activity.finish();
                return;
            case 8:
                activity = (Activity) this.target;
                activity.finish();
                return;
            case 9:
                activity = (Activity) this.target;

                activity.finishAfterTransition();
                return;
            case 10:
                activity = (Activity) this.target;
                activity.finish();
                return;
            case 11:
                activity = (Activity) this.target;
                activity.finishAfterTransition();
                return;
            case 12:
                PreviewActivity preview = (PreviewActivity) this.target;
                preview.finish();
                return;
            // Code 13, set by the TraditionalActivity constructor, lands here.
            default:
                activity = (Activity) this.target;
                activity.finish();
        }
    }
}

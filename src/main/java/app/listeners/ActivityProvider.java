package app.listeners;

import base.CompatActivity;
import functions.Producer;

import com.telrania.traditionalkids.activities.FrameEditActivity;
import com.telrania.traditionalkids.activities.TraditionalActivity;

/**
 * Hands back the activity given to its constructor as the produced value.
 */
public final class ActivityProvider implements Producer {
    // Selects which activity type the owner holds.
    public final int kind;
    public final Object owner;

    public ActivityProvider(FrameEditActivity owner) {
        this.kind = 0;
        this.owner = owner;
    }

    public ActivityProvider(TraditionalActivity owner) {
        this.kind = 1;
        this.owner = owner;
    }

    @Override // functions.Producer
    public final Object produce() {
        // kind only picks the cast, so an owner of another type fails with ClassCastException.
        switch (this.kind) {
            case 0:
                CompatActivity frameEditActivity = (FrameEditActivity) this.owner;
                String str = FrameEditActivity.fallbackImagePath;
                return frameEditActivity;
            default:
                CompatActivity traditionalActivity = (TraditionalActivity) this.owner;
                boolean z = TraditionalActivity.isRunning;
                return traditionalActivity;
        }
    }
}

/*
 * Wraps one of three activity types as a Kotlin no-argument function that hands the same activity
 * back when invoked. Each constructor records a kind code next to the owner, and invoke switches
 * on that code to cast the owner back to its type.
 */
package app.listeners;

import kotlin.jvm.functions.Function0;

import com.telrania.traditionalkids.activities.FrameEditActivity;
import com.telrania.traditionalkids.activities.PreviewActivity;
import com.telrania.traditionalkids.activities.TraditionalActivity;

public final class ActivityProvider implements Function0 {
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

    public ActivityProvider(PreviewActivity owner) {
        this.kind = 2;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 1, set by the TraditionalActivity constructor, has no case of its own and is
        // handled by the default branch.
        switch (this.kind) {
            case 0:
                return (FrameEditActivity) this.owner;
            case 2:
                return (PreviewActivity) this.owner;
            default:
                return (TraditionalActivity) this.owner;
        }
    }
}

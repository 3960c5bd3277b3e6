/*
 * Holds a FinalView and an index as a MediaSaveTask.SaveListener, and the class declares no
 * methods besides its constructor.
 */
package app.listeners;

import app.image.MediaSaveTask;
import com.telrania.traditionalkids.activities.FinalView;

public final class FinalViewCallback implements MediaSaveTask.SaveListener {
    public final int index;
    public final FinalView finalView;
    public FinalViewCallback(FinalView finalView, int index) {
        this.index = index;
        this.finalView = finalView;
    }
}

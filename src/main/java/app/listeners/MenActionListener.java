/*
 * Sticker listener bound to a MenActivity; it holds the activity reference and declares no methods
 * of its own.
 */
package app.listeners;

import app.drawing.StickerView2;

import com.telrania.traditionalkids.activities.MenActivity;

public class MenActionListener implements StickerView2.StickerListener {

    public final MenActivity activity ;

    public MenActionListener (MenActivity activity) {
        this.activity = activity;

    }


}

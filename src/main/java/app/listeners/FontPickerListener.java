/*
 * Applies a font chosen in a dialog list to the sticker currently selected in the activity's
 * sticker view. The clicked index picks a name from the fonts list, and that name is loaded as a
 * Typeface from the app assets. The text is then resized and the view redrawn.
 */
package app.listeners;

import android.content.DialogInterface;
import android.graphics.Typeface;

import com.telrania.traditionalkids.TextSticker.TextSticker;

import com.telrania.traditionalkids.activities.BgActivity;

import java.util.List;

public final class FontPickerListener implements android.content.DialogInterface.OnClickListener {
    public final BgActivity.TextIconAdapter adapter;
    public final List fonts;

    public FontPickerListener(BgActivity.TextIconAdapter fontAdapter, List list) {
        this.adapter = fontAdapter;
        this.fonts = list;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        BgActivity.TextIconAdapter fontAdapter = this.adapter;
        // When the activity has no text sticker, the click does nothing.
        if (fontAdapter.activity.textSticker != null) {
            // The extension is appended here, so an entry such as "Roboto" is looked up as
            // "Roboto.ttf" at the root of the assets folder.
            String fontPath = (String) this.fonts.get(i) + ".ttf";
            Typeface createFromAsset = Typeface.createFromAsset(fontAdapter.activity.getResources().getAssets(), fontPath);
            ((TextSticker) fontAdapter.activity.stickerView.getCurrentSticker()).textPaint.setTypeface(createFromAsset);
            ((TextSticker) fontAdapter.activity.stickerView.getCurrentSticker()).resizeText();
            // Redraw after setting the typeface and resizing, so the view shows the new glyphs and
            // the new sticker bounds.
            fontAdapter.activity.stickerView.invalidate();
        }
    }
}

/*
 * Confirm handler for the text-entry dialog of BgActivity stickers. It stores the typed text in
 * outer.savedPath. If the text is not empty, it writes it into the sticker currently selected in
 * stickerView, resizes that sticker and redraws. An empty entry leaves the sticker unchanged. A
 * new TextSticker is assigned to outer.textSticker on every confirm, whatever was typed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telrania.traditionalkids.TextSticker.TextSticker;
import com.telrania.traditionalkids.activities.BgActivity;

public final class StickerTextConfirmListener implements DialogInterface.OnClickListener {
    public final BgActivity.StickerListener stickerListener;
    public final EditText textInput;

    public StickerTextConfirmListener(final BgActivity.StickerListener stickerListener, final EditText textInput) {
        this.stickerListener = stickerListener;
        this.textInput = textInput;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final BgActivity outer = this.stickerListener.outer;
        outer.textSticker = new TextSticker(outer);
        outer.savedPath = textInput.getText().toString();
        // The cast below needs the current sticker to be a TextSticker, or it throws
        // ClassCastException. A null current sticker throws NullPointerException when text is set.
        if (outer.savedPath.length() > 0) {
            ((TextSticker)outer.stickerView.getCurrentSticker()).text = outer.savedPath + "";
            ((TextSticker)outer.stickerView.getCurrentSticker()).resizeText();
            outer.stickerView.invalidate();
            // The printed height is read from the freshly created outer.textSticker, not from the
            // sticker just edited.
            final float height = outer.textSticker.getTextHeight();
            final StringBuilder sb = new StringBuilder();
            sb.append("height of mSticker ");
            sb.append(height);
            System.out.println(sb.toString());
        }
    }
}

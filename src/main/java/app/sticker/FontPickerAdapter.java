/*
 * ArrayAdapter of font names over the platform's simple_list_item_1 row. getView lets the base
 * class build or recycle the TextView and set its text, then applies the typeface that
 * fontProvider returns for that name.
 */
package app.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the font dialog: each font name written in its own typeface.
 */
public class FontPickerAdapter extends ArrayAdapter<String> {
    public final v.FontProvider fontProvider;

    public FontPickerAdapter(Context context, List<String> fonts, v.FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, fonts);
        this.fontProvider = fontProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Set on every call, so a recycled row never keeps the previous font.
        view.setTypeface(fontProvider.getTypeface(getItem(position)));
        return view;
    }
}

package u4;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the colour picker library's dialog builder (ColorPickerDialogBuilder): an
 * AlertDialog builder (a) whose view is a vertical layout (b) holding the picker view (c), the
 * lightness slider (d) and the alpha slider (e) the caller adds, with five initial colour slots (g).
 */
public class b_2 {
    public final AlertDialog.Builder a;
    public final LinearLayout b;
    public final t4.c_2 c;
    public w4.c_2 d;
    public w4.b_2 e;
    public final Integer[] g = new Integer[5];

    public b_2(Context context) {
        a = new AlertDialog.Builder(context);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        c = new t4.c_2(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, context.getResources().getDisplayMetrics());
        b.addView(c, new LinearLayout.LayoutParams(-1, size));
        a.setView(b);
    }

    /** A dimension resource in pixels. */
    public static int a(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** Index of the last filled colour slot (0 if none). */
    public int c(Integer[] colors) {
        int index = 0;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] != null) {
                index = i;
            }
        }
        return index;
    }

    /** Colour of the last filled slot, white if none. */
    public int b(Integer[] colors) {
        Integer color = colors[c(colors)];
        return color == null ? -1 : color;
    }
}

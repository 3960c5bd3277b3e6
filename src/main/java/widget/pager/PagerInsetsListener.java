package widget.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import compat.InsetsListener;
import compat.ViewInsets;
import compat.Views;

/**
 * Passes window insets to every pager child and reports the smallest inset per side among them.
 */
public class PagerInsetsListener implements InsetsListener {

    public final ViewPager pager;
    public final Rect bounds;

    public PagerInsetsListener(ViewPager viewPager) {
        this.pager = viewPager;
        this.bounds = new Rect();
    }

    @Override
    public ViewInsets onApplyWindowInsets(View view, ViewInsets windowInsets) {
        ViewInsets applied = Views.onApplyWindowInsets(view, windowInsets);
        // Consumed insets are returned as they are, without reaching the children.
        if (applied.isConsumed()) {
            return applied;
        }
        // The Rect is reused on every pass rather than allocated each time.
        Rect rect = this.bounds;
        rect.left = applied.getLeft();
        rect.top = applied.getTop();
        rect.right = applied.getRight();
        rect.bottom = applied.getBottom();
        // Every child receives the same insets; the pager keeps the smallest value per side.
        int childCount = this.pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewInsets childInsets = Views.dispatchApplyWindowInsets(this.pager.getChildAt(i), applied);
            rect.left = Math.min(childInsets.getLeft(), rect.left);
            rect.top = Math.min(childInsets.getTop(), rect.top);
            rect.right = Math.min(childInsets.getRight(), rect.right);
            rect.bottom = Math.min(childInsets.getBottom(), rect.bottom);
        }
        // For example, a left inset of 48 and one child returning 0 gives the pager a left inset
        // of 0.
        return applied.replaceInsets(rect.left, rect.top, rect.right, rect.bottom);
    }
}

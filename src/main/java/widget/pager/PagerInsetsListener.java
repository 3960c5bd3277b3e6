/*
 * Window insets listener for a ViewPager. It applies insets to the pager first, then passes the
 * remaining insets to each child and returns them reduced to the smallest value per side. The
 * pager's own result and every child's result all count toward that minimum. One Rect is kept and
 * reused across calls.
 */
package widget.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class PagerInsetsListener implements OnApplyWindowInsetsListener {

    public final ViewPager pager;
    public final Rect bounds;

    public PagerInsetsListener(ViewPager viewPager) {
        this.pager = viewPager;
        this.bounds = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, windowInsets);
        // Insets the pager has already consumed go back unchanged and reach no child.
        if (applied.isConsumed()) {
            return applied;
        }
        Rect rect = this.bounds;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        // Every child receives the same insets; the pager keeps the smallest value per side.
        int childCount = this.pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(this.pager.getChildAt(i), applied);
            // If the pager leaves top at 48 and two children return 48 and 0, top ends at 0.
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        // With no children the insets go back as the pager applied them.
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }
}

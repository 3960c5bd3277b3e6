/*
 * Checks that PagerInsetsListener, given a ViewPager's window insets, dispatches them to each
 * child and returns the smallest inset on each side among the children's answers. One child
 * replaces the insets with smaller values and the other has no listener.
 */
package widget.pager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    @Test
    public void pagerKeepsTheSmallestInsetPerSideAmongItsChildren() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        View consuming = new View(context);
        ViewCompat.setOnApplyWindowInsetsListener(consuming, (v, insets) -> insets.replaceSystemWindowInsets(0, 10, 30, 40));
        pager.addView(consuming);
        pager.addView(new View(context));
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(48, 20, 30, 50)).build();
        WindowInsetsCompat result = new PagerInsetsListener(pager).onApplyWindowInsets(pager, insets);
        // The smallest value per side across the two children: left min(0, 48) = 0, top min(10,
        // 20) = 10, right 30, bottom min(40, 50) = 40.
        assertEquals(Insets.of(0, 10, 30, 40), result.getSystemWindowInsets());
    }
}

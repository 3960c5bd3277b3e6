package widget.pager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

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
    public void adapterObserversHearChangesUntilUnregistered() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override public void destroyItem(ViewGroup viewGroup, int i, Object obj) { }
            @Override public void finishUpdate(ViewGroup viewGroup) { }
            @Override public int getCount() { return 0; }
            @Override public CharSequence getPageTitle(int i) { return null; }
            @Override public void startUpdate(ViewGroup viewGroup) { }
        };
        int[] changes = {0};
        adapter.observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        adapter.observable.registerObserver(adapter.observer);
        adapter.observable.notifyChanged();
        adapter.observable.unregisterObserver(adapter.observer);
        adapter.observable.notifyChanged();
        assertEquals(1, changes[0]);
    }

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
        assertEquals(Insets.of(0, 10, 30, 40), result.getSystemWindowInsets());
    }
}

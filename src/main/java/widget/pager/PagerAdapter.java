/*
 * Abstract base for pager adapters: subclasses supply the page count, page titles and the start,
 * finish and destroy hooks around updates, while observable holds observers registered for
 * data-set changes.
 */
package widget.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public DataSetObserver observer;
    public final DataSetObservable observable = new DataSetObservable();

    public abstract void destroyItem(ViewGroup viewGroup, int position, Object object);

    public abstract void finishUpdate(ViewGroup viewGroup);

    public abstract int getCount();

    public abstract CharSequence getPageTitle(int position);

    public abstract void startUpdate(ViewGroup viewGroup);
}

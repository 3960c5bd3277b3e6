package com.telrania.traditionalkids.activities;

import android.database.DataSetObserver;
import android.util.Log;

import app.remote.json.CategoriesParser;

import models.BackgroundItem;

import pager.BasePagerAdapter;

import java.util.List;

/**
 * Receives a loaded category list for BgActivity. index is used only in the log line.
 */
public class BgLoadedCallback implements CategoriesParser.CategoriesListener {

    public final BgActivity activity;
    public final int index;

    public BgLoadedCallback(BgActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onBackgroundsLoaded(List<BackgroundItem> items) {
        Log.e("loaded", index + "");
        // The list is stored before the new adapter is built and attached.
        activity.bgCategories = items;
        activity.pagerAdapter = activity.new BgPagerAdapter(activity.fragmentManager());
        activity.viewPager.setAdapter(activity.pagerAdapter);
        // Tell the pager that its data changed
        BasePagerAdapter adapter = activity.pagerAdapter;
        // The single observer field is read and notified under the adapter's lock. After that, the
        // observable notifies all of its registered observers.
        synchronized (adapter) {
            DataSetObserver observer = adapter.dataSetObserver;
            if (observer != null) {
                observer.onChanged();
            }
        }
        adapter.dataSetObservable.notifyChanged();
    }
}

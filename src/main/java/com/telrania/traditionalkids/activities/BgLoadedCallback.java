/*
 * Receives the parsed list of backgrounds, stores it on BgActivity and rebuilds the background
 * pager's adapter, so the pager shows the new items.
 */
package com.telrania.traditionalkids.activities;

import android.util.Log;

import app.remote.json.CategoriesParser;

import models.BackgroundItem;

import java.util.List;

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
        activity.bgItems = items;
        // A fresh adapter is built for each load; BackgroundPagerAdapter is an inner class of
        // BgActivity, which is why it needs the activity.new form.
        activity.bgPagerAdapter = activity.new BackgroundPagerAdapter(activity.getSupportFragmentManager());
        activity.bgPager.setAdapter(activity.bgPagerAdapter);
        // Tell the pager that its data changed
        activity.bgPagerAdapter.notifyDataSetChanged();
    }
}

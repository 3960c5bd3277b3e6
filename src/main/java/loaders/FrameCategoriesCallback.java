/*
 * Bridges the frame category parser to the frames screen: when parsing finishes, the list is
 * stored on the activity and the pager gets a new adapter built on that activity's fragment
 * manager.
 */
package loaders;

import app.remote.json.FrameCategoriesParser;

import com.telrania.traditionalkids.activities.FramesActivity;

import java.util.ArrayList;

import models.FrameCategory;

/**
 * Gives the parsed frame categories to the frames screen, whose pager then gets one tab each.
 */
public class FrameCategoriesCallback implements FrameCategoriesParser.FrameCategoriesListener {
    public final FramesActivity activity;

    public FrameCategoriesCallback(FramesActivity activity) {
        this.activity = activity;
    }

    public void framecategories_loaded(ArrayList<FrameCategory> categories) {
        activity.categories = categories;
        // The adapter is an inner class bound to this activity, and setting it replaces any
        // earlier adapter, so each delivery rebuilds the pager.
        activity.viewPager.setAdapter(activity.new FramesPagerAdapter(activity.getSupportFragmentManager()));
    }
}

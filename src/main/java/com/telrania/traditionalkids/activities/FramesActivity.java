/*
 * Shows frame categories as scrollable tabs over a ViewPager, where each page is a FramesFragment
 * built from one category's ref code and half the screen width. onCreate sets up the tab strip and
 * starts a CategoryLoader that reports back through a FrameLoadCallback. requestFrames queues a
 * Volley GET for one frame group on the app-wide request queue, with FrameLoadCallback instances
 * as its listeners. The pager adapter reads categories, so categories must be set before the
 * adapter is asked for pages. Pressing back asks before exiting, and a result for request code 1
 * with RESULT_OK closes the screen.
 */
package com.telrania.traditionalkids.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.FrameRequestListener;

import app.listeners.CancelDialogListener2;
import app.listeners.DialogClickListener;
import app.listeners.FrameLoadCallback;

import loaders.CategoryLoader;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.telrania.traditionalkids.MyApplication;
import com.telrania.traditionalkids.R;
import com.google.android.material.tabs.TabLayout;

import fragments.FramesFragment;

import java.util.ArrayList;
import java.util.List;

import models.FrameData;
import models.FrameCategory;
import androidx.core.content.ContextCompat;

public class FramesActivity extends AppCompatActivity implements FrameRequestListener {

    /**
     * Static, so it is shared by every instance of this activity, and each onCreate replaces it
     * with a new empty list.
     */
    public static ArrayList<FrameData> items;
    /**
     * Static prefix for frame requests; requestFrames appends the group code directly, with no
     * separator added.
     */
    public static String baseUrl;

    public ViewPager viewPager;
    public int screenWidth;
    public List<FrameCategory> categories;

    /**
     * Builds a new fragment for each page it is asked for, so the page arguments below are the
     * only state a page gets.
     */
    public class FramesPagerAdapter extends FragmentStatePagerAdapter {

        public FramesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // refCode is stored as text and must be numeric; a value such as "12a" makes parseInt
            // throw NumberFormatException.
            int ref_code = Integer.parseInt(categories.get(position).refCode);
            // Integer division, for example a 1080 px screen gives 540 and a 1081 px screen also
            // gives 540.
            int imageWidth = screenWidth / 2;
            Fragment fragment = new FramesFragment();
            Bundle args = new Bundle();
            args.putInt("com.android.bundle.FRAMES_REF_CODE", ref_code);
            args.putInt("com.android.bundle.FRAMES_IMAGE_WIDTH", imageWidth);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).title;
        }

    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialog);

        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?");
        builder.setCancelable(false);
        builder.setPositiveButton("Exit", new DialogClickListener(this));
        builder.setNegativeButton("Cancel", CancelDialogListener2.INSTANCE);
        builder.create().show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);

        items = new ArrayList<>();
        final int colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
        final int black = ContextCompat.getColor(this, R.color.black);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Read once here, so pages built later still use the width measured at creation.
        screenWidth = displaymetrics.widthPixels;
        viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tab_bg_category);
        // The tab titles come from the adapter's getPageTitle once the pager has one.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(colorPrimary);
        tabLayout.setTabIndicatorFullWidth(true);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(black, colorPrimary);
        // The second FrameLoadCallback argument tells this callback apart from the ones
        // requestFrames creates, which use 1 and 2.
        new CategoryLoader(1182, new FrameLoadCallback(this, 0));

    }

    @Override
    public void requestFrames(String frameGroupCode) {

        // For example, a group code "7" is appended straight after baseUrl.
        String url = baseUrl + frameGroupCode;
        // Uses the Volley form (method, url, request body, success listener, error listener); the
        // body is null for this GET, success goes to callback 1 and errors to callback 2.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new FrameLoadCallback(this, 1),
                new FrameLoadCallback(this, 2)
        );
        MyApplication.getInstance().addToRequestQueue(request);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK closes this screen; any other result leaves it open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }

    }
}

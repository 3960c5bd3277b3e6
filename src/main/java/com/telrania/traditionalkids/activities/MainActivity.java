/*
 * Home screen that rotates promo banners in a slideshow, loads JSON data and a list of other apps,
 * and offers an exit dialog. slideshowRunnable reposts itself through slideHandler every 3 seconds
 * and cycles slideIndex through bannerItems, so both must be set before it first runs; onDestroy
 * removes it. Pressing back shows a plain confirm dialog when offline or when exitApps is empty,
 * otherwise a custom dialog with a three-column grid of those apps. openPlayStore opens a
 * package's listing in the Play Store app.
 */
package com.telrania.traditionalkids.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CancelDialogListener3;
import app.listeners.DialogClickListener;
import app.listeners.MainActivityIndexHolder;
import app.listeners.MainClickListener;
import app.listeners.MainJsonCallback;

import com.telrania.traditionalkids.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import adapters.ItemAdapter;

import loaders.MoreAppsLoader;

import requests.JsonLoader;

import java.util.ArrayList;
import java.util.List;

import models.MoreApp;
import models.PromoAd;

public class MainActivity extends Activity {


    /**
     * slideIndex is the banner to show on the next tick, and previousSlideIndex is the one just
     * shown.
     */
    public int slideIndex = 0;
    public int previousSlideIndex = 0;
    public Handler slideHandler;
    public TextView adText;
    public ImageView adImage;
    public RecyclerView bannerList, exitAppsList;
    public List<PromoAd> bannerItems;
    // shows the next promo banner and reschedules itself every 3 seconds
    public final Runnable slideshowRunnable = new Runnable() {
        @Override
        public void run() {
            // With an empty list the runnable does not repost, so the slideshow stops until it is
            // posted again.
            if (bannerItems.size() > 0) {
                RequestCreator request = Picasso.with(MainActivity.this).load(bannerItems.get(slideIndex).iconUrl);
                request.placeholder(R.drawable.progspin);
                request.into(adImage, null);
                adText.setText(bannerItems.get(slideIndex).name);
                try {
                    previousSlideIndex = slideIndex;
                    // Wraps to the start; with 3 banners the index goes 0, 1, 2, 0.
                    slideIndex++;
                    if (slideIndex == bannerItems.size()) {
                        slideIndex = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reposting from inside run is what keeps the slideshow going.
                slideHandler.postDelayed(slideshowRunnable, 3000);
            }
        }
    };
    /**
     * Starts empty, so back presses show the plain dialog until apps are loaded.
     */
    public List<MoreApp> exitApps = new ArrayList<>();
    public Dialog exitDialog;

    @Override
    public void onBackPressed() {

        Dialog dialog;
        // The null and size checks send a missing or empty list to the plain dialog as well.
        if (!isNetworkAvailable() || exitApps == null || exitApps.size() <= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppTheme_CustomDialog);
            builder.setTitle("Exit!");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Do you really want to exit?");
            builder.setCancelable(false);
            builder.setPositiveButton("Exit", new DialogClickListener(this));
            builder.setNegativeButton("Cancel", CancelDialogListener3.INSTANCE);
            dialog = builder.create();
        } else {
            // Reuses the one Dialog made in onCreate; setting the layout again on each back press
            // rebuilds its views, so they are looked up afresh.
            exitDialog.setContentView(R.layout.dialog_exit);
            exitDialog.setCancelable(false);
            exitAppsList = exitDialog.findViewById(R.id.rvExit);
            Button buttonCancel = exitDialog.findViewById(R.id.bt_cancel);
            Button buttonExit = exitDialog.findViewById(R.id.bt_ok);
            // The exit button gets mode 0 and the cancel button mode 1 on the same listener class.
            buttonExit.setOnClickListener(new MainClickListener(this, 0));
            buttonCancel.setOnClickListener(new MainClickListener(this, 1));
            RecyclerView.Adapter mAdapter = new ItemAdapter(
                    getLayoutInflater(),
                    R.layout.item_more_apps_exit,
                    exitApps,
                    this,
                    new MainActivityIndexHolder(this, 0)
            );
            // Three columns for the exit grid.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            exitAppsList.setAdapter(mAdapter);
            exitAppsList.setLayoutManager(mLayoutManager);
            mAdapter.notifyDataSetChanged();
            dialog = exitDialog;
        }
        dialog.show();

    }

    /**
     * True only when a ConnectivityManager exists and reports an active, connected network; it
     * does not test whether a server can be reached.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (cm != null) {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.image_start).setOnClickListener(new MainClickListener(this, 2));
        adText = findViewById(R.id.text_ad);
        adImage = findViewById(R.id.image_ad);
        adImage.setOnClickListener(new MainClickListener(this, 3));
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.marquee);
        TextView marquee = findViewById(R.id.slide_right);
        marquee.startAnimation(animation);
        bannerList = findViewById(R.id.rv_banner);
        bannerList.setNestedScrollingEnabled(false);
        bannerList.setLayoutManager(new GridLayoutManager(this, 4));
        exitDialog = new Dialog(this);
        // Both loaders report back through listener objects bound to this activity.
        new JsonLoader(1543, new MainJsonCallback(this));
        new MoreAppsLoader(new MainActivityIndexHolder(this, 1), 1544);

        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Plz enable internet for more App!", Toast.LENGTH_SHORT).show();
        }

    }

    public final void openPlayStore(String appPackageName) {

        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            // The listing URL carries the package name as its id parameter.
            myIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            // Limits the intent to the Play Store app; when it is absent, startActivity throws and
            // the catch shows a toast instead of opening a browser.
            myIntent.setPackage("com.android.vending");
            startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Unable to find play store app", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroy() {

        // Detaches the adapters so the lists no longer hold them after destroy.
        if (bannerList != null) {
            bannerList.setAdapter(null);
        }

        if (exitAppsList != null) {
            exitAppsList.setAdapter(null);
        }

        // Removes pending slideshow ticks so the runnable stops posting after the activity is
        // gone.
        if (slideHandler != null) {
            slideHandler.removeCallbacks(slideshowRunnable);
        }
        super.onDestroy();

    }
}

/*
 * Builds the sharing screen for a finished picture. onCreate stamps a watermark onto the static
 * finalBitmap, starts a MediaSaveTask to store it, wires the share buttons and loads a promo grid
 * and a native ad. The share handlers read savedImagePath or savedImageFile and build ACTION_SEND
 * intents whose stream URI depends on the Android version, and the Facebook button also calls
 * shareOnFacebook to post finalBitmap through the Graph API. The static finalBitmap is the state
 * shared by the caller, the save task and every share path. A Timer started in onResume and
 * cancelled in onPause and onDestroy pulses the more-apps icon every two seconds.
 */
package com.telrania.traditionalkids.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.traditionalkids.R;
import com.facebook.HttpMethod;

import d3.InternetChecker;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import app.listeners.FinalAdVisibilityFunction;
import app.listeners.FinalViewCallback;

import app.adapters.FinalAdapter;

import g3.NativeAdLoader;

import app.image.MediaSaveTask;

import loader.PromoAppsLoader;

import models.MoreApp;
import n3.MoreAppClickListener;
import n3.ShareListener;

import com.facebook.internal.Mutable;
import com.facebook.share.LinkPostCallback;
import com.facebook.share.PhotoUploadCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.internal.ShareContentValidation;
import com.facebook.share.internal.ShareInternalUtility;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Passed to FinalAdapter as its listener in setMoreApps, and onDestroy detaches that adapter from
 * the grid.
 */
public class FinalView extends AppCompatActivity implements MoreAppClickListener, ShareListener {

    /**
     * Text put under the "sms/body" extra of the general share intent; onCreate sets it each time
     * the activity is created.
     */
    public static String shareMessage;

    /**
     * Picture handed in through this static field. It must hold a live, unrecycled bitmap before
     * onCreate runs, or onCreate shows an error toast and finishes. onCreate swaps it for its
     * watermarked copy, and the save task and every share path read that copy.
     */
    public static Bitmap finalBitmap;

    /**
     * Reloaded on each two second timer tick and cleared in onDestroy.
     */
    public Animation animation;
    public Typeface typeface;
    public ImageView imageInstagram;
    public ImageView imageShare;
    public ImageView imageFb;
    public ImageView imageMore;
    public NestedScrollView nestedScrollView;
    /**
     * Replaced on each onResume, because a cancelled Timer cannot be scheduled again.
     */
    public Timer timer;
    public RecyclerView rvMoreApps;
    /**
     * Replaced when a granted permission result starts a second save.
     */
    public MediaSaveTask mediaSaveTask;
    /**
     * Both cards are hidden by onCreate on Q and later.
     */
    public CardView cvFb;
    public CardView cvInsta;
    /**
     * Checked in onCreate only to warn. The photo app and Facebook buttons check it again at click
     * time and only show a toast when offline.
     */
    public InternetChecker mInternetChecker;

    /**
     * Read by the share handlers. Below Q the file or path is turned into a FileProvider or file
     * URI; on Q and later savedImagePath is parsed as a URI string. While savedImagePath is null,
     * the general share button on Q and later returns without acting.
     */
    public File savedImageFile;
    public String savedImagePath;

    @Override
    public void onPause() {
        super.onPause();
        // onResume starts the two second task again.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Cancels the timer so no tick posts an animation to a destroyed activity. It also sets the
     * grid's adapter to null, so the adapter, which holds this activity as its listener, is let go
     * from the view.
     */
    @Override
    public void onDestroy() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (animation != null && animation.isInitialized()) {
                animation = null;
            }

            try {
                if (rvMoreApps != null) {
                    rvMoreApps.setAdapter(null);
                }

            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NullPointerException er) {
            er.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Hands back presses to the AndroidX dispatcher, which runs any registered callbacks or else
     * falls back to the default finishing behaviour.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting queues the scroll until after the pending layout pass, so fullScroll sees the
        // laid-out content and the screen opens at its top each time it becomes visible.
        this.nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.fullScroll(View.FOCUS_UP);
            }
        });

    }

    /**
     * Draws the watermark, scaled to a third of the image width, into the bottom right corner.
     */
    public final Bitmap addWatermark(Bitmap bitmap) {
        Bitmap watermark, scaledBitmap, returnedBitmap = null;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A new bitmap of the same size and config receives both draws, so the input bitmap is
        // left unchanged.
        returnedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        watermark = BitmapFactory.decodeResource(getResources(), R.drawable.image_water_mark);
        float ratio = (float) watermark.getWidth() / (float) watermark.getHeight();
        // Width is a third of the base width by integer division, and height keeps the watermark's
        // aspect ratio. Example: a 900x1200 picture and a 300x100 watermark give ratio 3.0 and a
        // 300x100 scaled mark drawn at (600, 1100), flush with the bottom right corner.
        scaledBitmap = Bitmap.createScaledBitmap(watermark, bitmap.getWidth() / 3, (int) ((float) (bitmap.getWidth() / 3) / ratio), false);
        Canvas canvas = new Canvas(returnedBitmap);
        // The base is drawn first at the origin, so the mark lands on top of it.
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        canvas.drawBitmap(scaledBitmap, bitmap.getWidth() - scaledBitmap.getWidth(), bitmap.getHeight() - scaledBitmap.getHeight(), paint);
        return returnedBitmap;
    }

    /**
     * Must run before setfontforchilds, because that walk applies the typeface loaded here; with
     * the typeface still null, every text view would be reset to the default face.
     */
    public void initViews() {
        imageFb = findViewById(R.id.image_fb);
        imageInstagram = findViewById(R.id.image_instagram);
        imageShare = findViewById(R.id.image_share);
        imageMore = findViewById(R.id.image_more);
        cvFb = findViewById(R.id.cv_fb);
        cvInsta = findViewById(R.id.cv_insta);
        this.typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
    }

    /**
     * Builds the whole screen inside one try. Any exception not caught more locally shows a
     * generic error toast and finishes the activity.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_final_view);

        try {
            shareMessage = "traditionalkid";
            // A permit-all policy turns off StrictMode detection for the main thread from here on.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            initViews();
            mInternetChecker = new InternetChecker(this);
            // Only a toast: when offline the screen still builds and the save still runs.
            if (!mInternetChecker.isConnected()) {
                Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
            }

            // On Q and later the cv_fb and cv_insta cards are hidden; below Q they are shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cvFb.setVisibility(View.GONE);
                cvInsta.setVisibility(View.GONE);
            } else {
                cvFb.setVisibility(View.VISIBLE);
                cvInsta.setVisibility(View.VISIBLE);
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            this.nestedScrollView = findViewById(R.id.nsv_root);
            setfontforchilds(this.nestedScrollView);

            // The watermarked copy replaces finalBitmap, so the save task below and every share
            // path use the stamped picture.
            if (finalBitmap != null && !finalBitmap.isRecycled()) {
                finalBitmap = addWatermark(finalBitmap);
            } else {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                finish();
            }
            try {
                // The bitmap is checked again because finish() above does not stop the rest of
                // onCreate from running.
                this.mediaSaveTask = new MediaSaveTask(this, new FinalViewCallback(this, 1));
                if (finalBitmap != null && !finalBitmap.isRecycled()) {
                    this.mediaSaveTask.execute(new Bitmap[]{finalBitmap});
                } else {
                    Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, "" + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
            // The loader is not kept; the grid gets items only when setMoreApps is called.
            new PromoAppsLoader(this, 1514);
            this.rvMoreApps = findViewById(R.id.rvMoreApps);
            // Four-column grid for the promo apps. It stays empty until setMoreApps supplies an
            // adapter.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            this.rvMoreApps.setLayoutManager(gridLayoutManager);
            this.imageShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The general share needs no network check and no target package; the chooser
                    // lists every app that accepts image/png.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);

                    sendIntent.putExtra("sms/body", shareMessage);

                    sendIntent.setType("image/png");

                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.made_with_app));

                    // The stream URI depends on the Android version. On Q and later savedImagePath
                    // is parsed as is. From N to below Q, savedImageFile goes through the
                    // FileProvider with authority packageName + ".provider". Earlier versions get
                    // a raw file: URI built from the file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (savedImagePath == null)
                            return;

                        try {
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(savedImagePath));
                            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_image_by)));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            try {
                                // getUriForFile needs an authority matching a provider declared
                                // for this package and a file inside its configured paths;
                                // otherwise it throws, and the toast below reports the failure.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FinalView.this, getPackageName() + ".provider", savedImageFile));
                                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_image_by)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(FinalView.this, R.string.unable_to_share, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:" + savedImageFile));
                                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_image_by)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            this.imageInstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs both a connection and the target app's package; if either check fails,
                    // a toast is shown and no intent is sent.
                    if (mInternetChecker.isConnected()) {
                        if (!isAppInstalled(FinalView.this, "com.instagram.android")) {

                            Toast.makeText(FinalView.this, FinalView.this.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/png");
                            // Below Q, savedImagePath is treated as a file system path and wrapped
                            // in a File; on Q and later it is parsed as a URI string.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                                Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                        ? FileProvider.getUriForFile(FinalView.this, getPackageName() + ".provider", new File(savedImagePath))
                                        : Uri.fromFile(new File(savedImagePath));
                                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                // Setting the package targets that app directly, so startActivity
                                // throws ActivityNotFoundException when the app has no matching
                                // activity; the catch below turns that into a toast.
                                share.setPackage("com.instagram.android");
                                startActivity(share);
                            } else {
                                // Here a missing activity is only logged
                                try {
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(savedImagePath));
                                    share.setPackage("com.instagram.android");
                                    startActivity(share);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(FinalView.this, FinalView.this.getString(R.string.unable_to_share), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(FinalView.this, FinalView.this.getResources().getString(R.string.enable_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            this.imageFb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mInternetChecker.isConnected()) {
                        // When the Facebook app is missing, the click returns silently with no
                        // toast.
                        if (!isAppInstalled(FinalView.this, "com.facebook.katana")) {

                            return;
                        }

                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                        ? FileProvider.getUriForFile(FinalView.this, getPackageName() + ".provider", new File(savedImagePath))
                                        : Uri.fromFile(new File(savedImagePath));

                                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                intent.setPackage("com.facebook.katana");

                                // resolveActivity guards startActivity. When the intent resolves,
                                // shareOnFacebook first queues a Graph API post of finalBitmap,
                                // and then the app itself is opened with the same picture, so one
                                // tap does both.
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    shareOnFacebook(FinalView.this);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(FinalView.this, FinalView.this.getResources().getString(R.string.facebook_not), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Here any failure, a missing activity included, is only logged
                                try {
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(savedImagePath));
                                    intent.setPackage("com.facebook.katana");

                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        shareOnFacebook(FinalView.this);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(FinalView.this, "Facebook app not available", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(FinalView.this, FinalView.this.getResources().getString(R.string.unable_play), Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(FinalView.this, FinalView.this.getResources().getString(R.string.enable_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            this.imageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks connectivity directly through ConnectivityManager rather than
                    // mInternetChecker; a null active network counts as offline.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) FinalView.this.getSystemService(CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        try {
                            // Opens the store's developer page with a VIEW intent; if no activity
                            // can handle it, the failure is only logged.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio"));
                            FinalView.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(FinalView.this, FinalView.this.getResources().getString(R.string.enable_internet), Toast.LENGTH_LONG).show();
                    }


                }
            });
            NativeAdLoader.loadNativeAd(this, findViewById(R.id.native_ad_container_final), getString(R.string.ad_mob_share_native), R.layout.custom_ad_large, new FinalAdVisibilityFunction(this, 0), new FinalAdVisibilityFunction(this, 1));
            // Tapping the gallery row only finishes, returning to the previous screen on the back
            // stack.
            findViewById(R.id.ll_gallery).setOnClickListener(v -> finish());
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.wrong_went_msg), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on request code 1 with the first result granted. An empty result array, as
        // from a cancelled request, is ignored.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                // A granted request reruns the save with a new MediaSaveTask, which replaces the
                // field. It is paired with a FinalViewCallback built with 0 instead of the 1 used
                // in onCreate.
                this.mediaSaveTask = new MediaSaveTask(this, new FinalViewCallback(this, 0));
                // A missing or recycled picture cannot be saved, so the screen closes instead.
                if (finalBitmap == null || finalBitmap.isRecycled()) {
                    Toast.makeText(this, getResources().getString(R.string.wrong_went_msg), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                this.mediaSaveTask.execute(new Bitmap[]{finalBitmap});
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A new Timer is created on every resume; onPause and onDestroy cancel it.
            this.timer = new Timer();
            // Period 2000 ms with no initial delay: the first pulse runs at once, then one every
            // two seconds. Each tick switches to the UI thread because Timer runs its task on a
            // background thread.
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        animation = AnimationUtils.loadAnimation(FinalView.this, R.anim.scale);
                        imageMore.startAnimation(animation);
                    });
                }
            }, 0, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the promo list to fill the grid. A fresh FinalAdapter receives this activity as
     * its listener, and a layout animation plays as the items are first laid out.
     */
    public void setMoreApps(ArrayList<MoreApp> arrayList) {
        try {
            FinalAdapter moreAppsAdapter = new FinalAdapter(getLayoutInflater(), R.layout.item_more_apps_preview, arrayList, this);
            this.rvMoreApps.setAdapter(moreAppsAdapter);
            AnimationSet animationSet = new AnimationSet(true);
            // The two-argument RotateAnimation pivots at each item's top-left corner, turning it
            // from -180 degrees back to upright over 500 ms.
            Animation rotateAnimation = new RotateAnimation(-180.0f, 0.0f);
            rotateAnimation.setDuration(500);
            animationSet.addAnimation(rotateAnimation);
            // The zero delay given to the constructor is replaced by setDelay below.
            LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animationSet, 0.0f);
            layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
            // Delay 0.1 is a fraction of the 500 ms duration, so each next item starts 50 ms after
            // the previous one.
            layoutAnimationController.setDelay(0.1f);
            layoutAnimationController.willOverlap();
            this.rvMoreApps.setLayoutAnimation(layoutAnimationController);
            moreAppsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the view tree depth first. Each group recurses into every child, and each TextView,
     * which includes buttons and edit fields, gets the typeface loaded by initViews; a group is
     * never itself restyled.
     */
    public void setfontforchilds(View view) {
        try {
            boolean isGroup = view instanceof ViewGroup;
            if (isGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setfontforchilds(viewGroup.getChildAt(i));
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(this.typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which gives false; any
     * other failure is logged and also gives false.
     */
    public static boolean isAppInstalled(FinalView finalView, String packageName) {
        boolean app_installed = false;
        try {
            PackageManager packageManager = finalView.getPackageManager();
            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app_installed;
    }

    /**
     * Posts the final bitmap through the Facebook Graph API when the current access token allows it.
     */
    public static void shareOnFacebook(FinalView finalView) {

        // Reads the static finalBitmap, so the post carries the watermarked picture built in
        // onCreate.
        Bitmap bitmap = finalBitmap;

        SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
        photoBuilder.setBitmap(bitmap);
        photoBuilder.setCaption("Give me my codez or I will ... you know, do that thing you don't like!");
        SharePhoto photo = photoBuilder.build();

        SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
        // The content holds one photo, a copy read from the captioned photo built above.
        contentBuilder.photos.add(new SharePhoto.Builder().readFrom(photo).build());
        SharePhotoContent content = new SharePhotoContent(contentBuilder);

        ShareApi shareApi = new ShareApi(content);
        HttpMethod httpMethod = HttpMethod.POST;
        boolean canShare = false;
        // An inactive token stops the share with an error logged. An active token proceeds even
        // without publish_actions, with only a warning.
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (!AccessToken.isCurrentAccessTokenActive()) {
            canShare = false;
        } else {
            Set<String> permissions = currentAccessToken.getPermissions();
            if (permissions == null || !permissions.contains("publish_actions")) {
                Log.w("ShareApi", "The publish_actions permissions are missing, the share will fail unless this app was authorized to publish in another installation.");
            }
            canShare = true;
        }
        if (!canShare) {
            ShareInternalUtility.logShareResult("error", "Insufficient permissions for sharing content via Api.");
            return;
        }

        try {
            // If validation fails, the share ends before any request is built.
            ShareContentValidation.validateForApiShare(content);
        } catch (FacebookException error) {
            ShareInternalUtility.invokeCallbackWithException(null, error);
            return;
        }

        if ((Object) content instanceof ShareLinkContent) {
            ShareLinkContent linkContent = (ShareLinkContent) (Object) content;

            LinkPostCallback callback = new LinkPostCallback(shareApi, null);

            Bundle parameters = new Bundle();
            shareApi.addCommonParameters(parameters, linkContent);
            parameters.putString(
                    "message",
                    null);
            parameters.putString(
                    "link",
                    linkContent.getContentUrl() == null ? null : linkContent.getContentUrl().toString());
            parameters.putString(
                    "picture",
                    linkContent.getImageUrl() != null ? linkContent.getImageUrl().toString() : null);
            parameters.putString("name", linkContent.getContentTitle());
            parameters.putString("description", linkContent.getContentDescription());
            parameters.putString("ref", linkContent.getRef());

            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    shareApi.getGraphPath("feed"),
                    parameters,
                    httpMethod,
                    callback)
                    .executeAsync();
        } else {

            // One GraphRequest is built for each photo. All of them share one PhotoUploadCallback
            // that is given the results and errors lists and requestCount.
            Mutable<Integer> requestCount = new Mutable<>(0);
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            ArrayList<GraphRequest> requests = new ArrayList<>();
            ArrayList results = new ArrayList<>();
            ArrayList errors = new ArrayList<>();
            PhotoUploadCallback responseCallback =
                    new PhotoUploadCallback(shareApi, results, errors, requestCount, null);

            try {
                for (SharePhoto sharePhoto : content.getPhotos()) {
                    Bundle parameters;
                    try {
                        parameters = shareApi.getSharePhotoCommonParameters(sharePhoto, content);
                    } catch (JSONException error) {
                        ShareInternalUtility.invokeCallbackWithException(null, error);
                        return;
                    }

                    Bitmap attachment = sharePhoto.getBitmap();
                    Uri imageUrl = sharePhoto.getImageUrl();
                    String caption = sharePhoto.getCaption();
                    if (caption == null) {
                        caption = null;
                    }

                    // A bitmap attachment is posted to the photos edge, falling back to me/photos
                    // when getGraphPath returns null. A photo with only an image URL uses the
                    // upload request instead, and a photo with neither is skipped.
                    if (attachment != null) {
                        String graphPath = shareApi.getGraphPath("photos");
                        if (graphPath == null) {
                            graphPath = "me/photos";
                        }
                        Bundle photoParameters = new Bundle();
                        photoParameters.putAll(parameters);
                        photoParameters.putParcelable("picture", attachment);
                        // The caption is added only when it is non-empty.
                        if (caption != null && !caption.isEmpty()) {
                            photoParameters.putString("caption", caption);
                        }
                        requests.add(new GraphRequest(
                                accessToken,
                                graphPath,
                                photoParameters,
                                httpMethod,
                                responseCallback));
                    } else if (imageUrl != null) {
                        requests.add(GraphRequest.newUploadPhotoRequest(
                                accessToken,
                                shareApi.getGraphPath("photos"),
                                imageUrl,
                                caption,
                                parameters,
                                responseCallback));
                    }
                }

                // The count is raised by the number of requests before any request runs, so it is
                // already complete when the responses arrive. With the single bitmap photo built
                // here it becomes 1.
                requestCount.value += requests.size();

                for (GraphRequest request : requests) {
                    request.executeAsync();
                }
            } catch (FileNotFoundException error) {
                ShareInternalUtility.invokeCallbackWithException(null, error);
            }
        }
    }

}

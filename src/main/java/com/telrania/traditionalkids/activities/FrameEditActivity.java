/*
 * Builds an editable picture frame from the frame descriptions in FramesActivity.items, lets the
 * user place and move photos in it, and saves the result. onCreate configures the shared image
 * loader and, when a network is active and items exist, runs BuildFramesTask, which first fetches
 * every layer image off the main thread and then stacks shapes, backgrounds, placeholder slots and
 * masked image slots into frameContainer, scaled to the screen width. Touch and click handlers
 * record the chosen slot in lastViewId. AddImageTask puts pendingBitmap into that slot, adding a
 * blurred background copy when a user_blur layer exists. The id lists tell the handlers what kind
 * of view was hit.
 */
package com.telrania.traditionalkids.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.Utils.MaskableFrameLayout;
import com.esafirm.imagepicker.features.ImagePickerMode;
import com.esafirm.imagepicker.features.ReturnMode;

import app.bitmap.ActionHandler;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.activity.result.contract.ActivityResultContracts;

import core.ImagePickerLauncher;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import geometry.Vec2;

import helpers.AdHelper;
import helpers.FrameContainerLayout;
import helpers.PickerComponents;
import helpers.PointerTracker;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import media.PickedImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import app.listeners.ActivityActionListener;
import app.listeners.ActivityProvider;
import app.listeners.DialogClickListener;
import app.listeners.FrameEditCancelListener;
import app.listeners.ResultCallback;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

import models.FrameData;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import picker.PickerComponentsHolder;
import picker.PickerConfig;
import picker.SavePath;

import app.image.FileSaveTask;

/**
 * Acts as the touch listener of placeholder slots, where it turns short presses into clicks, and
 * as the click listener of slots and shape panels, where a press inside a slot makes that slot the
 * target for the next picked image.
 */
public class FrameEditActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Display width in pixels. Every frame is laid out in a box whose longer side equals this
     * value, so it fixes the design-to-screen scales.
     */
    public int screenWidth;
    /**
     * View-local coordinates of the last press, written both by onTouch here and by
     * FrameImageView.onTouch; onClick reads them back as the press point inside the clicked view.
     */
    public int touchDownX;
    public int touchDownY;
    /**
     * Task started by the latest save tap; onDestroy cancels it if it has not already been
     * cancelled.
     */
    public FileSaveTask saveTask;
    /**
     * Frame descriptions to build. onCreate first creates an empty list, then replaces it with the
     * list held by FramesActivity.items, so both names refer to one list.
     */
    public ArrayList<FrameData> frameItems;
    /**
     * Path of an image decoded with BitmapFactory whenever a slot's own image did not load; it is
     * static, so every instance uses the same path.
     */
    public static String fallbackImagePath;
    /**
     * Process-wide loader singleton, stored here by onCreate after it is configured;
     * getImageLoader returns it to the inner tasks.
     */
    public static ImageLoader imageLoader;
    /**
     * Factors from design units to pixels on each axis. They are set for each frame item at the
     * start of its pass in buildFrameLayers and used to place every layer of that item.
     */
    public float scaleX = 0, scaleY = 0;
    public ImageView backButton;
    public ImageView saveButton;
    public RelativeLayout frameContainer;
    public Context appContext;
    public AdHelper adHelper;
    /**
     * Cleared in onPreExecute and set when the build meets a user_blur shape layer; when true,
     * AddImageTask also paints a blurred copy of the picked image as a slot background.
     */
    public boolean hasBlurBackground = false;
    /**
     * Ids of the gray placeholder slots made from user_ shape layers; onClick treats a view as a
     * slot only when its id is in this list.
     */
    public List<Integer> userViewIds = new ArrayList<>();
    /**
     * Ids of every FrameImageView created, both by the build and by AddImageTask;
     * FrameImageView.onTouch does hit testing and slot selection only for ids found here.
     */
    public List<Integer> imageViewIds = new ArrayList<>();
    /**
     * Ids of the image views created by the frame build. This is the build's share of
     * imageViewIds; AddImageTask adds its images to imageViewIds only.
     */
    public List<Integer> imageLayerIds = new ArrayList<>();
    /**
     * Ids of colored shape panels and bg_ image layers; clicks on these views reach onClick, which
     * only prints a trace line for them.
     */
    public List<Integer> shapeViewIds = new ArrayList<>();
    /**
     * Id of the view that receives the next picked image. The build sets it to each image slot as
     * it is made, so the last slot built is the default; taps and AddImageTask change it later.
     */
    public int lastViewId;
    /**
     * Non-cancelable dialog inflated from dialog_ad in onCreate.
     */
    public Dialog adDialog;
    /**
     * Picked image waiting to be placed; AddImageTask places it only when it is non-null.
     */
    public Bitmap pendingBitmap = null;
    /**
     * Banner ad view; onPause, onResume and onDestroy forward the activity lifecycle to it.
     */
    public AdView bannerAd;
    public final List<PickedImage> pickedImages = new ArrayList<>();
    /**
     * Launcher for the image picker. It is built in the constructor because an activity must
     * register for activity results before it is started.
     */
    public final ImagePickerLauncher imagePickerLauncher;

    /**
     * Registers the picker's result contract while the activity is being constructed; results are
     * delivered to a ResultCallback wrapping an ActionHandler for this activity, with code 0.
     */
    public FrameEditActivity() {
        ActionHandler actionHandler = new ActionHandler(this);
        imagePickerLauncher = new ImagePickerLauncher(new ActivityProvider(this),
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ResultCallback(actionHandler, 0)
                )
        );
    }

    /**
     * Opens the image picker for the user to select an image
     */
    public void openImagePicker() {
        // The components are published through a static holder before the picker launches, so each
        // launch replaces the components of the previous one.
        PickerComponentsHolder.components = new PickerComponents(this, true);
        // Configures single-image selection from a folder view, images only, with a camera option;
        // captured pictures are saved under the root of external storage.
        PickerConfig config = new PickerConfig();
        config.setMode(ImagePickerMode.SINGLE);
        config.language = "in";
        config.theme = R.style.AppTheme;
        config.setReturnMode(ReturnMode.ALL);
        config.folderMode = true;
        config.includeVideo = false;
        config.onlyVideo = false;
        config.arrowColor = Color.WHITE;
        config.folderTitle = "Folder";
        config.imageTitle = "Tap to select";
        config.doneButtonText = "DONE";
        config.showCamera = true;
        config.limit = 8;
        config.includeAnimation = false;
        config.setSavePath(new SavePath(Environment.getExternalStorageDirectory().getPath(), false));
        imagePickerLauncher.launch(config);
    }

    @Override
    public void onBackPressed() {

        // System back asks for confirmation instead of finishing. The dialog cannot be cancelled,
        // so the user must choose Exit, handled by DialogClickListener, or Cancel.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FrameEditActivity.this, R.style.AppTheme_CustomDialog);
        alertDialog.setTitle("Exit!");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setMessage("Do you really want to exit?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Exit", new DialogClickListener(this));
        alertDialog.setNegativeButton("Cancel", FrameEditCancelListener.INSTANCE);
        alertDialog.create().show();

    }

    @Override
    public void onCreate(Bundle bundle) {
        // The layout must be set before the views are looked up, and the image loader must be
        // initialized before BuildFramesTask uses it, so the steps below keep this order.
        super.onCreate(bundle);
        setContentView(R.layout.activity_frame_edit);
        adDialog = new Dialog(this);
        adDialog.setCancelable(false);
        adDialog.setContentView(R.layout.dialog_ad);
        adHelper = new AdHelper(this);
        frameContainer = (RelativeLayout) findViewById(R.id.container);
        backButton = (ImageView) findViewById(R.id.back);
        saveButton = (ImageView) findViewById(R.id.save);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.native_ad_container);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = getResources().getDisplayMetrics().density;
        // Pixel width of the default display; all layout scaling in buildFrameLayers derives from
        // it.
        screenWidth = metrics.widthPixels;
        // The activity itself is the context for views, dialogs and the loader configuration.
        appContext = FrameEditActivity.this;
        frameItems = new ArrayList<>();
        // getInstance returns the same loader on every call, so all activities share one
        // configuration and one cache.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(appContext);
        // The builder's defaults, set explicitly: two FIFO executors of 3 threads at priority 3.
        configBuilder.taskExecutor(DefaultConfigurationFactory.createExecutor(3, 3, QueueProcessingType.FIFO));
        configBuilder.taskExecutorForCachedImages(DefaultConfigurationFactory.createExecutor(3, 3, QueueProcessingType.FIFO));
        // Disk cache file names are taken from the hash codes of the image URLs.
        FileNameGenerator generator = new HashCodeFileNameGenerator();
        Context context = appContext;
        // With false, getCacheDirectory returns the app's internal cache folder. This folder, or
        // its uil-images subfolder, becomes the reserve folder of the disk cache.
        File cacheDir = StorageUtils.getCacheDirectory(context, false);
        File file = new File(cacheDir, "uil-images");
        // When the uil-images subfolder exists or can be created, it becomes the reserve cache
        // folder. Otherwise the folder returned above is used as is.
        if (file.exists() || file.mkdir()) {
            cacheDir = file;
        }
        // With true, the external cache folder is preferred when storage and permission allow it;
        // this is the primary folder of the disk cache.
        File sharedCacheDir = StorageUtils.getCacheDirectory(context, true);
        // UnlimitedDiskCache never evicts files. It writes to the primary folder and falls back to
        // the reserve folder when the primary one cannot be created.
        configBuilder.diskCache(new UnlimitedDiskCache(sharedCacheDir, cacheDir, generator));
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        int memoryClass = activityManager.getMemoryClass();
        // use an eighth of the app's memory class, the large one when a large heap is requested
        int cacheSize = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0
                ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
        // Example: a memory class of 192 MB gives 192 * 1048576 / 8 = 25165824 bytes, or 24 MB of
        // decoded bitmaps. The product is an int, so it stays exact only for classes under 2048
        // MB.
        configBuilder.memoryCache(new LruMemoryCache(cacheSize));
        configBuilder.imageDownloader(new BaseImageDownloader(context));
        // Image decoder with its logging turned off.
        configBuilder.imageDecoder(new BaseImageDecoder(false));
        // Turning memory caching on by default is what lets the prefetch in doInBackground serve
        // the later loadImageSync calls of buildFrameLayers from memory.
        configBuilder.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).build());
        ImageLoaderConfiguration configuration = configBuilder.build();
        // The loader is a singleton that keeps the first configuration it receives, so on a later
        // onCreate this call leaves the existing setup in place.
        imageLoader.init(configuration);
        // Uses the items FramesActivity prepared; if that field is null, no frame is built.
        frameItems = FramesActivity.items;
        boolean networkAvailableNow = false;
        ConnectivityManager cn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        NetworkInfo nf = cn != null ? cn.getActiveNetworkInfo() : null;
        if (nf != null && nf.isConnected()) {
            networkAvailableNow = true;
        }
        // When offline, only a toast is shown and the container stays empty.
        if (networkAvailableNow) {
            if (frameItems != null) {
                new BuildFramesTask().execute();
            }
        } else {
            Toast.makeText(appContext, "Plz Check your internet connection", Toast.LENGTH_SHORT).show();
        }
        // The on-screen back button cancels and finishes at once, without the confirmation that
        // onBackPressed shows.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // RESULT_CANCELED tells the caller that no frame was saved.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Each tap creates a new FileSaveTask. Its callback broadcasts the saved path
                // locally, reports RESULT_OK and closes the activity.
                saveTask = new FileSaveTask(FrameEditActivity.this, new FileSaveTask.SaveCallback() {
                    @Override
                    public void onSaved(String filePath) {
                        // Receivers registered with LocalBroadcastManager for this action get the
                        // file path under the IMAGE_PATH extra.
                        Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
                        intent.putExtra("android.intent.extra.IMAGE_PATH", filePath);
                        LocalBroadcastManager.getInstance(FrameEditActivity.this).sendBroadcast(intent);
                        // RESULT_OK is set only from the save callback, after a path has been
                        // reported.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                try {
                    // The drawing cache is enabled only for this capture, and createBitmap builds
                    // a separate bitmap from it for the task. A null cache, as for a view too
                    // large to cache, throws NullPointerException; that is printed and the
                    // activity stays open.
                    frameContainer.setDrawingCacheEnabled(true);
                    saveTask.execute(Bitmap.createBitmap(frameContainer.getDrawingCache()));
                    frameContainer.setDrawingCacheEnabled(false);
                } catch (final java.lang.NullPointerException e) {
                    e.printStackTrace();
                } catch (final java.lang.Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Created with banner size and the unit id from string resources; the lifecycle methods
        // below forward pause, resume and destroy to it.
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(getString(R.string.ad_mob_banner));
        // Clicks on the gallery button go to an ActivityActionListener bound to this activity.
        findViewById(R.id.gallery).setOnClickListener(new ActivityActionListener(this));
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity itself pauses.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    /**
     * Returns a blurred copy made with the RenderScript intrinsic blur at radius 25, the largest
     * radius it accepts. Null input gives null, and on any exception the input is returned
     * unchanged.
     */
    public Bitmap blurBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        } else {
            try {
                //Create the output bitmap from the bitmap we want to blur
                Bitmap outBitmap = Bitmap.createBitmap(bitmap);

                //Instantiate a new Renderscript
                RenderScript rs = RenderScript.create(FrameEditActivity.this);

                //Create the in/out Allocations with the Renderscript and the in/out bitmaps
                Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
                // The output allocation is backed by outBitmap, so copyTo writes the blurred
                // pixels back into that same bitmap.
                Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

                //Create an Intrinsic Blur Script using the Renderscript
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

                //Set the radius of the blur
                blurScript.setRadius(25.f);

                //Perform the Renderscript
                blurScript.setInput(allIn);
                blurScript.forEach(allOut);

                //Copy the final bitmap created by the out Allocation to the outBitmap
                allOut.copyTo(outBitmap);
                rs.destroy();

                return outBitmap;
            } catch (final NullPointerException e) {
                e.printStackTrace();

            }
            catch (final java.lang.Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the running save; as AsyncTask defines, onPostExecute then does
        // not run for it.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is answered. The picker opens only when the first requested
        // permission was granted, and a denial does nothing.
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                }
        }
    }

    @Override
    public void onResume() {
        // Resumes the banner after the activity itself resumes.
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * Turns a press and release that moved at most 5 px on each axis into a click. Example: down
     * at (100, 100) and up at (104, 97) move 4 and 3, so performClick runs; up at (107, 100) moves
     * 7, so it does not. Returning true consumes every event, so these views get clicks only
     * through this path.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        // Masking removes the pointer index, so secondary-pointer down and up events match neither
        // case.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stored as ints in the shared fields that onClick reads back.
                touchDownX = (int) motionEvent.getX();
                touchDownY = (int) motionEvent.getY();

                break;
            case MotionEvent.ACTION_UP:
                float releaseX = motionEvent.getX();
                float releaseY = motionEvent.getY();

                float differenceX = Math.abs(touchDownX - releaseX);
                float differenceY = Math.abs(touchDownY - releaseY);

                boolean isClick = (differenceX > 5 || differenceY > 5) ? false : true;

                if (isClick) {
                    // performClick reaches the view's click listener, which for user_ slots is
                    // onClick of this activity. user_blur slots have no click listener, so nothing
                    // runs for them.
                    view.performClick();
                }


                break;

        }
        return true;
    }

    /**
     * Looks the clicked view up in the id lists to tell a placeholder slot from a shape panel. For
     * a slot, a press point strictly inside its bounds makes it lastViewId, so the next picked
     * image goes there; a press on row or column 0 is ignored.
     */
    @Override
    public void onClick(final View view) {
        if (view.getTag() != null)
            Integer.parseInt(view.getTag().toString());
        boolean isUserView = false;
        boolean isShapeView = false;
        Iterator<Integer> iter = userViewIds.iterator();
        while (iter.hasNext()) {
            Integer id = iter.next();
            if (id.equals(view.getId())) {
                isUserView = true;
                break;
            }
        }
        Iterator<Integer> shapeIter = shapeViewIds.iterator();
        while (shapeIter.hasNext()) {
            Integer id = shapeIter.next();
            if (id.equals(view.getId())) {
                isShapeView = true;
                break;
            }
        }
        if (isUserView) {
            // The drawing cache is built here and read below; at the end it is destroyed and its
            // bitmap recycled.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap cellBitmap = view.getDrawingCache();
            // The bounds check is in the view's own coordinates, which keeps getPixel inside the
            // cache bitmap.
            if (touchDownX > 0 && touchDownY > 0 && touchDownX < view.getWidth() && touchDownY < view.getHeight()) {
                cellBitmap.getPixel(touchDownX, touchDownY);
                setLastViewId(this, view.getId());
            }
            view.destroyDrawingCache();
            if (cellBitmap != null && !cellBitmap.isRecycled()) cellBitmap.recycle();
        }
        if (isShapeView) {
            System.out.println("Morgan Touch new Up");
        }
    }

    /**
     * Draws its bitmap through a matrix built from pivot, scale and rotation, so the picture can
     * be dragged, pinch-scaled and turned inside its slot. Each touch first decides whether the
     * press hit the image, using the parent's mask when there is one, and then updates the
     * transform.
     */
    public class FrameImageView extends AppCompatImageView implements View.OnTouchListener, View.OnClickListener {
        public final Bitmap bitmap;
        /**
         * Pixel size of the bitmap, fixed at construction; onDraw uses it to center the bitmap on
         * the pivot.
         */
        public final int width;
        public final int height;
        /**
         * Tracks the pointers of the current gesture; onTouch reads pointers 0 and 1.
         */
        public PointerTracker pointers;
        /**
         * Becomes true once this view's id is found in imageViewIds and is never cleared
         * afterwards.
         */
        public boolean touchingImage = false;
        public Matrix matrix;
        /**
         * Center of the drawn bitmap in view coordinates. It is set to the view center on the
         * first draw and then moved by one-finger drags.
         */
        public Vec2 pivot;
        /**
         * Uniform scale, starting at 1 and multiplied on each two-finger step.
         */
        public float scale;
        /**
         * Rotation in radians; onDraw converts it to degrees for the matrix.
         */
        public float rotation;
        public Paint paint;
        /**
         * Stays false until the first onDraw, when the view has a size to center the pivot in.
         */
        public boolean pivotInitialized = false;
        public GestureDetector gestureDetector;
        /**
         * Result the gesture detector gave for the current event; it is true on the release of a
         * single tap.
         */
        public java.lang.Boolean tapDetected = false;

        public FrameImageView(Context context, Bitmap bitmap) {
            super(context, null);
            // Created with 2, the number of pointers onTouch reads.
            this.pointers = new PointerTracker(2);
            this.matrix = new Matrix();
            this.pivot = new Vec2();
            this.scale = 1;
            this.rotation = 0;
            this.bitmap = bitmap;
            // A null bitmap, as when both the slot image and the fallback failed to load, throws
            // here; the build's catch blocks then skip that slot.
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            // The view registers itself for touches; no click listener is set on it.
            setOnTouchListener(this);
            paint = new Paint();
            // Filtering, anti-aliasing and dithering smooth the bitmap when it is drawn scaled or
            // rotated.
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);
            // The tap listener answers only onSingleTapUp, so the detector reports true on a tap's
            // release and false on other events.
            gestureDetector = new GestureDetector(FrameEditActivity.this, new TapGestureListener());
        }

        @Override
        public void onDraw(final Canvas canvas) {
            super.onDraw(canvas);

            // The pivot starts at the view center on the first draw, once layout has given the
            // view a size.
            if (!pivotInitialized) {
                pivot.x = getWidth() / 2;
                pivot.y = getHeight() / 2;
                pivotInitialized = true;
            }
            // The matrix is rebuilt on every draw: the bitmap center is moved to the origin,
            // rotated, scaled and then moved to the pivot. Example: a 200x100 bitmap in a 400x400
            // view at scale 1 with no rotation has its corner at (-100, -50) + (200, 200) = (100,
            // 150).
            matrix.reset();
            matrix.postTranslate(-width / 2f, -height / 2f);
            // rotation is kept in radians, and postRotate takes degrees.
            matrix.postRotate((float) (rotation * 180.0 / Math.PI));
            matrix.postScale(scale, scale);
            matrix.postTranslate(pivot.x, pivot.y);

            canvas.drawBitmap(bitmap, matrix, paint);

        }

        /**
         * Claims single-tap releases so that the detector reports them to onTouch as handled.
         */
        public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onSingleTapUp(final MotionEvent e) {

                return true;
            }
        }

        /**
         * Notes whether the event is a tap, checks whether the press hit the visible part of this
         * image and, on a tap, makes this view lastViewId. It then feeds the event to the pointer
         * tracker to move, scale or rotate the image, and redraws. It returns false only for a
         * press on a fully transparent mask pixel, so that views below can take the event.
         */
        @Override
        public boolean onTouch(final View view, final MotionEvent motionEvent) {
            tapDetected = gestureDetector.onTouchEvent(motionEvent);
            Iterator<Integer> iter = imageViewIds.iterator();
            while (iter.hasNext()) {
                Integer id = iter.next();
                if (id.equals(view.getId())) {
                    touchingImage = true;
                    break;
                }
            }
            if (touchingImage) {
                // Stored in the activity's shared fields, in this view's coordinates.
                touchDownX = (int) motionEvent.getX();
                touchDownY = (int) motionEvent.getY();
                if (view.getParent() instanceof MaskableFrameLayout) {
                    MaskableFrameLayout p = (MaskableFrameLayout) view.getParent();
                    // Points on row or column 0, or outside the view, are not tested against the
                    // mask, and the event goes on to the transform step.
                    if (touchDownX > 0 && touchDownY > 0 && touchDownX < view.getWidth() && touchDownY < view.getHeight()) {

                        int pixelColor = p.getMaskBitmap().getPixel(touchDownX, touchDownY);

                        // Opaque black and every other non-transparent mask pixel count as a hit,
                        // and only a tap selects the slot; a fully transparent pixel passes the
                        // event on.
                        if (pixelColor == Color.parseColor("#ff000000")) {
                            if (tapDetected) {
                                setLastViewId(FrameEditActivity.this, view.getId());
                            }
                        } else if (pixelColor == Color.TRANSPARENT || pixelColor == 0) {
                            // This the fail safe, if we didn't touch a solid pixel on the image,
                            // then return false so that the image below this may get the touch event.
                            return false;
                        } else {

                            if (tapDetected) {
                                setLastViewId(FrameEditActivity.this, view.getId());
                            }
                        }

                    }
                } else if (view.getParent() instanceof FrameLayout) {
                    // With a plain frame parent there is no mask, so a tap selects the slot on its
                    // release.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (tapDetected) {
                            setLastViewId(FrameEditActivity.this, view.getId());
                        }
                    }
                }

            }
            try {
                // With one pointer, the position the tracker reports for pointer 0 after the
                // release and reset is added to the pivot, which drags the image.
                pointers.track(motionEvent);

                if (pointers.pointerCount() == 1) {
                    pointers.releasePointer(0);
                    pointers.resetPointer(0);
                    Vec2 position = pointers.position(0);
                    pivot.x += position.x;
                    pivot.y += position.y;

                } else if (pointers.pointerCount() == 2) {
                    pointers.releasePointer(0);
                    pointers.resetPointer(0);
                    pointers.releasePointer(1);
                    pointers.resetPointer(1);
                    // With two pointers, the scale is multiplied by the ratio of the two vectors'
                    // lengths and the rotation changes by the angle between them. Example: lengths
                    // 150 and 100 multiply the scale by 1.5; pp along +y and p0 along +x give
                    // angle 0 - pi/2, so rotation grows by pi/2, drawn as 90 degrees.
                    Vec2 pp = PointerTracker.difference(pointers.points[0], pointers.points[1]);
                    Vec2 p0 = pointers.delta(0, 1);
                    float pointDistance = pp.magnitude();
                    float deltaDistance = p0.magnitude();
                    // A zero-length delta would divide by zero, so in that case the scale stays
                    // unchanged.
                    if (deltaDistance != 0) scale *= pointDistance / deltaDistance;
                    Vec2 ppDirection = Vec2.normalized(pp);
                    Vec2 p0Direction = Vec2.normalized(p0);
                    float angle = (float) (Math.atan2(p0Direction.y, p0Direction.x) - Math.atan2(ppDirection.y, ppDirection.x));
                    rotation -= angle;
                }
                // Redraws so that onDraw rebuilds the matrix from the new values. If the tracker
                // throws, the redraw is skipped but the event is still consumed.
                invalidate();
            } catch (final java.lang.Throwable e) {

            }
            return true;
        }

        @Override
        public void onClick(final View view) {
        }
    }

    /**
     * Builds the frame in two steps. doInBackground fetches every image the frame items name into
     * the loader's caches; onPostExecute then creates the views on the main thread. A progress
     * dialog covers the whole build and is dismissed at the end of buildFrameLayers, even after a
     * failure.
     */
    @SuppressLint("StaticFieldLeak")
    public class BuildFramesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created with the activity context when the task is constructed, which onCreate does on
         * the main thread.
         */
        public ProgressDialog progressDialog = new ProgressDialog(appContext);
        public Bitmap imgbitmap = null;
        public Bitmap framebitmap = null;
        public Bitmap maskbitmap = null;

        @Override
        public void onPreExecute() {
            // If the activity is already finishing, the dialog is not shown.
            if (!FrameEditActivity.this.isFinishing()) {
                progressDialog.setTitle("Creating...");
                progressDialog.setCancelable(false);
                SpannableString spannableString = new SpannableString("please wait..!");
                // The font is loaded from the assets folder and applied over the whole message.
                Typeface font = Typeface.createFromAsset(FrameEditActivity.this.getAssets(), "Montserrat-Regular.ttf");
                spannableString.setSpan(font, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressDialog.setMessage(spannableString);
                progressDialog.setIcon(R.mipmap.ic_launcher);
                progressDialog.show();
                // Cleared before the build, so that only a user_blur layer found in this build
                // turns blurring on.
                hasBlurBackground = false;
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            // The layer images are fetched here, off the main thread, into the loader's memory
            // cache, where buildFrameLayers then finds them.
            for (FrameData item : getFrameItems(FrameEditActivity.this)) {
                // Null layer lists, null element lists and null file names are skipped.
                if (item.getLayers() == null) continue;
                for (FrameData.Layer layer : item.getLayers()) {
                    // Each URL is baseUrl plus the file name, the same string buildFrameLayers
                    // requests, so its lookups hit these cached entries.
                    if (layer.getFileName() != null) getImageLoader().loadImageSync(FramesActivity.baseUrl + layer.getFileName());
                    if (layer.getElements() == null) continue;
                    for (FrameData.Layer.Element element : layer.getElements()) {
                        if (element.getFileName() != null) getImageLoader().loadImageSync(FramesActivity.baseUrl + element.getFileName());
                    }
                }
            }
            // After the prefetch the background thread stays busy for two more seconds, so the
            // views are built at least that long after the images are in.
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                // just spinning until current time is equal to end.
            }
            return null;
        }

        /**
         * Runs on the main thread. For each frame item it sizes frameContainer to fit the screen
         * width, computes the scales and, for group items, adds one view per layer in layer order,
         * so later layers are drawn above earlier ones. Any exception that is not caught inside a
         * layer ends the whole build and keeps the views added so far.
         */
        @SuppressLint("ClickableViewAccessibility")
        public void buildFrameLayers() {
            // Shared by all branches. Each layer overwrites them with its own scaled box, and a
            // non-image element of a multi-element group overwrites them again for the elements
            // after it.
            int width, height, x, y;
            try {
                // The item list is read through the static accessor on every use, and the loop
                // runs once per item.
                for (int f = 0; f < getFrameItems(FrameEditActivity.this).size(); f++) {
                    // Square frame: both scales are screenWidth / side. Example: a 1080 x 1080
                    // design on a 720 px screen gives scales of 0.667 and a 720 x 720 container.
                    if (getFrameItems(FrameEditActivity.this).get(f).getWidth() == getFrameItems(FrameEditActivity.this).get(f).getHeight()) {
                        scaleX = (float) getScreenWidth(FrameEditActivity.this) / getFrameItems(FrameEditActivity.this).get(f).getWidth();
                        scaleY = (float) getScreenWidth(FrameEditActivity.this) / getFrameItems(FrameEditActivity.this).get(f).getHeight();
                        width = getScreenWidth(FrameEditActivity.this);
                        height = getScreenWidth(FrameEditActivity.this);

                    } else if (getFrameItems(FrameEditActivity.this).get(f).getWidth() >= getFrameItems(FrameEditActivity.this).get(f).getHeight()) {
                        // Wide frame: the width fills the screen and the height follows the aspect
                        // ratio. Example: a 1200 x 800 design on 720 px gives aspect 0.667, a 720
                        // x 480 container and both scales 0.6.
                        if (getFrameItems(FrameEditActivity.this).get(f).getWidth() > getFrameItems(FrameEditActivity.this).get(f).getHeight()) {
                            float aspect_ratio = (float) getFrameItems(FrameEditActivity.this).get(f).getHeight() / (float) getFrameItems(FrameEditActivity.this).get(f).getWidth();
                            scaleY = (getScreenWidth(FrameEditActivity.this) * aspect_ratio) / getFrameItems(FrameEditActivity.this).get(f).getHeight();
                            scaleX = (float) getScreenWidth(FrameEditActivity.this) / getFrameItems(FrameEditActivity.this).get(f).getWidth();
                            width = getScreenWidth(FrameEditActivity.this);
                            height = (int) (getScreenWidth(FrameEditActivity.this) * aspect_ratio);
                        } else {
                            width = 0;
                            height = 0;
                        }
                    } else {
                        // Tall frame: the height equals screenWidth and the width follows the
                        // aspect ratio. Example: an 800 x 1200 design on 720 px gives a 480 x 720
                        // container and both scales 0.6.
                        float aspect_ratio = (float) getFrameItems(FrameEditActivity.this).get(f).getWidth() / (float) getFrameItems(FrameEditActivity.this).get(f).getHeight();
                        scaleY = (float) getScreenWidth(FrameEditActivity.this) / getFrameItems(FrameEditActivity.this).get(f).getHeight();
                        scaleX = getScreenWidth(FrameEditActivity.this) * aspect_ratio / getFrameItems(FrameEditActivity.this).get(f).getWidth();
                        width = (int) (getScreenWidth(FrameEditActivity.this) * aspect_ratio);
                        height = getScreenWidth(FrameEditActivity.this);

                    }

                    // This runs once per frame item, so with several items the last one's size
                    // decides the container.
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(width, height);
                    containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    frameContainer.setLayoutParams(containerParams);
                    RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(width, height);
                    centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    frameContainer.setLayoutParams(centerParams);
                    // Only group items get layers; items of any other type only size the
                    // container.
                    if (getFrameItems(FrameEditActivity.this).get(f).getType().equalsIgnoreCase("group")) {
                        for (int lay = 0; lay < getFrameItems(FrameEditActivity.this).get(f).getLayers().size(); lay++) {
                            // Shape layer: its box is scaled from design units. Example: x 100 and
                            // width 500 at scale 0.6 give a margin of 60 and a width of 300.
                            if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getType().equalsIgnoreCase("shape")) {
                                x = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getX() * getScaleX(FrameEditActivity.this));
                                y = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getY() * getScaleY(FrameEditActivity.this));
                                width = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getWidth() * getScaleX(FrameEditActivity.this));
                                height = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getHeight() * getScaleY(FrameEditActivity.this));
                                String color = getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getColor();
                                // 0x-prefixed colors are rewritten as #-prefixed ones for
                                // Color.parseColor. A color parseColor cannot read throws, and
                                // through the outer catch this ends the build. The color is read
                                // for user_ layers too, so a null color also ends it.
                                color = color.replace("0x", "#");
                                // user_ shapes become gray placeholder slots, registered in
                                // userViewIds so that onClick recognizes them.
                                if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getName().startsWith("user_")) {
                                    FrameLayout userLayer;
                                    // A user_blur slot turns blurring on for AddImageTask. It has
                                    // no click listener, so a tap on it never changes lastViewId.
                                    if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getName().startsWith("user_blur")) {
                                        hasBlurBackground = true;
                                        userLayer = new FrameLayout(appContext);
                                        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(width, height);
                                        frameParams.leftMargin = x;
                                        frameParams.topMargin = y;
                                        userLayer.setLayoutParams(frameParams);
                                        userLayer.setOnTouchListener(FrameEditActivity.this);
                                        // generateViewId returns ids that do not clash with ids
                                        // from the layout resources.
                                        final int id = View.generateViewId();
                                        userLayer.setId(id);
                                        getUserViewIds(FrameEditActivity.this).add(id);
                                        userLayer.setBackgroundColor(Color.GRAY);

                                        frameContainer.addView(userLayer);
                                    } else {
                                        userLayer = new FrameLayout(appContext);
                                        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(width, height);
                                        frameParams.leftMargin = x;
                                        frameParams.topMargin = y;
                                        userLayer.setLayoutParams(frameParams);
                                        // Touches go to the activity's onTouch, which turns a
                                        // short press into a click that onClick handles.
                                        userLayer.setOnTouchListener(FrameEditActivity.this);
                                        userLayer.setOnClickListener(FrameEditActivity.this);
                                        final int id = View.generateViewId();
                                        userLayer.setId(id);
                                        getUserViewIds(FrameEditActivity.this).add(id);
                                        userLayer.setBackgroundColor(Color.GRAY);
                                        frameContainer.addView(userLayer);
                                    }
                                } else {
                                    // Any other shape becomes a panel filled with its color;
                                    // clicks on it reach onClick, which only logs them.
                                    FrameLayout shapeLayer = new FrameLayout(appContext);
                                    RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(width, height);
                                    frameParams.leftMargin = x;
                                    frameParams.topMargin = y;
                                    shapeLayer.setLayoutParams(frameParams);
                                    shapeLayer.setOnClickListener(FrameEditActivity.this);
                                    final int id = View.generateViewId();
                                    shapeLayer.setId(id);
                                    getShapeViewIds(FrameEditActivity.this).add(id);
                                    shapeLayer.setBackgroundColor(Color.parseColor(color));
                                    frameContainer.addView(shapeLayer);
                                }
                            }
                            // Group layer: its box is scaled the same way as a shape's. The shape
                            // test above is a separate if, and the image test further down is the
                            // else of this one.
                            if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getType().equalsIgnoreCase("group")) {
                                x = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getX() * getScaleX(FrameEditActivity.this));
                                y = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getY() * getScaleY(FrameEditActivity.this));
                                width = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getWidth() * getScaleX(FrameEditActivity.this));
                                height = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getHeight() * getScaleY(FrameEditActivity.this));
                                // Single-element group: a bg_ image fills an image slot, and a
                                // mask_ element builds a masked slot around whatever image
                                // framebitmap holds.
                                if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().size() == 1) {
                                    for (int element = 0; element < getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().size(); element++) {
                                        if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getType().equalsIgnoreCase("image")) {
                                            if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getName().startsWith("bg_")) {
                                                String filename = FramesActivity.baseUrl + getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getFileName();
                                                try {
                                                    // buildFrameLayers runs on the main thread from
                                                    // onPostExecute, and loadSync takes the image from the
                                                    // memory cache that doInBackground filled, or loads it
                                                    // there. Relaxing StrictMode keeps the default
                                                    // main-thread policy from rejecting those loads. The
                                                    // relaxed policy stays set on the main thread
                                                    // afterwards.
                                                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                                            .permitAll().build();
                                                    StrictMode.setThreadPolicy(policy);
                                                    // framebitmap is a task field, so it also feeds
                                                    // later mask_ elements of other layers that load no
                                                    // bg_ image of their own.
                                                    framebitmap = getImageLoader().loadImageSync(filename);
                                                    try {
                                                        // Outer layout of the slot, placed at the layer box
                                                        // by its margins.
                                                        FrameLayout userLayer = new FrameLayout(appContext);
                                                        RelativeLayout.LayoutParams frameParams1 = new RelativeLayout.LayoutParams(width, height);
                                                        frameParams1.leftMargin = x;
                                                        frameParams1.topMargin = y;
                                                        userLayer.setLayoutParams(frameParams1);
                                                        FrameImageView imageView;
                                                        if (framebitmap != null) {
                                                            // Scaled to the layer box without filtering. Added
                                                            // to a FrameLayout with default params, the view
                                                            // fills the box, so at scale 1 the bitmap covers it
                                                            // exactly.
                                                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(framebitmap, width, height, false);

                                                            imageView = new FrameImageView(appContext, scaledBitmap);
                                                        } else {

                                                            // When the image did not load, the file at
                                                            // fallbackImagePath is shown at its own size.
                                                            imageView = new FrameImageView(appContext, BitmapFactory.decodeFile(fallbackImagePath));
                                                        }
                                                        final int id = View.generateViewId();
                                                        // Each new image slot becomes lastViewId, so after
                                                        // the build the last slot built receives the first
                                                        // picked image.
                                                        lastViewId = id;
                                                        imageView.setId(id);
                                                        imageViewIds.add(id);
                                                        imageLayerIds.add(id);
                                                        // The slot layout and its image share one id.
                                                        // findViewById checks a parent before its children,
                                                        // so AddImageTask finds this FrameLayout.
                                                        userLayer.setId(id);
                                                        userLayer.removeAllViews();
                                                        userLayer.addView(imageView);
                                                        frameContainer.addView(userLayer);
                                                    } catch (Exception e) {
                                                        Log.i("TAG", "onPostExecute: 1 is null");
                                                    }
                                                } catch (Exception e) {
                                                    Log.i("TAG", "onPostExecute: 1 is null");
                                                }

                                            }
                                        }
                                        // mask_ is tested whatever the element's type. The mask
                                        // comes from this element; the picture under it is
                                        // framebitmap from an earlier bg_ load, or the fallback.
                                        if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getName().startsWith("mask_")) {
                                            String filename = FramesActivity.baseUrl + getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getFileName();
                                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                                    .permitAll().build();
                                            StrictMode.setThreadPolicy(policy);
                                            maskbitmap = getImageLoader().loadImageSync(filename);
                                            try {
                                                FrameLayout userLayer;
                                                // Both scales are the screen-to-design ratio
                                                // computed in two ways, so they compare unequal only
                                                // through float rounding. When unequal, the outer
                                                // layout takes the layer box; when equal, it takes a
                                                // screenWidth square and only the masked view is
                                                // offset to the box.
                                                if (getScaleX(FrameEditActivity.this) != getScaleY(FrameEditActivity.this)) {
                                                    userLayer = new FrameContainerLayout(appContext);
                                                    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, height);
                                                    frameParams.leftMargin = x;
                                                    frameParams.topMargin = y;
                                                    userLayer.setLayoutParams(frameParams);
                                                    FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(width, height);
                                                    frameParams1.leftMargin = x;
                                                    frameParams1.topMargin = y;
                                                    // Inflated without attaching; the
                                                    // MaskableFrameLayout with id maskimage is then
                                                    // taken from the inflated tree.
                                                    View frameLayoutInflate = getLayoutInflater()
                                                            .inflate(R.layout.maskableframelayout, userLayer, false);
                                                    MaskableFrameLayout maskable = (MaskableFrameLayout) frameLayoutInflate
                                                            .findViewById(R.id.maskimage);
                                                    maskable.setLayoutParams(frameParams1);
                                                    try {
                                                        // If setMask throws, this is logged and the slot is
                                                        // still built.
                                                        maskable.setMask(new BitmapDrawable(maskbitmap));
                                                    } catch (Exception e) {
                                                        Log.i("TAG", "onPostExecute: 5 is null");
                                                    }
                                                    FrameImageView imageView;
                                                    if (framebitmap != null) {
                                                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(framebitmap, width, height, false);
                                                        imageView = new FrameImageView(appContext, scaledBitmap);
                                                    } else {
                                                        imageView = new FrameImageView(appContext, BitmapFactory.decodeFile(fallbackImagePath));
                                                    }
                                                    final int id = View.generateViewId();
                                                    lastViewId = id;

                                                    imageView.setId(id);
                                                    imageViewIds.add(id);
                                                    imageLayerIds.add(id);
                                                    // The nesting is FrameContainerLayout, then the
                                                    // masked layout, then the FrameImageView, and only
                                                    // the image carries the id. AddImageTask finds the
                                                    // image and, when its parent is a FrameLayout,
                                                    // replaces it there and puts any blurred copy on
                                                    // this FrameContainerLayout.
                                                    maskable.removeAllViews();
                                                    maskable.addView(imageView);
                                                    userLayer.removeAllViews();
                                                    userLayer.addView(maskable);

                                                    frameContainer.addView(userLayer);
                                                } else {
                                                    userLayer = new FrameContainerLayout(appContext);
                                                    // In this case the outer layout is a screenWidth
                                                    // square at the container's origin, and only the
                                                    // masked view carries the box offset.
                                                    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(getScreenWidth(FrameEditActivity.this), getScreenWidth(FrameEditActivity.this));
                                                    userLayer.setLayoutParams(frameParams);
                                                    FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(width, height);
                                                    frameParams1.leftMargin = x;
                                                    frameParams1.topMargin = y;
                                                    View frameLayoutInflate = getLayoutInflater()
                                                            .inflate(R.layout.maskableframelayout, userLayer, false);
                                                    MaskableFrameLayout maskable = (MaskableFrameLayout) frameLayoutInflate
                                                            .findViewById(R.id.maskimage);
                                                    maskable.setLayoutParams(frameParams1);
                                                    try {
                                                        maskable.setMask(new BitmapDrawable(maskbitmap));
                                                    } catch (Exception e) {
                                                        Log.i("TAG", "onPostExecute: 5 is null");
                                                    }
                                                    FrameImageView imageView;
                                                    if (framebitmap != null) {
                                                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(framebitmap, width, height, false);
                                                        imageView = new FrameImageView(appContext, scaledBitmap);
                                                    } else {
                                                        imageView = new FrameImageView(appContext, BitmapFactory.decodeFile(fallbackImagePath));
                                                    }
                                                    final int id = View.generateViewId();
                                                    lastViewId = id;

                                                    imageView.setId(id);
                                                    imageViewIds.add(id);
                                                    imageLayerIds.add(id);
                                                    maskable.removeAllViews();
                                                    maskable.addView(imageView);
                                                    userLayer.removeAllViews();
                                                    userLayer.addView(maskable);

                                                    frameContainer.addView(userLayer);
                                                }
                                            } catch (Exception e) {
                                                Log.i("TAG", "onPostExecute: 1 is null");
                                                // A failure in a masked slot is shown in a toast
                                                // with the exception message, and the build goes on
                                                // with the next element.
                                                Toast.makeText(appContext, "exception10" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }
                                } else {
                                    // Multi-element group: elements are handled in order. bg_
                                    // images only load framebitmap, so a bg_ element must come
                                    // before the mask_ element it is meant to fill.
                                    for (int element = 0; element < getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().size(); element++) {
                                        if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getType().equalsIgnoreCase("image")) {
                                            if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getName().startsWith("bg_")) {
                                                String filename = FramesActivity.baseUrl + getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getFileName();
                                                try {
                                                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                                            .permitAll().build();
                                                    StrictMode.setThreadPolicy(policy);
                                                    framebitmap = getImageLoader().loadImageSync(filename);
                                                } catch (Exception e) {
                                                    Log.i("TAG", "onPostExecute: 1 is null");
                                                    Toast.makeText(appContext, "exception10" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getName().startsWith("mask_")) {
                                                String filename = FramesActivity.baseUrl + getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getFileName();
                                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                                        .permitAll().build();
                                                StrictMode.setThreadPolicy(policy);
                                                maskbitmap = getImageLoader().loadImageSync(filename);
                                                try {
                                                    FrameLayout userLayer;
                                                    if (getScaleX(FrameEditActivity.this) != getScaleY(FrameEditActivity.this)) {
                                                        userLayer = new FrameContainerLayout(appContext);
                                                        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, height);
                                                        frameParams.leftMargin = x;
                                                        frameParams.topMargin = y;
                                                        userLayer.setLayoutParams(frameParams);
                                                        FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(width, height);
                                                        frameParams1.leftMargin = x;
                                                        frameParams1.topMargin = y;
                                                        // Inflating with userLayer as the root attaches the
                                                        // layout and returns userLayer, so the lookup
                                                        // searches inside it; removeAllViews then leaves the
                                                        // masked view as the only child.
                                                        View frameLayoutInflate = LayoutInflater.from(FrameEditActivity.this)
                                                                .inflate(R.layout.maskableframelayout, userLayer);
                                                        MaskableFrameLayout maskable = (MaskableFrameLayout) frameLayoutInflate
                                                                .findViewById(R.id.maskimage);
                                                        maskable.setLayoutParams(frameParams1);
                                                        try {
                                                            maskable.setMask(new BitmapDrawable(maskbitmap));
                                                        } catch (Exception e) {
                                                            Log.i("TAG", "onPostExecute: 5 is null");
                                                        }
                                                        FrameImageView imageView;
                                                        if (framebitmap != null) {
                                                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(framebitmap, width, height, false);
                                                            imageView = new FrameImageView(appContext, scaledBitmap);
                                                        } else {
                                                            imageView = new FrameImageView(appContext, BitmapFactory.decodeFile(fallbackImagePath));
                                                        }
                                                        final int id = View.generateViewId();
                                                        lastViewId = id;

                                                        imageView.setId(id);
                                                        imageViewIds.add(id);
                                                        imageLayerIds.add(id);
                                                        maskable.removeAllViews();
                                                        maskable.addView(imageView);
                                                        userLayer.removeAllViews();
                                                        userLayer.addView(maskable);

                                                        frameContainer.addView(userLayer);
                                                    } else {
                                                        userLayer = new FrameContainerLayout(appContext);
                                                        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(getScreenWidth(FrameEditActivity.this), getScreenWidth(FrameEditActivity.this));
                                                        userLayer.setLayoutParams(frameParams);
                                                        FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(width, height);
                                                        frameParams1.leftMargin = x;
                                                        frameParams1.topMargin = y;
                                                        View frameLayoutInflate = LayoutInflater.from(FrameEditActivity.this)
                                                                .inflate(R.layout.maskableframelayout, userLayer);
                                                        MaskableFrameLayout maskable = (MaskableFrameLayout) frameLayoutInflate
                                                                .findViewById(R.id.maskimage);
                                                        maskable.setLayoutParams(frameParams1);
                                                        try {
                                                            maskable.setMask(new BitmapDrawable(maskbitmap));
                                                        } catch (Exception e) {
                                                            Log.i("TAG", "onPostExecute: 5 is null");
                                                        }
                                                        FrameImageView imageView;
                                                        if (framebitmap != null) {
                                                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(framebitmap, width, height, false);
                                                            imageView = new FrameImageView(appContext, scaledBitmap);
                                                        } else {
                                                            imageView = new FrameImageView(appContext, BitmapFactory.decodeFile(fallbackImagePath));
                                                        }
                                                        final int id = View.generateViewId();
                                                        lastViewId = id;

                                                        imageView.setId(id);
                                                        imageViewIds.add(id);
                                                        imageLayerIds.add(id);
                                                        maskable.removeAllViews();
                                                        maskable.addView(imageView);
                                                        userLayer.removeAllViews();
                                                        userLayer.addView(maskable);

                                                        frameContainer.addView(userLayer);
                                                    }
                                                } catch (Exception e) {
                                                    Log.i("TAG", "onPostExecute: 1 is null");
                                                }

                                            }
                                        } else {
                                            // Non-image element: drawn as a plain panel in its own
                                            // scaled box with the image as its background. It is
                                            // in no id list and has no listener, so touches pass
                                            // through it. If the load fails, nothing is added.
                                            x = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getX() * getScaleX(FrameEditActivity.this));
                                            y = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getY() * getScaleY(FrameEditActivity.this));
                                            width = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getWidth() * getScaleX(FrameEditActivity.this));
                                            height = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getHeight() * getScaleY(FrameEditActivity.this));
                                            String filename = FramesActivity.baseUrl + getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getElements().get(element).getFileName();
                                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                                    .permitAll().build();
                                            StrictMode.setThreadPolicy(policy);
                                            // Loaded into imgbitmap, a task field that later image
                                            // layers reuse.
                                            imgbitmap = getImageLoader().loadImageSync(filename);
                                            if (imgbitmap != null) {
                                                try {
                                                    FrameLayout userLayer = new FrameLayout(appContext);
                                                    FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(width, height);
                                                    frameParams1.leftMargin = x;
                                                    frameParams1.topMargin = y;
                                                    userLayer.setLayoutParams(frameParams1);
                                                    userLayer.setBackground(new BitmapDrawable(imgbitmap));
                                                    frameContainer.addView(userLayer);
                                                } catch (Exception e) {
                                                    Log.i("TAG", "onPostExecute: 1 is null");
                                                }
                                            }
                                        }

                                    }
                                }


                            } else if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getType().equalsIgnoreCase("image")) {
                                // user_ image layer: an image slot shown at the image's own pixel
                                // size, centered in the layer box; unlike bg_ images, it is not
                                // scaled to the box.
                                if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getName().startsWith("user_")) {
                                    x = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getX() * getScaleX(FrameEditActivity.this));
                                    y = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getY() * getScaleY(FrameEditActivity.this));
                                    width = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getWidth() * getScaleX(FrameEditActivity.this));
                                    height = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getHeight() * getScaleY(FrameEditActivity.this));
                                    String filename = FramesActivity.baseUrl + getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getFileName();
                                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                            .permitAll().build();
                                    StrictMode.setThreadPolicy(policy);
                                    imgbitmap = getImageLoader().loadImageSync(filename);
                                    try {
                                        FrameLayout userLayer = new FrameLayout(appContext);
                                        FrameLayout.LayoutParams frameParams10 = new FrameLayout.LayoutParams(width, height);
                                        frameParams10.leftMargin = x;
                                        frameParams10.topMargin = y;
                                        userLayer.setLayoutParams(frameParams10);
                                        FrameImageView imageView;
                                        if (imgbitmap != null) {

                                            imageView = new FrameImageView(appContext, imgbitmap);
                                        } else {
                                            imageView = new FrameImageView(appContext, BitmapFactory.decodeFile(fallbackImagePath));
                                        }
                                        final int id = View.generateViewId();
                                        lastViewId = id;

                                        imageView.setId(id);
                                        imageViewIds.add(id);
                                        imageLayerIds.add(id);
                                        // Same shared id as the bg_ image slots, so AddImageTask
                                        // finds the FrameLayout.
                                        userLayer.setId(id);
                                        userLayer.removeAllViews();
                                        userLayer.addView(imageView);
                                        frameContainer.addView(userLayer);

                                    } catch (Exception e) {
                                        Log.i("TAG", "onPostExecute: 1 is null");
                                    }
                                }
                                // bg_ image layer: covers the whole frame with the image, using
                                // the container's size and centering rule instead of its own box.
                                // It is registered as a shape panel, so clicks on it only log.
                                if (getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getName().startsWith("bg_")) {
                                    x = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getX() * getScaleX(FrameEditActivity.this));
                                    y = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getY() * getScaleY(FrameEditActivity.this));
                                    width = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getWidth() * getScaleX(FrameEditActivity.this));
                                    height = Math.round(getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getHeight() * getScaleY(FrameEditActivity.this));
                                    String filename = FramesActivity.baseUrl + getFrameItems(FrameEditActivity.this).get(f).getLayers().get(lay).getFileName();
                                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                            .permitAll().build();
                                    StrictMode.setThreadPolicy(policy);
                                    imgbitmap = getImageLoader().loadImageSync(filename);
                                    try {
                                        FrameLayout userLayer = new FrameLayout(appContext);
                                        // containerParams is the centered params object built for
                                        // this item.
                                        userLayer.setLayoutParams(containerParams);
                                        userLayer.setOnClickListener(FrameEditActivity.this);
                                        final int id = View.generateViewId();
                                        userLayer.setId(id);
                                        getShapeViewIds(FrameEditActivity.this).add(id);
                                        userLayer.setBackgroundDrawable(new BitmapDrawable(imgbitmap));
                                        frameContainer.addView(userLayer);
                                    } catch (Exception e) {
                                        Log.i("TAG", "onPostExecute: 1 is null");
                                    }
                                }
                            }
                        }
                    }

                }
            } catch (Exception ex) {
                // any failure here stops building the remaining layers
            }
            // Dismissed here after both success and failure, unless the activity is finishing.
            if (!FrameEditActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }
        }


        /**
         * Runs on the main thread once the prefetch and the wait have ended, which is where views
         * must be created.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onPostExecute(Void result) {
            // Create Frame
            buildFrameLayers();
        }
    }

    /**
     * Shows a loading dialog and then, on the main thread, places pendingBitmap into the view
     * named by lastViewId and makes the new image the next target. Its background step returns
     * null at once.
     */
    @SuppressLint("StaticFieldLeak")
    public class AddImageTask extends AsyncTask<String, Void, String> {

        public ProgressDialog progressDialog = new ProgressDialog(FrameEditActivity.this);

        @Override
        public void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // The dialog is closed first, so it closes even when placing the image fails.
                progressDialog.dismiss();

                // Without a pending image, only the dialog is closed.
                if (pendingBitmap != null) {
                    // The picked image is shown at its own size, centered, and can be dragged and
                    // scaled like any slot image.
                    FrameImageView imageView = new FrameImageView(FrameEditActivity.this, pendingBitmap);
                    final int id = View.generateViewId();

                    imageView.setId(id);
                    // Added to imageViewIds so that its touches are hit-tested and can select its
                    // slot; it is not added to imageLayerIds.
                    imageViewIds.add(id);
                    // A FrameLayout target is either a slot layout that shares the id of its image
                    // or a gray user_ placeholder, which has no children.
                    if (findViewById(lastViewId) instanceof FrameLayout) {

                        FrameLayout userLayer = (FrameLayout) findViewById(lastViewId);
                        // With a masked layout as the first child, the new image replaces its
                        // content. With blur on, a blurred copy becomes the background of the
                        // layout's parent, which must be a FrameContainerLayout or the cast throws
                        // into the outer catch.
                        if (userLayer.getChildAt(0) instanceof MaskableFrameLayout) {
                            MaskableFrameLayout maskable = (MaskableFrameLayout) userLayer.getChildAt(0);

                            if (maskable != null) {
                                maskable.removeAllViews();
                                maskable.addView(imageView);
                                FrameContainerLayout container = (FrameContainerLayout) userLayer.getParent();
                                // A copy is blurred, so pendingBitmap itself stays as it is shown.
                                Bitmap newBitmap = pendingBitmap.copy(pendingBitmap.getConfig(), pendingBitmap.isMutable());
                                if (hasBlurBackground) {
                                    newBitmap = blurBitmap(newBitmap);
                                    if (container != null) {
                                        container.setBackground(new BitmapDrawable(newBitmap));
                                    }
                                }

                            }

                        } else {
                            // Otherwise the layout ends up holding only the new image, with the
                            // blurred copy as its background when blur is on.
                            if (hasBlurBackground) {
                                Bitmap newBitmap = pendingBitmap.copy(pendingBitmap.getConfig(), pendingBitmap.isMutable());

                                Bitmap blured = blurBitmap(newBitmap);
                                userLayer.setBackground(new BitmapDrawable(blured));
                            } else {
                                userLayer.removeAllViews();
                                userLayer.addView(imageView);

                            }
                            userLayer.removeAllViews();
                            userLayer.addView(imageView);
                        }

                    } else if (findViewById(lastViewId) instanceof FrameImageView) {
                        // A FrameImageView target is the image of a masked slot or an image placed
                        // earlier. When its parent is a FrameLayout, the new image replaces it
                        // there; if the grandparent is not a FrameContainerLayout, the cast throws
                        // after the swap, so only the blur is skipped.
                        FrameImageView imageView1 = (FrameImageView) findViewById((lastViewId));
                        if (imageView1.getParent() instanceof FrameLayout) {
                            try {
                                FrameLayout frame = (FrameLayout) imageView1.getParent();
                                frame.removeAllViews();
                                frame.addView(imageView);
                                FrameContainerLayout container = (FrameContainerLayout) frame.getParent();
                                Bitmap newBitmap = pendingBitmap.copy(pendingBitmap.getConfig(), pendingBitmap.isMutable());
                                if (hasBlurBackground) {
                                    newBitmap = blurBitmap(newBitmap);
                                    if (container != null) {
                                        container.setBackground(new BitmapDrawable(newBitmap));
                                    }
                                }
                            } catch (ClassCastException ex) {
                                ex.printStackTrace();

                            }
                        }
                    }
                    // The new image becomes the target, so the next pick replaces it in the same
                    // slot.
                    lastViewId = id;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The static accessors take the activity explicitly, and the inner classes call them with
     * FrameEditActivity.this. Each one returns the live field itself.
     */
    public static ArrayList<FrameData> getFrameItems(final FrameEditActivity _this) {
        return _this.frameItems;
    }

    /**
     * The id lists are returned as raw Lists, and callers add Integer ids to them.
     */
    public static List getImageLayerIds(final FrameEditActivity _this) {
        return _this.imageLayerIds;
    }

    public static float getScaleX(final FrameEditActivity _this) {
        return _this.scaleX;
    }

    /**
     * Assigns the scale and returns the value assigned; setScaleY works the same way.
     */
    public static float setScaleX(final FrameEditActivity _this, final float newscaleX) {
        return _this.scaleX = newscaleX;
    }

    public static int getScreenWidth(final FrameEditActivity _this) {
        return _this.screenWidth;
    }

    public static float getScaleY(final FrameEditActivity _this) {
        return _this.scaleY;
    }

    public static float setScaleY(final FrameEditActivity _this, final float newscaleY) {
        return _this.scaleY = newscaleY;
    }

    public static List getUserViewIds(final FrameEditActivity _this) {
        return _this.userViewIds;
    }

    public static List getShapeViewIds(final FrameEditActivity _this) {
        return _this.shapeViewIds;
    }

    /**
     * Null until the first onCreate stores the singleton.
     */
    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Assigns lastViewId and returns the new id.
     */
    public static int setLastViewId(final FrameEditActivity _this, final int lastViewId) {
        return _this.lastViewId = lastViewId;
    }

    public static List getImageViewIds(final FrameEditActivity _this) {
        return _this.imageViewIds;
    }
}

/*
 * Opens an image whose path arrives in the intent, scales it to the screen and lets the user paint
 * blur onto it or blur the whole picture, then saves what the container shows. The scaled image is
 * kept in sourceBitmap; BlurTask filters it off the main thread into blurredBitmap and then either
 * rebuilds the DrawingView or only swaps its background. Tool taps, the thumbnail strip and the
 * two seek bars set the shared fields blurMode, blurLevel, blurStrength, fullBlurMode and
 * applyCount before starting a new BlurTask. bindViews must run before loadImage, and loadImage
 * must succeed before any task runs, because both tasks and tools use the views and bitmaps they
 * fill.
 */
package com.telrania.traditionalkids.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.traditionalkids.R;

import androidx.appcompat.app.AppCompatActivity;
import app.bitmap.ActionHandler;
import app.drawing.DrawingView;
import effects.EffectParams;
import effects.EffectRenderer;
import app.image.BitmapLoader;
import app.image.FileSaveTask;
import app.listeners.ActivityActionListener;
import app.listeners.BlurCancelListener;
import app.listeners.BlurDialogListener;
import app.listeners.DialogClickListener;
import app.listeners.ItemClickListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BlurActivity extends AppCompatActivity {
    /**
     * Display height minus the action bar height; with screenWidth it bounds the size of the
     * loaded bitmap.
     */
    public int availableHeight;
    /**
     * Bitmap the draw view is rebuilt around and that the erase tool puts back; each BlurTask
     * resets it to sourceBitmap, and setupDrawView takes the view's size from it.
     */
    public Bitmap baseBitmap;
    public int blackColor;
    /**
     * Level bar value, 10 to 100 once the bar moves; it is the stroke size of each new draw view
     * and, clamped to 1..25, the RenderScript radius of mode 0.
     */
    public int blurLevel = 48;
    /**
     * Selects the case in BlurTask's switch; the start value -1 matches no case, so a task run
     * with it leaves blurredBitmap as it was.
     */
    public int blurMode = -1;
    public RecyclerView blurTypeList;
    public BlurTypeAdapter blurAdapter;
    /**
     * Result of the last BlurTask; it starts as the loaded bitmap, and mode 0 sets it to null when
     * there is no source.
     */
    public Bitmap blurredBitmap;
    /**
     * Level bar progress divided by 100, so 0.1 to 1.0; it is copied into the strength of every
     * effect layer.
     */
    public float blurStrength = 1.0f;
    public DrawingView drawView;
    public FrameLayout drawContainer;
    public FileSaveTask saveTask;
    /**
     * Set by the full-blur tool; a task then skips the applyCount step and puts the blurred bitmap
     * on both draw view layers, and releasing the level bar asks for confirmation first.
     */
    public boolean fullBlurMode = false;
    /**
     * Partial-blur tasks add one before filtering; full blur sets it to 1, so the first partial
     * blur after it reaches exactly 2 and rebuilds the draw view instead of only swapping its
     * background.
     */
    public int applyCount = 2;
    /**
     * Adapter position drawn with the primary-colour overlay in the thumbnail strip.
     */
    public int selectedIndex = -1;
    public LinearLayout seekBarLayout;
    public ImageView recyclerBackButton;
    public SeekBar blurLevelBar;
    public SeekBar brushSizeBar;
    /**
     * Index 0 is blur, 1 full blur, 2 adjust, 3 erase; toolLabels uses the same order, and
     * highlightTool indexes both.
     */
    public ImageView[] toolIcons = new ImageView[4];
    public TextView[] toolLabels = new TextView[4];
    public int primaryColor;
    public int screenWidth;
    /**
     * Scaled image loaded once; each blur reads from it, so effects never stack on earlier
     * results.
     */
    public Bitmap sourceBitmap;

    /**
     * Feeds the horizontal strip of blur thumbnails, one item per entry in thumbIds.
     */
    public class BlurTypeAdapter extends RecyclerView.Adapter<BlurTypeAdapter.ShapeViewHolder> {
        public final BlurActivity activity = BlurActivity.this;
        /**
         * Thumbnail drawable per position; its length of nine is the item count.
         */
        public final int[] thumbIds = new int[]{R.drawable.blrth9, R.drawable.blrth1, R.drawable.blrth2, R.drawable.blrth3, R.drawable.blrth4, R.drawable.blrth5, R.drawable.blrth6, R.drawable.blrth7, R.drawable.blrth8};

        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            public final ImageView shapeView;

            public ShapeViewHolder(View view) {
                super(view);
                this.shapeView = (ImageView) view.findViewById(R.id.shapeview);
            }
        }

        private BlurTypeAdapter() {
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShapeViewHolder(BlurActivity.this.getLayoutInflater().inflate(R.layout.item_shape, parent, false));
        }

        @Override
        public void onBindViewHolder(ShapeViewHolder holder, final int position) {
            // Any bind failure is only printed, so one bad thumbnail cannot crash the list.
            try {
                // getAdapterPosition is -1 when the holder is not tied to an adapter position, and
                // using it as an array index would throw.
                if (holder.getAdapterPosition() >= 0) {
                    // Picasso loads the drawable asynchronously and shows the spinner drawable
                    // until it is ready.
                    RequestCreator show = Picasso.with(BlurActivity.this).load(this.thumbIds[holder.getAdapterPosition()]);
                    show.placeholder(R.drawable.progspin);
                    show.into(holder.shapeView, null);
                    // Each bind sets a new listener, replacing the one left from the position this
                    // recycled holder showed before.
                    holder.shapeView.setOnClickListener(new ItemClickListener(this, holder));
                    // The tint is either set or cleared on every bind, so a recycled holder never
                    // keeps a stale highlight.
                    if (BlurActivity.this.selectedIndex == position) {
                        holder.shapeView.setColorFilter(BlurActivity.this.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.OVERLAY);
                    } else {
                        holder.shapeView.clearColorFilter();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return this.thumbIds.length;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class BlurTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        public BlurTask() {
            this.progressDialog = new ProgressDialog(BlurActivity.this);
        }

        @Override
        public void onPreExecute() {
            this.progressDialog.setMessage("Blurring image...");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot start another tool while the background thread is
            // writing the shared bitmaps.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... unused) {
            int mode = BlurActivity.this.blurMode;
            Bitmap source = sourceBitmap;
            baseBitmap = source;
            // Example: after onCreate the count goes from 2 to 3; after the full-blur tool set it
            // to 1, the next partial blur makes it 2.
            if (!BlurActivity.this.fullBlurMode) {
                BlurActivity.this.applyCount = BlurActivity.this.applyCount + 1;
            }
            Bitmap newBlurrredBitmap;
            // Modes outside 0..8, including the start value -1, fall through without touching
            // blurredBitmap.
            switch (mode) {

                case 0:
                    int radius = BlurActivity.this.blurLevel;
                    if (source != null) {
                        // A level of 0 returns the source unfiltered; the level bar never writes
                        // less than 10, and the start value is 48.
                        if (radius != 0) {
                            float downscaleFactor = 1.0f;
                            // ScriptIntrinsicBlur accepts radii above 0 and up to 25, so e.g. 48
                            // becomes 25 and 10 stays 10.
                            radius = radius >= 1 ? radius : 1;
                            if (radius > 25) {
                                radius = 25;
                            }
                            // With the factor at 1.0 the scaled bitmap keeps the source size, e.g.
                            // 1080x1440 stays 1080x1440.
                            Bitmap mInputBitmap = Bitmap.createScaledBitmap(BlurActivity.this.sourceBitmap,
                                                                            Math.round(
                                                                                    (float) BlurActivity.this.sourceBitmap.getWidth() * downscaleFactor),
                                                                            Math.round(
                                                                                    (float) BlurActivity.this.sourceBitmap.getHeight() *
                                                                                            downscaleFactor),
                                                                            false
                            );       //Create output bitmap
                            Bitmap mOutputBitmap = Bitmap.createBitmap(mInputBitmap);

                            // Create a RenderScript context.
                            RenderScript renderScript = RenderScript.create(BlurActivity.this);

                            // Create an Intrinsic Blur Script using the RenderScript
                            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript,
                                                                                        Element.U8_4(renderScript)
                            );       // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
                            // Both allocations wrap the bitmaps; forEach writes the blurred pixels
                            // into allOut, and copyTo brings them back into mOutputBitmap.
                            Allocation allIn = Allocation.createFromBitmap(renderScript, mInputBitmap);
                            Allocation allOut = Allocation.createFromBitmap(renderScript, mOutputBitmap);

                            blurScript.setRadius(radius);
                            blurScript.setInput(allIn);
                            blurScript.forEach(allOut);

                            allOut.copyTo(mOutputBitmap);
                            // The context is destroyed only after copyTo, since the allocations
                            // and the script belong to it.
                            renderScript.destroy();
                            newBlurrredBitmap = mOutputBitmap;

                        } else {
                            newBlurrredBitmap = source;
                        }
                    } else {
                        newBlurrredBitmap = null;
                    }
                    BlurActivity.this.blurredBitmap = newBlurrredBitmap;

                    break;
                // Cases 1 to 3 are single layers with radius 48 and amount 50 that differ only in
                // the EffectParams constructor's first argument (2, 3 and 1).
                case 1: {
                    EffectParams params = new EffectParams(2, null);
                    params.radius = 48.0f;
                    params.amount = 50.0f;
                    params.strength = BlurActivity.this.blurStrength;
                    BlurActivity.this.blurredBitmap = EffectRenderer.apply(source, new EffectParams[]{params});
                    break;
                }
                case 2: {
                    EffectParams params = new EffectParams(3, null);
                    params.radius = 48.0f;
                    params.amount = 50.0f;
                    params.strength = BlurActivity.this.blurStrength;
                    BlurActivity.this.blurredBitmap = EffectRenderer.apply(source, new EffectParams[]{params});
                    break;
                }
                case 3: {
                    EffectParams params = new EffectParams(1, null);
                    params.radius = 48.0f;
                    params.amount = 50.0f;
                    params.strength = BlurActivity.this.blurStrength;
                    BlurActivity.this.blurredBitmap = EffectRenderer.apply(source, new EffectParams[]{params});
                    break;
                }
                // Three layers: a radius 48 layer, then two radius 12 layers with amount 8, the
                // last one shifted by 6 in x and y.
                case 4: {
                    EffectParams first = new EffectParams(3, null);
                    first.radius = 48.0f;
                    first.strength = BlurActivity.this.blurStrength;
                    EffectParams second = new EffectParams(2, null);
                    second.radius = 12.0f;
                    second.amount = 8.0f;
                    second.strength = BlurActivity.this.blurStrength;
                    EffectParams third = new EffectParams(2, null);
                    third.radius = 12.0f;
                    third.amount = 8.0f;
                    third.offsetX = 6.0f;
                    third.offsetY = 6.0f;
                    third.strength = BlurActivity.this.blurStrength;
                    BlurActivity.this.blurredBitmap = EffectRenderer.apply(source, new EffectParams[]{first, second, third});
                    break;
                }
                // Two radius 48 layers of the same kind, the second shifted by 24 in x and y,
                // followed by a small radius 8 layer.
                case 5: {
                    float strength = BlurActivity.this.blurStrength;
                    EffectParams first = new EffectParams(2, null);
                    first.radius = 48.0f;
                    first.amount = 50.0f;
                    first.strength = strength;
                    EffectParams second = new EffectParams(2, null);
                    second.radius = 48.0f;
                    second.offsetX = 24.0f;
                    second.offsetY = 24.0f;
                    second.strength = strength;
                    EffectParams third = new EffectParams(1, null);
                    third.radius = 8.0f;
                    third.amount = 6.0f;
                    third.strength = BlurActivity.this.blurStrength;
                    BlurActivity.this.blurredBitmap = EffectRenderer.apply(source, new EffectParams[]{first, second, third});
                    break;
                }
                // Five layers, all radius 32; the four later ones shift by 15, 13, 10 and 8 pixels
                // while their amounts fall from 26 to 18 to 12.
                case 6: {
                    float strength = BlurActivity.this.blurStrength;
                    EffectParams first = new EffectParams(3, null);
                    first.radius = 32.0f;
                    first.strength = strength;
                    EffectParams second = new EffectParams(1, null);
                    second.radius = 32.0f;
                    second.offsetX = 15.0f;
                    second.offsetY = 15.0f;
                    second.strength = strength;
                    EffectParams third = new EffectParams(1, null);
                    third.radius = 32.0f;
                    third.amount = 26.0f;
                    third.strength = BlurActivity.this.blurStrength;
                    third.offsetX = 13.0f;
                    third.offsetY = 13.0f;
                    EffectParams fourth = new EffectParams(1, null);
                    fourth.radius = 32.0f;
                    fourth.amount = 18.0f;
                    fourth.strength = BlurActivity.this.blurStrength;
                    fourth.offsetX = 10.0f;
                    fourth.offsetY = 10.0f;
                    EffectParams fifth = new EffectParams(1, null);
                    fifth.radius = 32.0f;
                    fifth.amount = 12.0f;
                    fifth.strength = BlurActivity.this.blurStrength;
                    fifth.offsetX = 8.0f;
                    fifth.offsetY = 8.0f;
                    BlurActivity.this.blurredBitmap = EffectRenderer.apply(source, new EffectParams[]{first, second, third, fourth, fifth});
                    break;
                }
                // Two radius 24 layers, the second with amount 9 and a 12 pixel offset in x and y.
                case 7: {
                    EffectParams first = new EffectParams(1, null);
                    first.radius = 24.0f;
                    first.strength = BlurActivity.this.blurStrength;
                    EffectParams second = new EffectParams(1, null);
                    second.radius = 24.0f;
                    second.amount = 9.0f;
                    second.offsetX = 12.0f;
                    second.offsetY = 12.0f;
                    second.strength = BlurActivity.this.blurStrength;
                    BlurActivity.this.blurredBitmap = EffectRenderer.apply(source, new EffectParams[]{first, second});
                    break;
                }
                // Two radius 24 layers of the same kind, the second shifted by 12 in x and y, then
                // one radius 24 layer of another kind; all take blurStrength.
                case 8: {
                    EffectParams first = new EffectParams(2, null);
                    first.radius = 24.0f;
                    first.amount = 25.0f;
                    float strength = BlurActivity.this.blurStrength;
                    first.strength = strength;
                    EffectParams second = new EffectParams(2, null);
                    second.radius = 24.0f;
                    second.offsetX = 12.0f;
                    second.offsetY = 12.0f;
                    second.strength = strength;
                    EffectParams third = new EffectParams(3, null);
                    third.radius = 24.0f;
                    third.strength = 0.6f;
                    third.strength = strength;
                    BlurActivity.this.blurredBitmap = EffectRenderer.apply(source, new EffectParams[]{first, second, third});
                    break;
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            this.progressDialog.dismiss();
            // Full blur places the blurred bitmap on both layers; count 2 rebuilds the view from
            // the unblurred base; otherwise only the background changes and the strokes already
            // drawn stay.
            if (BlurActivity.this.fullBlurMode) {
                BlurActivity.this.setupDrawView(BlurActivity.this.blurredBitmap, BlurActivity.this.blurredBitmap);
            } else if (BlurActivity.this.applyCount == 2) {
                BlurActivity.this.setupDrawView(BlurActivity.this.baseBitmap, BlurActivity.this.blurredBitmap);
            } else {
                BlurActivity.this.drawView.setbackgroundbitmap(BlurActivity.this.blurredBitmap);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * The blur-level bar's listener; the Warning dialog's buttons reach the activity through it.
     */
    public abstract class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public final BlurActivity activity = BlurActivity.this;
    }

    /**
     * Loads the image scaled to the screen bounds, resizes the container to match and centres it
     * (17 is Gravity.CENTER), and points all three bitmap fields at the same bitmap. Any failure
     * finishes the activity, which onCreate checks before going on.
     */
    public final void loadImage(String imagePath) {
        try {
            Bitmap bitmap = new BitmapLoader().loadScaledBitmap(imagePath, this.screenWidth, this.availableHeight);
            FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            parm.gravity = 17;
            this.drawContainer.setLayoutParams(parm);
            this.sourceBitmap = bitmap;
            this.baseBitmap = bitmap;
            this.blurredBitmap = bitmap;
            setupDrawView(bitmap, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Dispatches tool taps by view id; the strip, the seek bars and the back button are hidden
     * first, so each tool shows only its own panel.
     */
    public void buttonClick(View view) {
        this.blurTypeList.setVisibility(View.GONE);
        this.seekBarLayout.setVisibility(View.GONE);
        this.recyclerBackButton.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.ll_adjust:
                highlightTool(2);
                this.seekBarLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.ll_blur:
                // Partial blur: leaving full mode and choosing mode 0 restarts from the plain
                // Gaussian filter and the first thumbnail.
                this.fullBlurMode = false;
                this.selectedIndex = 0;
                this.blurAdapter.notifyDataSetChanged();
                highlightTool(0);
                Toast.makeText(this, "Drag Your Finger To Apply Blur", Toast.LENGTH_SHORT).show();
                this.blurMode = 0;
                new BlurTask().execute(new Void[0]);
                this.blurTypeList.setVisibility(View.VISIBLE);
                this.recyclerBackButton.setVisibility(View.VISIBLE);
                this.blurTypeList.scrollToPosition(0);
                return;
            case R.id.ll_erase:
                highlightTool(3);
                Toast.makeText(this, "Drag Your Finger To Erase", Toast.LENGTH_SHORT).show();
                // Puts the base bitmap, which BlurTask keeps equal to sourceBitmap, back as the
                // draw view's background.
                this.drawView.setbackgroundbitmap(this.baseBitmap);
                return;
            case R.id.ll_full_blur:
                highlightTool(1);
                this.selectedIndex = 0;
                this.fullBlurMode = true;
                this.blurAdapter.notifyDataSetChanged();
                // Setting the count to 1 is what makes the next partial blur rebuild the draw view
                // (see applyCount).
                this.applyCount = 1;
                this.blurMode = 0;
                new BlurTask().execute(new Void[0]);
                this.blurTypeList.setVisibility(View.VISIBLE);
                this.recyclerBackButton.setVisibility(View.VISIBLE);
                this.blurTypeList.scrollToPosition(0);
                Toast.makeText(this, "Full Blur Mode ", Toast.LENGTH_SHORT).show();
                return;
            case R.id.ll_save:
                // The cache bitmap is copied before the cache is disabled, because disabling it
                // frees the cached bitmap the save task would otherwise read.
                this.drawContainer.setDrawingCacheEnabled(true);
                this.saveTask = new FileSaveTask(this, new ActionHandler(this));
                this.saveTask.execute(new Bitmap[]{Bitmap.createBitmap(this.drawContainer.getDrawingCache())});
                this.drawContainer.setDrawingCacheEnabled(false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which otherwise throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_blur);
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.screenWidth = metrics.widthPixels;
            this.availableHeight = metrics.heightPixels;
            TypedValue tv = new TypedValue();
            // Example: a 1920 pixel display with a 56dp action bar at density 3 leaves 1920 - 168
            // = 1752 pixels.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                this.availableHeight -= TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
            bindViews();
            String imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
            if (imagePath != null) {
                loadImage(imagePath);
            } else {
                finish();
                return;
            }
            // A failed load has finished the screen; no blur task may then reach the draw view.
            if (isFinishing()) return;
            this.blurTypeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.blurAdapter = new BlurTypeAdapter();
            this.blurTypeList.setAdapter(this.blurAdapter);
            this.primaryColor = getResources().getColor(R.color.colorPrimary);
            this.blackColor = getResources().getColor(R.color.black);
            for (ImageView icon : this.toolIcons) {
                icon.setColorFilter(this.blackColor);
            }
            // These calls come before the listener is attached, so they fire no callback:
            // blurStrength stays 1.0 and blurLevel stays 48 until the user moves the bar.
            this.blurLevelBar.setMax(100);
            this.blurLevelBar.setProgress(100);
            this.brushSizeBar.setMax(100);
            this.brushSizeBar.setProgress(40);
            this.blurLevelBar.getProgressDrawable().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
            this.blurLevelBar.getThumb().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
            this.blurLevelBar.setOnSeekBarChangeListener(new SeekBarListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // In full mode a new blur would replace the painted result, so the dialog's
                    // listeners decide; otherwise the task reruns at once with the current mode.
                    if (BlurActivity.this.fullBlurMode) {
                        new AlertDialog.Builder(BlurActivity.this).setTitle("Warning").setMessage(
                                "Changing Blur Level will lose your current drawing progress !").setCancelable(false).setPositiveButton(
                                "continue", new BlurDialogListener(this, 0)).setNegativeButton(
                                "cancel", new BlurDialogListener(this, 1)).create().show();
                        return;
                    }
                    new BlurTask().execute(new Void[0]);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Values below 10 are raised to 10, e.g. 5 gives strength 0.1 and level 10,
                    // while 75 gives 0.75 and 75.
                    if (progress <= 10) {
                        progress = 10;
                    }
                    BlurActivity.this.blurStrength = ((float) progress) / 100.0f;
                    BlurActivity.this.blurLevel = progress;
                }
            });
            this.brushSizeBar.getProgressDrawable().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
            this.brushSizeBar.getThumb().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
            this.brushSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The brush bar only changes the current draw view; a rebuilt view starts
                    // again from blurLevel.
                    BlurActivity.this.drawView.setstrokesize(progress);
                }
            });
            this.recyclerBackButton.setOnClickListener(new ActivityActionListener(this));
            // Start state: partial-blur tool with the first thumbnail tinted, but mode -1 so the
            // task filters nothing; applyCount goes 2 to 3 and the background is set to the
            // unblurred image.
            this.fullBlurMode = false;
            this.selectedIndex = 0;
            this.blurAdapter.notifyDataSetChanged();
            highlightTool(0);
            this.blurMode = -1;
            new BlurTask().execute(new Void[0]);
            this.blurTypeList.setVisibility(View.VISIBLE);
            this.recyclerBackButton.setVisibility(View.VISIBLE);
            this.blurTypeList.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the draw view with a new one sized to baseBitmap, so baseBitmap must already be
     * non-null; strokes drawn on the old view are lost.
     */
    public final void setupDrawView(Bitmap backgroundBitmap, Bitmap emptyBitampIdk) {
        this.drawView = new DrawingView(this);
        // Removing the old view keeps a single draw view in the container.
        this.drawContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.baseBitmap.getWidth(),
                                                                       this.baseBitmap.getHeight()
        );
        this.drawContainer.addView(this.drawView, params);
        this.drawView.setmainbitmap(backgroundBitmap);
        this.drawView.setbackgroundbitmap(emptyBitampIdk);
        this.drawView.setstrokesize(this.blurLevel);
    }

    /**
     * Tints every tool black, then the chosen one with the primary colour; the index must be 0 to
     * 3.
     */
    public final void highlightTool(int i) {
        for (ImageView imageView : this.toolIcons) {
            imageView.setColorFilter(this.blackColor);
        }
        for (TextView textView : this.toolLabels) {
            textView.setTextColor(this.blackColor);
        }
        this.toolIcons[i].setColorFilter(this.primaryColor);
        this.toolLabels[i].setTextColor(this.primaryColor);
    }

    /**
     * Must run before loadImage and the tool handlers, which use drawContainer and the other
     * fields it fills.
     */
    public final void bindViews() {
        this.toolIcons[0] = (ImageView) findViewById(R.id.image_blur);
        this.toolIcons[1] = (ImageView) findViewById(R.id.image_full_blur);
        this.toolIcons[2] = (ImageView) findViewById(R.id.image_adjust);
        this.toolIcons[3] = (ImageView) findViewById(R.id.image_erase);
        this.toolLabels[0] = (TextView) findViewById(R.id.text_blur);
        this.toolLabels[1] = (TextView) findViewById(R.id.text_full_blur);
        this.toolLabels[2] = (TextView) findViewById(R.id.text_adjust);
        this.toolLabels[3] = (TextView) findViewById(R.id.text_erase);
        this.drawContainer = (FrameLayout) findViewById(R.id.rl_main);
        this.blurTypeList = (RecyclerView) findViewById(R.id.rv_blurtypes);
        this.seekBarLayout = (LinearLayout) findViewById(R.id.ll_seekbars);
        this.blurLevelBar = (SeekBar) findViewById(R.id.sb_blur_level);
        this.brushSizeBar = (SeekBar) findViewById(R.id.sb_brush_size);
        this.recyclerBackButton = (ImageView) findViewById(R.id.recyclerback);
    }

    @Override
    public void onBackPressed() {
        // Back opens a non-cancelable confirmation instead of leaving at once.
        new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AppTheme_CustomDialog).setTitle("Exit!").setIcon(R.mipmap.ic_launcher).setMessage(
                "Do you really want to exit?").setCancelable(false).setPositiveButton("Exit", new DialogClickListener(
                this)).setNegativeButton("Cancel", BlurCancelListener.INSTANCE).create().show();
    }

    @Override
    public void onDestroy() {
        // A running save task is cancelled so it does not keep working after the activity is gone.
        if (!(this.saveTask == null || this.saveTask.isCancelled())) {
            this.saveTask.cancel(true);
        }
        if (this.blurTypeList != null) {
            // Detaching the adapter drops the strip's hold on the adapter, which refers back to
            // this activity.
            this.blurTypeList.setAdapter(null);
        }
        super.onDestroy();
    }
}

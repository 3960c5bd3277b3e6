/*
 * An editing screen loads the image whose path arrives in the launching intent, scales it to the
 * display, and draws it through a GPUImage renderer bound to a GL surface. Two horizontal lists
 * drive it: one with five adjustment tiles (brightness, contrast, saturation, vignette, effects)
 * and one of effects supplied by EffectsAdapter, which calls back into onEffectSelected. Each of
 * the four seek bars pushes its progress into the shared adjuster field, when one is set, and then
 * asks the renderer to redraw. Screen size, colours and the renderer are all set up in onCreate
 * before any list or bar callback can use them.
 */
package com.telrania.traditionalkids.activities;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.traditionalkids.R;

import app.listeners.ActivityActionListener;
import app.listeners.DialogClickListener;
import app.listeners.FiltersDismissListener;
import app.listeners.ItemClickListener;

import app.image.BitmapLoader;
import app.image.FileSaveTask;

import filters.FilterTools;

import adapters.EffectsAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FiltersActivity extends AppCompatActivity implements EffectsAdapter.EffectListener {
    /**
     * List position that stands for "no effect"; onEffectSelected treats it separately and shifts
     * every other position down by one to index effectIds.
     */
    public static final int DEFAULT_INDEX = 0;

    public SeekBar brightnessBar;
    public SeekBar contrastBar;
    public SeekBar saturationBar;
    public SeekBar vignetteBar;

    public int screenWidth;
    public int screenHeight;

    public GPUImage glView;
    public GPUImageFilter currentFilter;
    public RecyclerView filtersList;
    public RecyclerView effectsList;
    public FileSaveTask bitmapTask;
    public FilterTools.FilterAdjuster adjuster;
    public Bitmap currentBitmap;
    public int primaryColor, blackColor;

    /**
     * Ids handed to FilterTools.createFilter, in list order; the entry at array index i serves
     * effect list position i + 1, so the 24 entries cover positions 1 to 24.
     */
    public final int[] effectIds = new int[]{
            5,
            4,
            3,
            2,

            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            84,
            85,
            86,
            87,
            88,
            93,
            90,
            91,
            92,
            94,

    };
    /**
     * Declared here but never read or written in the shown code.
     */
    public int filterType;

    /**
     * Adapter for the five adjustment tiles; labels and iconIds are parallel arrays, so both must
     * keep the same length and order because getItemCount uses only labels.
     */
    public class FilterAdapter extends RecyclerView.Adapter {
        public final FiltersActivity activity = FiltersActivity.this;
        /**
         * Starts at -1 so no tile matches during binding and every tile is drawn in blackColor
         * until this value changes.
         */
        public int selectedPosition = -1;

        public final String[] labels = {"Brightness", "Contrast", "Saturation", "Vignette", "Effects"};

        public final int[] iconIds = {R.drawable.braightness, R.drawable.contrast, R.drawable.saturation,
                R.drawable.vignette, R.drawable.effectsbtn};


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterHolder(getLayoutInflater().inflate(R.layout.item_filters, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final FilterHolder filterHolder = (FilterHolder) holder;
            // Icons are loaded by Picasso from drawable resources, with a spinner drawable shown
            // until each load finishes.
            RequestCreator request = Picasso.with(FiltersActivity.this).load(iconIds[position]);
            request.placeholder(R.drawable.progspin);
            request.into(filterHolder.iconView, null);
            filterHolder.labelView.setText(labels[position]);
            // A new click listener is attached on every bind, so a recycled holder always carries
            // the handler for its current position.
            filterHolder.container.setOnClickListener(new ItemClickListener(this, filterHolder));
            // The selected tile is tinted primaryColor on both icon and text; all others get
            // blackColor, which also resets recycled views.
            filterHolder.iconView.setColorFilter(selectedPosition == position ? primaryColor : blackColor);
            filterHolder.labelView.setTextColor(selectedPosition == position ? primaryColor : blackColor);
        }

        @Override
        public int getItemCount() {
            return labels.length;
        }

        public class FilterHolder extends RecyclerView.ViewHolder {
            public final LinearLayout container;
            public final ImageView iconView;
            public final TextView labelView;

            public FilterHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.ll_item_filters);
                iconView = itemView.findViewById(R.id.image_item_filters);
                labelView = itemView.findViewById(R.id.text_item_filters);
                // Each tile gets a fifth of the screen width so all five fit in one row; on a 1080
                // px wide screen that is 216 px per tile.
                container.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(FiltersActivity.this, R.style.AppTheme_CustomDialog);
        // Back press does not close the screen directly; it shows a confirmation dialog whose Exit
        // and Cancel buttons are handled by DialogClickListener and FiltersDismissListener.
        localBuilder.setTitle("Exit?").setMessage("Are you sure want to exit?").setIcon(R.mipmap.ic_launcher).setPositiveButton("Exit", new DialogClickListener(FiltersActivity.this)).setNegativeButton("Cancel", FiltersDismissListener.INSTANCE).create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        // Display size is read first because FilterHolder widths and the bitmap scaling below both
        // depend on screenWidth and screenHeight.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        primaryColor = getResources().getColor(R.color.colorPrimary);
        blackColor = getResources().getColor(R.color.black);
        filtersList = findViewById(R.id.rv_filters);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        filtersList.setLayoutManager(linearLayoutManager);
        filtersList.setAdapter(new FilterAdapter());
        brightnessBar = findViewById(R.id.sb_brightness);
        brightnessBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        brightnessBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        // Each bar gets the same primaryColor tint on track and thumb; the listeners differ only
        // in how they feed the adjuster.
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (adjuster != null) {
                    // Brightness never goes below 20: progress 5 becomes 20, while 50 passes
                    // through unchanged.
                    adjuster.setValue(progress < 20 ? 20 : progress);
                }
                // The redraw is requested even when no adjuster is set, so the surface is
                // refreshed on every move of the bar.
                glView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        contrastBar = findViewById(R.id.sb_contrast);
        contrastBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        contrastBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (adjuster != null) {
                    // Contrast has a floor of 15, so a progress of 3 is sent as 15.
                    adjuster.setValue(progress < 15 ? 15 : progress);
                }
                glView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        saturationBar = findViewById(R.id.sb_saturation);
        saturationBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        saturationBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saturation skips the setValue clamping and passes the raw progress to the
                // adjuster's listener, which must itself be non-null.
                if (adjuster != null && adjuster.listener != null) {
                    adjuster.listener.onAdjust(progress);
                }
                glView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        vignetteBar = findViewById(R.id.sb_vignette);
        vignetteBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        vignetteBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        vignetteBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (adjuster != null) {
                    // Vignette is capped at 70 instead of floored: progress 90 is sent as 70.
                    adjuster.setValue(progress > 70 ? 70 : progress);
                }
                glView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The layout view is a GLSurfaceView; the cast lets GPUImage take over its rendering.
        SurfaceView view = (SurfaceView) findViewById(R.id.sv_filters);

        glView = new GPUImage(this);
        glView.setGLSurfaceView((GLSurfaceView) view);

        // Scale type CENTER_CROP on the renderer, which also drops the current image
        glView.setScaleType(GPUImage.ScaleType.CENTER_CROP);

        // Without this extra no bitmap is loaded and currentBitmap stays null.
        String imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");

        try {
            if (imagePath != null) {

                // The bitmap is scaled to the screen size before it goes to the renderer, and the
                // same object is kept in currentBitmap.
                Bitmap b = new BitmapLoader().loadScaledBitmap(imagePath, screenWidth, screenHeight);
                glView.setImage(currentBitmap = b);
            }

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            finish();
        }

        effectsList = findViewById(R.id.rv_effects);
        final LinearLayoutManager effectsLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        effectsList.setLayoutManager(effectsLayoutManager);
        // The activity itself is passed as the EffectListener, so taps in this list arrive at
        // onEffectSelected.
        final EffectsAdapter effectsAdapter = new EffectsAdapter(getLayoutInflater(), this);
        effectsList.setAdapter(effectsAdapter);

        // The done button's action is delegated to ActivityActionListener with this activity.
        findViewById(R.id.image_done).setOnClickListener(new ActivityActionListener(this));

    }

    @Override
    public void onEffectSelected(final int index) {

        // Negative positions are ignored, and the current filter stays in place.
        if (index >= 0) {
            try {

                final GPUImageFilter filter;

                if (index == DEFAULT_INDEX) {
                    // The default effect is a pass-through shader pair: the vertex shader forwards
                    // position and texture coordinate, and the fragment shader outputs the sampled
                    // texture colour unchanged.
                    filter = new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                            "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
                } else {
                    // Positions above the default map one step back into effectIds: position 1
                    // uses 5 and position 24 uses 94. A position past 24 throws an index
                    // exception, which the catch below turns into the failure toast.
                    filter = FilterTools.createFilter(this, effectIds[index - 1]);
                }
                // Setting the filter replaces whatever effect was active before.
                glView.setFilter(filter);
            } catch (Exception e) {
                // Any failure to build or apply the filter is shown as a short toast, and the
                // previous filter stays active.
                Toast.makeText(this, "Failed to apply effects", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {

        // A save task that is still running is cancelled with interruption allowed, so it does not
        // outlive the activity.
        if (bitmapTask != null && !bitmapTask.isCancelled()) {
            bitmapTask.cancel(true);
        }

        if (filtersList != null) {
            // Both lists drop their adapters, and with them the references the adapters hold back
            // to this activity.
            filtersList.setAdapter(null);
        }

        if (effectsList != null) {
            effectsList.setAdapter(null);
        }


        super.onDestroy();
    }

}

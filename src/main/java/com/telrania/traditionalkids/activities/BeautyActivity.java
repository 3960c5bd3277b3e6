/*
 * Loads an image scaled to fit the screen below the action bar and shows it in a BeautyView with
 * six tool categories: foundation, hair colour, remove, zoom, blemish and whitening. A category
 * click swaps which controls are visible. Foundation and hair also rebuild a horizontal swatch
 * list, and binding the selected swatch sets the BeautyView colour or clears its paths. Blemish
 * and whitening show a seek bar, and releasing it starts SkinSmoothTask or SkinSmoothTask2 with
 * the chosen strength. The adapter reads isFoundationMode and the seek listener reads
 * isBlemishMode, so these flags must be set before the list is rebuilt or the bar is released.
 */
package com.telrania.traditionalkids.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.view.BeautyView;
import com.telrania.traditionalkids.view.CircleImageView;

import app.image.BitmapLoader;
import app.image.FileSaveTask;
import app.listeners.ActivityClickListener;
import app.listeners.BeautyClickListener;
import app.listeners.CancelDialogListener;
import app.listeners.DialogClickListener;
import app.listeners.SkinSmoothTask;
import app.listeners.SkinSmoothTask2;
import app.touch.MultiTouchListener;

public class BeautyActivity extends Activity {

    /**
     * Resolved in onCreate. setActiveCategory paints every category black and then tints the
     * active one with primaryColor.
     */
    public int primaryColor, blackColor;
    public ImageView foundationImage, hairColorImage, removeImage, zoomImage, blemishImage, whitningImage;
    public TextView lineText;
    public TextView foundationText, hairColorText, removeText, zoomText, blemishText, whitningText;
    public BeautyView beautyView;
    public RecyclerView paintList;
    public PaintAdapter adapter;
    /**
     * Chooses swatchColors row 0 or row 1 in populatePaintList and how onBindViewHolder draws each
     * swatch. Only the foundation and hair clicks change it.
     */
    public boolean isFoundationMode = true;
    /**
     * Read when the seek bar is released to pick SkinSmoothTask (true) or SkinSmoothTask2 (false).
     * Set by the blemish and whitening clicks.
     */
    public boolean isBlemishMode = false;
    /**
     * onDestroy cancels this task if it is non-null and not already cancelled.
     */
    public FileSaveTask loadTask;
    public SeekBar beautySeekBar;
    public LinearLayout loadingBar;
    /**
     * Stays null when loading fails, which ends the activity in onCreate. The seek listener starts
     * no smoothing task while it is null.
     */
    public Bitmap resultBitmap;
    public Bitmap originalBitmap;
    public Bitmap smoothedBitmap;


    /**
     * Shows a confirmation dialog instead of leaving at once. Because setCancelable(false) is set,
     * the user must press Exit (DialogClickListener) or Cancel (CancelDialogListener.INSTANCE) to
     * dismiss it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialog);
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?");
        builder.setCancelable(false);
        DialogClickListener listener = new DialogClickListener(this);
        builder.setPositiveButton("Exit", listener);
        builder.setNegativeButton("Cancel", CancelDialogListener.INSTANCE);
        builder.create().show();
    }

    // Shared skin-smoothing engine used by the blemish and whitening modes
    public final AmniXSkinSmooth skinSmooth;

    /**
     * Creates the static AmniXSkinSmooth.instance on first use and then reuses it, so every
     * BeautyActivity holds the same engine object.
     */
    public BeautyActivity() {

        if (AmniXSkinSmooth.instance == null)
            AmniXSkinSmooth.instance = new AmniXSkinSmooth();
        skinSmooth = AmniXSkinSmooth.instance;

    }

    /**
     * The touch listener is cleared first, so the pan and zoom gestures from the zoom category
     * only work while zoom is active. Only foundation and hair break out of the switch to rebuild
     * the swatch list. Every other case returns and keeps the current adapter, and an unknown id
     * changes nothing beyond clearing the touch listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void onBeautyMainCategoryClick(View view) {
        beautyView.setOnTouchListener(null);

        switch (view.getId()) {
            case R.id.ll_foundation:
                setActiveCategory(1);
                paintList.setVisibility(View.VISIBLE);
                lineText.setVisibility(View.VISIBLE);
                isFoundationMode = true;
                beautySeekBar.setVisibility(View.GONE);
                findViewById(R.id.original).setVisibility(View.GONE);

                break;
            case R.id.ll_hair_color:
                setActiveCategory(2);
                paintList.setVisibility(View.VISIBLE);
                lineText.setVisibility(View.VISIBLE);
                isFoundationMode = false;
                beautySeekBar.setVisibility(View.GONE);
                findViewById(R.id.original).setVisibility(View.GONE);

                break;
            case R.id.ll_remove:
                setActiveCategory(3);
                // Both flags are set and then invalidate() is called, so BeautyView redraws with
                // the remove state on.
                beautyView.removeMode = true;
                beautyView.showRemove = true;
                beautyView.invalidate();
                beautySeekBar.setVisibility(View.GONE);
                findViewById(R.id.original).setVisibility(View.GONE);
                paintList.setVisibility(View.GONE);
                lineText.setVisibility(View.GONE);
                return;
            case R.id.ll_zoom:
                setActiveCategory(4);
                paintList.setVisibility(View.GONE);
                findViewById(R.id.original).setVisibility(View.GONE);
                beautySeekBar.setVisibility(View.GONE);
                lineText.setVisibility(View.GONE);

                // Attached only in zoom mode. The next category click removes it at the top of
                // this method.
                beautyView.setOnTouchListener(new MultiTouchListener(null));
                return;
            case R.id.ll_blemish:
                setActiveCategory(5);
                paintList.setVisibility(View.GONE);
                lineText.setVisibility(View.GONE);
                findViewById(R.id.original).setVisibility(View.VISIBLE);
                beautySeekBar.setVisibility(View.VISIBLE);
                // The range and starting value are reset on every click, so returning to blemish
                // always starts at 500 of 1000.
                beautySeekBar.setMax(1000);
                beautySeekBar.setProgress(500);
                isBlemishMode=true;
                return;
            case R.id.ll_whitning:
                setActiveCategory(6);
                paintList.setVisibility(View.GONE);
                lineText.setVisibility(View.GONE);
                findViewById(R.id.original).setVisibility(View.VISIBLE);
                beautySeekBar.setVisibility(View.VISIBLE);
                isBlemishMode=false;
                // Whitening uses a much coarser range, 0 to 20, starting at 5.
                beautySeekBar.setMax(20);
                beautySeekBar.setProgress(5);
                return;
            default:
                return;
        }
        // Reached only from the foundation and hair cases, after isFoundationMode has been
        // updated.
        populatePaintList();
    }

    /**
     * Builds a fresh adapter for the current mode. A new adapter starts with selectedPosition 1,
     * so the first real colour is applied to the BeautyView when its row is bound. For example,
     * switching to hair binds swatchColors[1][1] as the active colour.
     */
    public final void populatePaintList() {
        if (adapter != null) {
            adapter = null;
        }
        adapter = new PaintAdapter(this.isFoundationMode ? swatchColors[0] : swatchColors[1]);
        paintList.setAdapter(adapter);
    }

    /**
     * Expects i from 1 to 6. Any other value leaves all six icons and labels black, because the
     * default case returns before the final text tint.
     */
    public final void setActiveCategory(int i) {
        int color = blackColor;
        foundationImage.setColorFilter(color);
        hairColorImage.setColorFilter(color);
        removeImage.setColorFilter(color);
        zoomImage.setColorFilter(color);
        blemishImage.setColorFilter(color);
        whitningImage.setColorFilter(color);

        foundationText.setTextColor(color);
        hairColorText.setTextColor(color);
        removeText.setTextColor(color);
        zoomText.setTextColor(color);
        blemishText.setTextColor(color);
        whitningText.setTextColor(color);
        TextView textView;
        switch (i) {
            case 1:
                foundationImage.setColorFilter(primaryColor);
                textView = foundationText;
                break;
            case 2:
                hairColorImage.setColorFilter(primaryColor);
                textView = hairColorText;
                break;
            case 3:
                removeImage.setColorFilter(primaryColor);
                textView = removeText;
                break;
            case 4:
                zoomImage.setColorFilter(primaryColor);
                textView = zoomText;
                break;
            case 5:
                blemishImage.setColorFilter(primaryColor);
                textView = blemishText;
                break;
            case 6:
                whitningImage.setColorFilter(primaryColor);
                textView = whitningText;
                break;
            default:
                return;
        }
        textView.setTextColor(primaryColor);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        // The scaled bitmap is bounded by the screen size minus the theme's action-bar height when
        // one is defined. For example, a 1080x1920 screen with a 168 px bar gives a 1080x1752
        // bound.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;

        float screenHeight = metrics.heightPixels;

        TypedValue typedValue = new TypedValue();

        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {

            screenHeight = screenHeight - TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());

        }

        primaryColor = getResources().getColor(R.color.colorPrimary);
        blackColor = getResources().getColor(R.color.black);
        loadingBar = findViewById(R.id.loadbaritem);
        foundationImage = findViewById(R.id.image_foundation);
        hairColorImage = findViewById(R.id.image_hair_color);
        removeImage = findViewById(R.id.image_remove);
        zoomImage = findViewById(R.id.image_zoom);
        blemishImage = findViewById(R.id.blemishimg);
        whitningImage = findViewById(R.id.whitningimg);
        foundationText = findViewById(R.id.text_foundation);
        hairColorText = findViewById(R.id.text_hair_color);
        removeText = findViewById(R.id.text_remove);
        zoomText = findViewById(R.id.text_zoom);
        blemishText = findViewById(R.id.blemishtext);
        whitningText = findViewById(R.id.whitningtext);
        beautySeekBar = findViewById(R.id.beutybar);
        // Tints both the track and the thumb with the app's primary colour.
        beautySeekBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        beautySeekBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        lineText = findViewById(R.id.text_line);
        // Highlights foundation to match the default isFoundationMode of true.
        setActiveCategory(1);
        paintList = findViewById(R.id.rv_beauty);
        // paintList must be assigned and given its layout manager before populatePaintList
        // attaches the adapter.
        paintList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        beautyView = findViewById(R.id.beauty_view);
        populatePaintList();
        // Starts with no remove state and empty colour and remove paths.
        beautyView.removeMode = false;
        beautyView.showRemove = false;
        beautyView.colorPath.reset();
        beautyView.removePath.reset();
        beautyView.invalidate();
        String imgPath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");

        // finish() does not stop this method. After a failure, resultBitmap stays null, so the
        // else branch below also calls finish() and shows the toast.
        try {
            BitmapLoader bitmapLoader = new BitmapLoader();
                resultBitmap = bitmapLoader.loadScaledBitmap(imgPath, (int) screenWidth, (int) screenHeight);

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            finish();
        }
        if (resultBitmap != null) {
            beautyView.setBitmap(resultBitmap);
            // originalBitmap refers to the same Bitmap object as resultBitmap. It is not a
            // separate copy.
            originalBitmap = resultBitmap;
        } else {
            finish();
            Toast.makeText(BeautyActivity.this, "Something Went Wrong Try Again!!!", Toast.LENGTH_SHORT).show();
        }
        // The integer tells the shared BeautyClickListener which control fired: 0 for done, 1 for
        // original.
        findViewById(R.id.image_beauty_done).setOnClickListener(new BeautyClickListener(this,0));
        findViewById(R.id.original).setOnClickListener(new BeautyClickListener(this,1));
        beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Smoothing starts only when the thumb is released, not on every progress change. Each
            // release shows the loading bar and starts a new task with the progress value as a
            // float.
            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                float progress = seekBar.getProgress();
                if (isBlemishMode) {
                    if (resultBitmap != null) {
                        loadingBar.setVisibility(View.VISIBLE);

                            new SkinSmoothTask(BeautyActivity.this, progress).execute();

                    }
                }else {
                    if (resultBitmap != null) {
                        loadingBar.setVisibility(View.VISIBLE);

                        new SkinSmoothTask2(BeautyActivity.this, progress).execute();

                    }
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        // cancel(true) asks the task to interrupt its work if it is still running.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        // Detaching the adapter releases the list's link to the PaintAdapter and its holders
        // before the activity is destroyed.
        if (paintList != null) {
            paintList.setAdapter(null);
        }
        super.onDestroy();
    }

    /**
     * Two rows of 26 entries each, row 0 for foundation and row 1 for hair. Index 0 is the
     * icon_none drawable, and indices 1 to 25 are colour resource ids. onBindViewHolder relies on
     * this layout when it treats position 0 specially.
     */
    public final int[][] swatchColors = {{R.drawable.icon_none, R.color.colorFoundation01, R.color.colorFoundation02, R.color.colorFoundation03, R.color.colorFoundation04, R.color.colorFoundation05, R.color.colorFoundation06, R.color.colorFoundation07, R.color.colorFoundation08, R.color.colorFoundation09, R.color.colorFoundation010, R.color.colorFoundation011, R.color.colorFoundation012, R.color.colorFoundation013, R.color.colorFoundation014, R.color.colorFoundation015, R.color.colorFoundation016, R.color.colorFoundation017, R.color.colorFoundation018, R.color.colorFoundation019, R.color.colorFoundation020, R.color.colorFoundation021, R.color.colorFoundation022, R.color.colorFoundation023, R.color.colorFoundation024, R.color.colorFoundation025}, {R.drawable.icon_none, R.color.colorHair01, R.color.colorHair02, R.color.colorHair03, R.color.colorHair04, R.color.colorHair05, R.color.colorHair06, R.color.colorHair07, R.color.colorHair08, R.color.colorHair09, R.color.colorHair010, R.color.colorHair011, R.color.colorHair012, R.color.colorHair013, R.color.colorHair014, R.color.colorHair015, R.color.colorHair016, R.color.colorHair017, R.color.colorHair018, R.color.colorHair019, R.color.colorHair020, R.color.colorHair021, R.color.colorHair022, R.color.colorHair023, R.color.colorHair024, R.color.colorHair025}};

    /**
     * Shows one swatch per entry of colors. selectedPosition marks the swatch whose colour is
     * applied to the BeautyView during binding.
     */
    public class PaintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int selectedPosition = 1;
        public final int[] colors;

        public class PaintViewHolder extends RecyclerView.ViewHolder {
            public final CircleImageView paintView;

            public PaintViewHolder(View view) {
                super(view);
                paintView = view.findViewById(R.id.civ_paint);
            }
        }

        /**
         * colors is one row of swatchColors, chosen by populatePaintList.
         */
        public PaintAdapter(int[] colors) {
            this.colors = colors;
            selectedPosition = 1;
        }

        @Override
        public int getItemCount() {
            return this.colors.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PaintViewHolder(getLayoutInflater().inflate(R.layout.item_rv_paint, viewGroup, false));
        }

        /**
         * In foundation mode, the entry itself is shown as the image. In hair mode, position 0
         * shows icon_none with its filter cleared, because recycled holders may still carry an
         * earlier hair tint. Other hair positions show the hair thumbnail tinted with the colour
         * in SCREEN mode.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PaintViewHolder holder = (PaintViewHolder) viewHolder;
            if (isFoundationMode) {
                holder.paintView.setImageResource(colors[position]);
            } else if (position == 0) {
                holder.paintView.setImageResource(colors[0]);
                holder.paintView.setColorFilter(null);
            } else {
                holder.paintView.setImageResource(R.drawable.icon_thumbnail_hair);
                holder.paintView.setColorFilter(ContextCompat.getColor(BeautyActivity.this, colors[position]), PorterDuff.Mode.SCREEN);
            }
            // A new listener is attached on every bind. It receives this adapter and the holder.
            holder.paintView.setOnClickListener(new ActivityClickListener(this, holder));
            if (selectedPosition == position) {
                // Uses the holder's current adapter position rather than the bound position
                // argument. A position above 0 sends that colour resource id to the BeautyView,
                // while position 0 clears the remove flags and both paths.
                if (holder.getAdapterPosition() > 0) {
                    beautyView.setColor(colors[holder.getAdapterPosition()]);
                } else {
                    beautyView.removeMode = false;
                    beautyView.showRemove = false;
                    beautyView.colorPath.reset();
                    beautyView.removePath.reset();
                    beautyView.invalidate();
                }
                if (!isFoundationMode) {
                    holder.paintView.setColorFilter(null);
                }
                // The tick image replaces the swatch image, so the selected entry shows the tick
                // instead of its colour. In hair mode, the tint is removed first so the tick is
                // not colour-shifted.
                holder.paintView.setImageResource(R.drawable.icon_effect_tick_transperent);
            }
        }
    }

}

/*
 * Shows a picture passed by path in the launching intent, scaled to fit the screen below the
 * action bar, and lets the user browse overlay images by category. onCreate measures the screen
 * first, because showImage and the category cells size themselves from screenWidth and
 * availableHeight. A horizontal CategoryAdapter row of icons with labels sits above a two-column
 * grid whose ImageAdapter loads drawable ids with Picasso. The alpha SeekBar and onActivityResult
 * both act on bitmapView and null-check it first, and onDestroy cancels loadTask and detaches both
 * adapters.
 */
package com.telrania.traditionalkids.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.traditionalkids.R;

import app.drawing.StickerView2;
import app.image.BitmapLoader;
import app.image.FileSaveTask;
import app.listeners.ActivityClickListener;
import app.listeners.ActivityClickListener2;
import app.listeners.DialogClickListener;
import app.listeners.MenClickListener;
import app.listeners.MenDialogListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class MenActivity extends Activity {

    /**
     * Five category icons. Index i here, in categoryNames and in categoryImages describes the same
     * category, and CategoryAdapter needs icons and names of equal length because it reads both at
     * each position up to icons.length.
     */
    public final int[] categoryIcons = {
            R.drawable.ic_body,
            R.drawable.ic_packs,
            R.drawable.ic_chest,
            R.drawable.ic_arm,
            R.drawable.ic_women_lens
    };

    public final String[] categoryNames = {
            "Body",
            "Packs",
            "Chest",
            "Arms",
            "Lens"
    };

    /**
     * One row of drawable ids per category, in the same order as categoryNames; the rows hold 15,
     * 14, 6, 6 and 11 ids.
     */
    public final int[][] categoryImages = {
            new int[]{R.drawable.image_body_white_01,R.drawable.image_body_white_02,R.drawable.image_body_white_03,R.drawable.image_body_white_04,R.drawable.image_body_white_05,R.drawable.image_body_white_06,R.drawable.image_body_white_07,R.drawable.image_body_white_08,R.drawable.image_body_thin_01,R.drawable.image_body_thin_02,R.drawable.image_body_thin_03,R.drawable.image_body_thin_04,R.drawable.image_body_thin_05,R.drawable.image_body_thin_06,R.drawable.image_body_thin_07},
            new int[]{R.drawable.image_08abs_01,R.drawable.image_08abs_02,R.drawable.image_08abs_03,R.drawable.image_08abs_04,R.drawable.image_08abs_05,R.drawable.image_08abs_06,R.drawable.image_08abs_07,R.drawable.image_08abs_08,R.drawable.image_10abs_01,R.drawable.image_10abs_02,R.drawable.image_10abs_03,R.drawable.image_10abs_04,R.drawable.image_10abs_05,R.drawable.image_10abs_06},
            new int[]{R.drawable.chest1,R.drawable.chest2,R.drawable.chest3,R.drawable.chest4,R.drawable.chest5,R.drawable.chest6},
            new int[]{R.drawable.arms1,R.drawable.arms2,R.drawable.arms3,R.drawable.arms4,R.drawable.arms5,R.drawable.arms6},
            new int[]{R.drawable.image_styles_women_lens_01,R.drawable.image_styles_women_lens_02,R.drawable.image_styles_women_lens_03,R.drawable.image_styles_women_lens_04,R.drawable.image_styles_women_lens_05,R.drawable.image_styles_women_lens_06,R.drawable.image_styles_women_lens_07,R.drawable.image_styles_women_lens_08,R.drawable.image_styles_women_lens_09,R.drawable.image_styles_women_lens_010,R.drawable.image_styles_women_lens_011},

    };


    public RecyclerView categoryList;
    public RecyclerView subCategoryList;

    public FrameLayout machoLayer;
    public FrameLayout stickersLayer;

    public LinearLayout alphaLayout;

    public SeekBar alphaSeekBar;

    public CategoryAdapter categoryAdapter;
    public ImageAdapter subCategoryAdapter;

    /**
     * The SeekBar listener and onActivityResult both skip their work while this is null.
     */
    public StickerView2 bitmapView;

    public FileSaveTask loadTask;


    /**
     * Pixel sizes measured once in onCreate; availableHeight is the display height minus the
     * action bar height.
     */
    public int screenWidth;
    public int availableHeight;
    public String imagePath;

    public FrameLayout saveLayer;

    public int blackColor;
    public int whiteColor;
    public int primaryColor;

    public ImageView helpImage;

    @Override
    public void onBackPressed() {
        // The dialog cannot be dismissed by back or an outside touch, so one of its two buttons
        // must be chosen; the Exit listener is given this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialog);
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?");
        builder.setCancelable(false);
        builder.setPositiveButton("Exit", new DialogClickListener(this));
        builder.setNegativeButton("Cancel", MenDialogListener.INSTANCE);
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_men);

        // Any exception during setup is printed and swallowed, leaving the views set up so far in
        // place and the later fields unassigned.
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            // Example: a 1080 x 2220 display with a 168 px action bar gives screenWidth 1080 and
            // availableHeight 2052.
            availableHeight = displayMetrics.heightPixels - getActionBarHeight();
            // saveLayer and both size fields must be set before showImage runs, since it resizes
            // saveLayer to the loaded bitmap.
            saveLayer = findViewById(R.id.fl_save);
            String path = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
            // Without the extra no image is loaded and the activity stays open.
            if (path != null) {
                showImage(path);
            }
            blackColor = getResources().getColor(R.color.black);
            whiteColor = getResources().getColor(R.color.white);
            primaryColor = getResources().getColor(R.color.colorPrimary);
            ImageView imageUp = new ImageView(this);
            TextView customName = new TextView(this);
            categoryList = findViewById(R.id.rv_macho_category);
            categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            if (categoryAdapter != null) categoryAdapter = null;
            categoryAdapter = new CategoryAdapter(categoryIcons, categoryNames);
            categoryList.setAdapter(categoryAdapter);
            subCategoryList = findViewById(R.id.rv_macho_sub_category);
            subCategoryList.setLayoutManager(new GridLayoutManager(this, 2));
            machoLayer = findViewById(R.id.fl_macho);
            ImageView imageHide = findViewById(R.id.image_hide);
            // Each button gets a MenClickListener with this activity and its own index, 0 to 4, in
            // the order hide, help, sticker help, seek bar back, done.
            imageHide.setOnClickListener(new MenClickListener(this,0));
            stickersLayer = findViewById(R.id.fl_stickers);
            helpImage = findViewById(R.id.image_help);
            helpImage.setOnClickListener(new MenClickListener(this,1));
            ImageView imageStickerHelp = findViewById(R.id.image_sticker_help);
            imageStickerHelp.setOnClickListener(new MenClickListener(this,2));
            alphaLayout = findViewById(R.id.ll_sb_alpha);
            alphaSeekBar = findViewById(R.id.sb_alpha);
            // SRC_ATOP tints the track and the thumb with primaryColor while keeping their shapes.
            alphaSeekBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            alphaSeekBar.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress is passed straight through as the alpha value; the bar's range
                    // comes from the layout.
                    if (bitmapView != null) bitmapView.setBitmapAlpha(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            ImageView imageSBBack = findViewById(R.id.image_sb_back);
            imageSBBack.setOnClickListener(new MenClickListener(this,3));
            ImageView imageDone = findViewById(R.id.image_done);
            imageDone.setOnClickListener(new MenClickListener(this,4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the file scaled to fit screenWidth by availableHeight, sizes saveLayer to exactly the
     * bitmap's width and height, centres it and shows the bitmap in image_main. Success returns
     * early. An exception or an OutOfMemoryError, for example a NullPointerException if the loader
     * returns null, falls through to finish(), which closes the activity.
     */
    public final void showImage(String path) {
        try {
            BitmapLoader loader = new BitmapLoader();
            Bitmap bitmap = loader.loadScaledBitmap(path, screenWidth, availableHeight);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            layoutParams.gravity = Gravity.CENTER;
            saveLayer.setLayoutParams(layoutParams);
            ImageView mainImage = findViewById(R.id.image_main);
            mainImage.setImageBitmap(bitmap);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts that dimension to pixels for the
     * current display; returns 0 when the theme does not define it, so availableHeight becomes the
     * full display height.
     */
    public final int getActionBarHeight() {
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are used.
        if (data != null && resultCode == RESULT_OK) {
            // Request codes 3 and 4 are handled the same way: the returned path is decoded at full
            // size and handed to bitmapView, and a file BitmapFactory cannot decode yields a null
            // bitmap.
            if (requestCode == 3) {
                String path = data.getStringExtra("android.intent.extra.IMAGE_PATH");
                if (bitmapView != null && path != null) {
                    bitmapView.setBitmap(BitmapFactory.decodeFile(path));
                }
            }
            if (requestCode == 4) {
                String path = data.getStringExtra("android.intent.extra.IMAGE_PATH");
                if (bitmapView != null && path != null) {
                    bitmapView.setBitmap(BitmapFactory.decodeFile(path));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling with true also interrupts the task's thread if it is running.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        // Detaching the adapters before super.onDestroy lets the RecyclerViews release their view
        // holders.
        if (categoryList != null) {
            categoryList.setAdapter(null);
        }
        if (subCategoryList != null) {
            subCategoryList.setAdapter(null);
        }
        super.onDestroy();
    }

    /**
     * Horizontal row of category cells; selectedPosition marks the highlighted one, with -1
     * meaning none, and every bind re-reads it for each cell.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        public final MenActivity activity = MenActivity.this;

        public final int[] icons;
        public final String[] names;
        public int selectedPosition = -1;

        public CategoryAdapter(int[] icons, String[] names) {
            this.icons = icons;
            this.names = names;
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.item_rv_bg_category, parent, false);
            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            holder.imageView.setImageResource(icons[position]);
            holder.textView.setText(names[position]);
            // A new ActivityClickListener2 holding this adapter and the holder is set on each
            // bind.
            holder.container.setOnClickListener(new ActivityClickListener2(this, holder));
            // The selected cell animates to 0.9 scale over 250 ms; the others jump straight to
            // 0.8, which also resets a recycled view that was selected before.
            if (selectedPosition == position) {
                holder.imageView.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
                holder.textView.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
            } else {
                holder.imageView.setScaleX(0.8f);
                holder.imageView.setScaleY(0.8f);
                holder.textView.setScaleX(0.8f);
                holder.textView.setScaleY(0.8f);
            }
            // Resource id 0 clears the background; the icon tint and label colour are white and
            // primaryColor for the selected cell and black for the rest.
            holder.imageView.setBackgroundResource(selectedPosition == position ? R.drawable.focused_bg : 0);
            holder.imageView.setColorFilter(selectedPosition == position ? whiteColor : blackColor);
            holder.textView.setTextColor(selectedPosition == position ? primaryColor : blackColor);
        }

        @Override
        public int getItemCount() {
            return icons.length;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            public final LinearLayout container;
            public final ImageView imageView;
            public final TextView textView;

            public CategoryViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.ll_bg_category);
                imageView = itemView.findViewById(R.id.image_bg_category);
                textView = itemView.findViewById(R.id.text_bg_category);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                // Cells split the screen width evenly by category count with integer division,
                // e.g. 1080 / 5 = 216 px each, and are as tall as the action bar.
                container.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / names.length, getActionBarHeight()));
            }

        }

    }

    /**
     * Grid of images from one array of drawable ids; each cell is a bare ImageView created in
     * code, so no layout is inflated.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

        public final MenActivity activity = MenActivity.this;

        public final int[] images;

        public ImageAdapter(int[] images) {
            this.images = images;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(MenActivity.this);
            return new ImageViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            // Picasso loads the drawable id asynchronously into the recycled ImageView and shows
            // progspin until it arrives; the null callback means there is no success or error
            // hook.
            RequestCreator request = Picasso.with(MenActivity.this).load(images[position]);
            request.placeholder(R.drawable.progspin);
            request.into(holder.imageView, null);
            holder.itemView.setOnClickListener(new ActivityClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return images.length;
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public final ImageView imageView;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView;
                // Each cell is half the screen wide and 120 dp tall, with 5 dp margins on every
                // side.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(screenWidth / 2, (int) dpToPx(120));
                int margins = (int) dpToPx(5);
                layoutParams.setMargins(margins, margins, margins, margins);
                imageView.setLayoutParams(layoutParams);
            }

            /**
             * Converts dp to px with the display density, e.g. 120 dp at density 3.0 gives 360 px;
             * the (int) casts at the callers truncate the float.
             */
            public final float dpToPx(int dp) {
                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
                return px;
            }

        }

    }


}

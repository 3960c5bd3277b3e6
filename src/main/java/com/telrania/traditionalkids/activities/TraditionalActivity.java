/*
 * Builds a photo editing screen: one picked image sits alone in mainStickerLayout, later bitmaps
 * are stacked above it in stickerLayout, and a toggle picks whether the main image or one sticker
 * is selected. Bitmaps arrive as file paths, from the launching intent or from a local broadcast,
 * and showBitmap either adds a view or rewrites the selected one. Flip, delete, alpha, paint and
 * erase all act on the shared currentSticker. Inner adapters fill the suit, category and sticker
 * lists from tables indexed by CategoriesActivity.selectedCategory, and remote suits are paged in
 * through SuitsLoader as the grid scrolls.
 */
package com.telrania.traditionalkids.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.traditionalkids.R;

import com.squareup.picasso.Picasso;

import core.ImagePickerLauncher;

import com.squareup.picasso.RequestCreator;

import helpers.PickerComponents;
import app.touch.MultiTouchListener;

import app.listeners.ActivityClickListener;
import app.listeners.ActivityClickListener2;
import app.listeners.ActivityProvider;
import app.listeners.DialogClickListener;
import app.listeners.ResultCallback;
import app.listeners.ItemClickListener;
import app.listeners.TraditionalActivityCallback;
import app.listeners.TraditionalCancelListener;
import app.listeners.TraditionalClickListener;

import loaders.SuitsLoader;

import java.util.ArrayList;
import java.util.List;

import models.Frame;
import models.NumberedCategory;

import picker.PickerConfig;
import picker.SavePath;

import app.image.FileSaveTask;

public class TraditionalActivity extends AppCompatActivity {
    public static boolean isRunning = false;
    /**
     * Sticker category labels, one row per value of CategoriesActivity.selectedCategory. Row 0 has
     * five entries and row 1 has four, and stickerDrawables and backgroundImages follow the same
     * row and column order.
     */
    public final String[][] stickerNames = {
        {"Turban","Sunglass","Tattoo","Crown","Jwellary"},
        {"Crown","Jwellary","SunGlass","Tattoo"}
    };
    /**
     * Icons for the labels in stickerNames, in the same row and column positions, so each row must
     * keep the length of its stickerNames row.
     */
    public final int[][] stickerDrawables = {
        {
            R.drawable.ic_men_turban,
            R.drawable.ic_men_sun_glass,
            R.drawable.ic_tattoo,
            R.drawable.ic_men_scarf,
            R.drawable.ic_men_jewellery
        },
        {
            R.drawable.ic_women_crown,
            R.drawable.ic_women_jewellery,
            R.drawable.ic_women_sun_glass,
            R.drawable.ic_tattoo
        }
    };

    /**
     * Indexed by CategoriesActivity.selectedCategory, so that index must be 0 or 1 here and in
     * traditionalImages.
     */
    public final int[] suitImages = {R.drawable.image_suit_01, R.drawable.image_women_suit_01};

    public final int[] traditionalImages = {R.drawable.ic_trad_boy, R.drawable.ic_trad_girl};

    /**
     * Sticker images per category. The first index is the selectedCategory row, the second is the
     * column of the label in stickerNames, and the third is the item. Row 0 holds 19, 15, 13, 10
     * and 10 items and row 1 holds 15, 11, 14 and 17, so the length of each inner array, not a
     * shared constant, bounds its list.
     */
    public final int[][][] backgroundImages = {
    {
        {
            R.drawable.image_boy_turban_01, R.drawable.image_boy_turban_02,
            R.drawable.image_boy_turban_03, R.drawable.image_boy_turban_04,
            R.drawable.image_boy_turban_05, R.drawable.image_boy_turban_06,
            R.drawable.image_boy_turban_07, R.drawable.image_boy_turban_08,
            R.drawable.image_boy_turban_09, R.drawable.image_boy_turban_10,
            R.drawable.image_boy_turban_11, R.drawable.image_boy_turban_12,
            R.drawable.image_boy_turban_13, R.drawable.image_boy_turban_14,
            R.drawable.image_boy_turban_15, R.drawable.image_boy_turban_16,
            R.drawable.image_boy_turban_17, R.drawable.image_boy_turban_18,
            R.drawable.image_boy_turban_19
        },
        {
            R.drawable.image_boy_sunglass_01, R.drawable.image_boy_sunglass_02,
            R.drawable.image_boy_sunglass_03, R.drawable.image_boy_sunglass_04,
            R.drawable.image_boy_sunglass_05, R.drawable.image_boy_sunglass_06,
            R.drawable.image_boy_sunglass_07, R.drawable.image_boy_sunglass_08,
            R.drawable.image_boy_sunglass_09, R.drawable.image_boy_sunglass_10,
            R.drawable.image_boy_sunglass_11, R.drawable.image_boy_sunglass_12,
            R.drawable.image_boy_sunglass_13, R.drawable.image_boy_sunglass_14,
            R.drawable.image_boy_sunglass_15
        },
        {
            R.drawable.image_boy_tattoo_01, R.drawable.image_boy_tattoo_02,
            R.drawable.image_boy_tattoo_03, R.drawable.image_boy_tattoo_04,
            R.drawable.image_boy_tattoo_05, R.drawable.image_boy_tattoo_06,
            R.drawable.image_boy_tattoo_07, R.drawable.image_boy_tattoo_08,
            R.drawable.image_boy_tattoo_09, R.drawable.image_boy_tattoo_10,
            R.drawable.image_boy_tattoo_11, R.drawable.image_boy_tattoo_12,
            R.drawable.image_boy_tattoo_13
        },
        {
            R.drawable.image_boy_crown_01, R.drawable.image_boy_crown_02,
            R.drawable.image_boy_crown_03, R.drawable.image_boy_crown_04,
            R.drawable.image_boy_crown_05, R.drawable.image_boy_crown_06,
            R.drawable.image_boy_crown_07, R.drawable.image_boy_crown_08,
            R.drawable.image_boy_crown_09, R.drawable.image_boy_crown_10
        },
        {
            R.drawable.image_boy_jwellary_01, R.drawable.image_boy_jwellary_02,
            R.drawable.image_boy_jwellary_03, R.drawable.image_boy_jwellary_04,
            R.drawable.image_boy_jwellary_05, R.drawable.image_boy_jwellary_06,
            R.drawable.image_boy_jwellary_07, R.drawable.image_boy_jwellary_08,
            R.drawable.image_boy_jwellary_09, R.drawable.image_boy_jwellary_10
        }
    },
    {
        {
            R.drawable.image_girl_crown_01, R.drawable.image_girl_crown_02,
            R.drawable.image_girl_crown_03, R.drawable.image_girl_crown_04,
            R.drawable.image_girl_crown_05, R.drawable.image_girl_crown_06,
            R.drawable.image_girl_crown_07, R.drawable.image_girl_crown_08,
            R.drawable.image_girl_crown_09, R.drawable.image_girl_crown_10,
            R.drawable.image_girl_crown_11, R.drawable.image_girl_crown_12,
            R.drawable.image_girl_crown_13, R.drawable.image_girl_crown_14,
            R.drawable.image_girl_crown_15
        },
        {
            R.drawable.image_girl_jwellary_01, R.drawable.image_girl_jwellary_02,
            R.drawable.image_girl_jwellary_03, R.drawable.image_girl_jwellary_04,
            R.drawable.image_girl_jwellary_05, R.drawable.image_girl_jwellary_06,
            R.drawable.image_girl_jwellary_07, R.drawable.image_girl_jwellary_08,
            R.drawable.image_girl_jwellary_09, R.drawable.image_girl_jwellary_10,
            R.drawable.image_girl_jwellary_11
        },
        {
            R.drawable.image_girl_sunglass_01, R.drawable.image_girl_sunglass_02,
            R.drawable.image_girl_sunglass_03, R.drawable.image_girl_sunglass_04,
            R.drawable.image_girl_sunglass_05, R.drawable.image_girl_sunglass_06,
            R.drawable.image_girl_sunglass_07, R.drawable.image_girl_sunglass_08,
            R.drawable.image_girl_sunglass_09, R.drawable.image_girl_sunglass_10,
            R.drawable.image_girl_sunglass_11, R.drawable.image_girl_sunglass_12,
            R.drawable.image_girl_sunglass_13, R.drawable.image_girl_sunglass_14
        },
        {
            R.drawable.image_girl_tattoo_01, R.drawable.image_girl_tattoo_02,
            R.drawable.image_girl_tattoo_03, R.drawable.image_girl_tattoo_04,
            R.drawable.image_girl_tattoo_05, R.drawable.image_girl_tattoo_06,
            R.drawable.image_girl_tattoo_07, R.drawable.image_girl_tattoo_08,
            R.drawable.image_girl_tattoo_09, R.drawable.image_girl_tattoo_10,
            R.drawable.image_girl_tattoo_11, R.drawable.image_girl_tattoo_12,
            R.drawable.image_girl_tattoo_13, R.drawable.image_girl_tattoo_14,
            R.drawable.image_girl_tattoo_15, R.drawable.image_girl_tattoo_16,
            R.drawable.image_girl_tattoo_17
        }
    }};

    /**
     * Passed unchanged to every SuitsLoader that loadSuits creates.
     */
    public int styleId = 1526;
    public int[] stickerIdsArray = {1549, 1554};
    /**
     * Cancelled with interruption in onDestroy if it has not already been cancelled.
     */
    public FileSaveTask loadTask;
    /** Picasso holds Targets weakly: the style sticker and suit loads in flight are kept here. */
    public com.squareup.picasso.Target styleTarget, suitTarget;
    public RecyclerView stylesCategoryList;
    public ArrayList<NumberedCategory> categoryList;
    public CategoryAdapter categoryAdapter;
    public RecyclerView stylesSubCategoryList;
    public SubCategoryAdapter subCategoryAdapter;
    public RecyclerView suitsList;
    public final List<Object> rowItems = new ArrayList<Object>();
    public SuitAdapter suitAdapter;
    public BackgroundCategoryAdapter backgroundCategoryAdapter;
    public List<Frame> suitItems;
    public ImageView flipButton,deleteButton,eraseButton,paintButton,modeChanger;
    public ImageView traditionalImage,stylesImage;
    public TextView traditionalText,stylesText;
    /**
     * Resolved from resources in onCreate and shared by highlightTab and BackgroundCategoryAdapter
     * for the unselected colour (black), the selected icon tint (white) and the selected label
     * colour (primary).
     */
    public int blackColor,whiteColor,selectedColor;
    /**
     * selectedText and selectedImage start as detached views made in onCreate, so the first
     * highlightTab call has a pair to reset instead of null.
     */
    public TextView selectedText;
    public ImageView selectedImage;
    public RecyclerView suitCategoryList;
    public RecyclerView localSuitsList;
    public ImageView suitsImage;
    public FrameLayout mainStickerLayout;
    /**
     * Last bitmap decoded from the intent extra or from the broadcast; the displayed view is given
     * this same bitmap.
     */
    public Bitmap mainBitmap;
    public int screenWidth;
    /**
     * Receives image paths sent through LocalBroadcastManager on the action registered in
     * onCreate. It calls showBitmap with addLayer 1, which puts the decoded bitmap into the
     * currently selected view rather than adding a new one.
     */
    public BroadcastReceiver imageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String imagePath = intent.getStringExtra("android.intent.extra.IMAGE_PATH");
                if (imagePath != null) {
                    mainBitmap = BitmapFactory.decodeFile(imagePath);
                    showBitmap(mainBitmap,1);
                }
            }
        }
    };
    public FrameLayout stylesLayout;
    public TextView textLine;
    public FrameLayout stickerLayout;
    /**
     * The view that the flip, delete, alpha, paint and erase controls work on: the main image in
     * image mode, or one sticker in sticker mode. The selected view also carries the outline
     * background and a MultiTouchListener.
     */
    public ImageView currentSticker;
    public ImageView helpButton;
    public LinearLayout alphaLayout;
    public SeekBar alphaSeekBar;
    public FrameLayout saveLayout;
    /**
     * Highest item count at which a page load has been triggered; only the scroll listener in
     * onCreate raises it.
     */
    public int lastPosition;
    public int initialMode =1;
    /**
     * Set to 1 by the scroll listener when it starts a suit page request; the listener starts
     * another request only when it reads 0.
     */
    public int isLoadingSuits;
    /**
     * 850 divided by 70dp in pixels. Dividing the 612 by 850 suit size by this value gives
     * thumbnails 70dp tall; a worked example is in onCreate.
     */
    public float scaleRatio;
    public int suitsLoadCount;
    public FrameLayout suitsLayout;
    /**
     * 1 when a sticker in stickerLayout is selected, 0 when the main image in mainStickerLayout is
     * selected.
     */
    public int isStickerMode=1;
    public final List<media.PickedImage> pickedImages = new ArrayList<>();
    /**
     * Registered in a field initializer, so registerForActivityResult runs while the activity is
     * being constructed, before it reaches STARTED, as AndroidX requires. Picker results go to a
     * TraditionalActivityCallback built with code 0.
     */
    public final ImagePickerLauncher imagePickerLauncher = new ImagePickerLauncher(
            new ActivityProvider(this),
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ResultCallback(new TraditionalActivityCallback(this,0), 1))
    );

    /**
     * Creating the SuitsLoader is the whole request: the object is not kept, and results reach the
     * activity through a TraditionalActivityCallback with code 1. The scroll listener passes a
     * null cursor for the first page and the cursor of the last loaded Frame for later pages.
     */
    public static void loadSuits(TraditionalActivity activity, String cursor) {
        new SuitsLoader(activity.styleId, cursor, new TraditionalActivityCallback(activity, 1));
    }

    /**
     * Reads the theme's actionBarSize attribute and converts it to pixels for the current display.
     * A theme without that attribute gives 0, and the background category cells then get zero
     * height.
     */
    public static int getActionBarHeight(TraditionalActivity context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            return TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Publishes the picker components through the static PickerComponentsHolder before launching,
     * so the picker can read them once it starts. The picker is set to single selection of images
     * only, with camera and folder view, saving to the external storage root.
     */
    public final void openImagePicker() {
        PickerComponents options = new PickerComponents(this, true);

        picker.PickerComponentsHolder.components = options;
        PickerConfig config = new PickerConfig();

        config.setMode(com.esafirm.imagepicker.features.ImagePickerMode.SINGLE);
        config.language ="in";
        config.theme = R.style.AppTheme;
        config.setReturnMode(com.esafirm.imagepicker.features.ReturnMode.ALL);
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
        this.imagePickerLauncher.launch(config);
    }

    /**
     * Change photo: asks for the gallery permission with request code 1 (onRequestPermissionsResult
     * then opens the picker), or opens the picker at once when it is already granted.
     */
    public final void handleDone() {
        // READ_MEDIA_IMAGES takes the place of READ_EXTERNAL_STORAGE for images from API 33, so
        // the permission requested depends on the running SDK.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            openImagePicker();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open suits panel; only when that panel is hidden does it ask before
        // leaving.
        if (suitsLayout.getVisibility() == View.VISIBLE){
            suitsLayout.setVisibility(View.GONE);
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialog);
            builder.setTitle("Exit!");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Do you really want to exit?");
            // Not cancelable, so the dialog closes only through the Exit or Cancel button.
            builder.setCancelable(false);
            builder.setPositiveButton("Exit", new DialogClickListener(this));
            builder.setNegativeButton("Cancel", TraditionalCancelListener.INSTANCE);

            builder.create().show();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_traditional);
        // Ratio that shrinks the 612 by 850 suit size to 70dp tall. At density 2.0, 70dp is 140
        // px, so scaleRatio is 850 / 140 ≈ 6.07 and the thumbnails become 100 by 140 px.
        scaleRatio = 850f / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        // Paths sent on this action reach imageReceiver. The registration is undone in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(imageReceiver, new IntentFilter("android.intent.action.NOTIFY"));
        blackColor = getResources().getColor(R.color.black);
        whiteColor = getResources().getColor(R.color.white);
        selectedColor = getResources().getColor(R.color.colorPrimary);
        selectedImage = new ImageView(this);
        selectedText = new TextView(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Physical width in pixels, used for the save frame and for the width of the background
        // category cells.
        screenWidth = metrics.widthPixels;

        traditionalImage = (ImageView) findViewById(R.id.image_traditional);
        traditionalImage.setImageResource(traditionalImages[CategoriesActivity.selectedCategory]);
        stylesImage = (ImageView) findViewById(R.id.image_styles);

        traditionalText = (TextView) findViewById(R.id.text_traditional);
        stylesText = (TextView) findViewById(R.id.text_styles);

        flipButton = (ImageView)findViewById(R.id.iv_sticker_flip);
        deleteButton = (ImageView)findViewById(R.id.iv_sticker_delete);
        eraseButton = (ImageView)findViewById(R.id.iv_sticker_erase);
        paintButton = (ImageView)findViewById(R.id.iv_sticker_paint);
        modeChanger = (ImageView)findViewById(R.id.mode_changer);

        mainStickerLayout = (FrameLayout)findViewById(R.id.main_sticker);

        // Toggles which layer is editable. Going to image mode gives the main image (child 0 of
        // mainStickerLayout) the outline and gestures and strips them from every sticker. Going to
        // sticker mode does the reverse and selects the topmost sticker, which is the last child.
        // With no stickers the switch is refused and the mode stays 0.
        modeChanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStickerMode == 1){
                        modeChanger.setImageResource(R.drawable.ic_image);
                        ImageView backgroundImage = (ImageView) mainStickerLayout.getChildAt(0);
                        backgroundImage.setOnTouchListener(new MultiTouchListener(null));
                        backgroundImage.setBackground(getDrawable(R.drawable.shape_sticker_background));
                        currentSticker = backgroundImage;
                        Toast.makeText(TraditionalActivity.this, "Image Mode Activated", Toast.LENGTH_SHORT).show();
                        isStickerMode = 0;
                        for (int j = 0 ; j < stickerLayout.getChildCount(); j++){
                            Log.i("remove","background resouce remove");
                            stickerLayout.getChildAt(j).setBackgroundResource(0);
                            ((ImageView)stickerLayout.getChildAt(j)).setOnTouchListener(null);
                        }
                }else {
                    if (stickerLayout.getChildCount() > 0){
                        mainStickerLayout.getChildAt(0).setBackgroundResource(0);
                        ((ImageView)mainStickerLayout.getChildAt(0)).setOnTouchListener(null);

                        for (int j = 0 ; j < stickerLayout.getChildCount(); j++){
                            Log.i("remove","background resouce remove");
                            stickerLayout.getChildAt(j).setBackgroundResource(0);
                            ((ImageView)stickerLayout.getChildAt(j)).setOnTouchListener(null);
                        }
                        modeChanger.setImageResource(R.drawable.ic_sticker);
                        ImageView backgroundImage = (ImageView) stickerLayout.getChildAt(stickerLayout.getChildCount()-1);
                        backgroundImage.setOnTouchListener(new MultiTouchListener(null));
                        backgroundImage.setBackground(getDrawable(R.drawable.shape_sticker_background));
                        currentSticker = backgroundImage;
                        Toast.makeText(TraditionalActivity.this, "Sticker Mode Activated", Toast.LENGTH_SHORT).show();
                        isStickerMode = 1;
                    }else {
                        Toast.makeText(TraditionalActivity.this, "Sticker hasn't been added", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSticker != null){
                    // Requires the selected view's drawable to be a BitmapDrawable, which holds
                    // for views filled through setImageBitmap by showBitmap and onActivityResult.
                    Bitmap bitmap = ((BitmapDrawable) currentSticker.getDrawable()).getBitmap();
                    if (bitmap !=null){
                        Intent intent = new Intent(v.getContext(), NewEraseCropActivity.class);
                        // The bitmap is handed over through a static field rather than the intent;
                        // the edited file comes back under request code 4.
                        NewEraseCropActivity.sharedBitmap = bitmap;
                        Log.e("control","inside on paint");
                        startActivityForResult(intent,4);
                    }
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is allowed only in sticker mode with at least one sticker. Otherwise
                // the main image is selected or nothing is stacked, and the toast is shown
                // instead.
                if (stickerLayout.getChildCount() > 0 && isStickerMode == 1){
                    if (currentSticker != null){
                        stickerLayout.removeView(currentSticker);
                        // After removal the topmost remaining sticker becomes selected, so
                        // repeated presses remove stickers from the top down.
                        if (stickerLayout.getChildCount()>0){
                            ImageView backgroundImage = (ImageView) stickerLayout.getChildAt(stickerLayout.getChildCount()-1);
                            backgroundImage.setOnTouchListener(new MultiTouchListener(null));
                            backgroundImage.setBackground(getDrawable(R.drawable.shape_sticker_background));
                            currentSticker = backgroundImage;
                        }
                        // Once the last sticker is gone, selection falls back to the main image
                        // and the screen switches to image mode, the same state modeChanger would
                        // set.
                        if (stickerLayout.getChildCount() == 0){
                            modeChanger.setImageResource(R.drawable.ic_image);
                            ImageView backgroundImage = (ImageView) mainStickerLayout.getChildAt(0);
                            backgroundImage.setOnTouchListener(new MultiTouchListener(null));
                            backgroundImage.setBackground(getDrawable(R.drawable.shape_sticker_background));
                            currentSticker = backgroundImage;
                            Toast.makeText(TraditionalActivity.this, "Image Mode Activated", Toast.LENGTH_SHORT).show();
                            isStickerMode = 0;
                        }
                    }
                }
                else{
                    Toast.makeText(TraditionalActivity.this, "Main image can't be deleted", Toast.LENGTH_SHORT).show();
                }
            }
        });

        paintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSticker != null){
                    Bitmap bitmap = ((BitmapDrawable) currentSticker.getDrawable()).getBitmap();
                    if (bitmap !=null){
                        Intent intent = new Intent(v.getContext(), StickerPaintActivity.class);
                        // Same static handover as erase; the painted file comes back under request
                        // code 3.
                        StickerPaintActivity.sharedBitmap = bitmap;
                        Log.e("control","inside on paint");
                        startActivityForResult(intent,3);
                    }
                }
            }
        });

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSticker != null){
                    // Toggles between 0 and 180 degrees about the Y axis. A tap during the 250 ms
                    // animation reads a value such as 90, which is not 180, so the target becomes
                    // 180.
                    float rotationY = currentSticker.getRotationY() == 180 ? 0 : 180;
                    currentSticker.animate().rotationY(rotationY).setDuration(250).start();
                }else {
                    Log.e("Image","Null");
                }
            }
        });
        ImageView womenImage = (ImageView) findViewById(R.id.image_women);
        // traditionalImage and womenImage both show the traditionalImages entry for the chosen
        // category.
        womenImage.setImageResource(traditionalImages[CategoriesActivity.selectedCategory]);
        womenImage.setOnClickListener(new TraditionalClickListener(this, 0));

        stylesCategoryList = (RecyclerView) findViewById(R.id.rv_styles_category);
        stylesCategoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stylesSubCategoryList = (RecyclerView) findViewById(R.id.rv_styles_sub_category);
        stylesSubCategoryList.setLayoutManager(new GridLayoutManager(this, 2));

        localSuitsList = (RecyclerView) findViewById(R.id.rv_suits_local);
        localSuitsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        localSuitsList.setAdapter(new SuitPreviewAdapter());

        suitsImage = (ImageView) findViewById(R.id.image_suits);

        // Touching the editing area closes the suit lists, brings back the alpha bar and the text
        // line, and syncs the bar to the selected view. Returning false leaves the event
        // unconsumed.
        findViewById(R.id.main_sticker).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                suitCategoryList.setVisibility(View.GONE);
                localSuitsList.setVisibility(View.GONE);
                if (alphaLayout.getVisibility() == View.GONE) {
                    alphaLayout.setVisibility(View.VISIBLE);
                }
                if (textLine.getVisibility() == View.GONE) {
                    textLine.setVisibility(View.VISIBLE);
                }
                alphaSeekBar.setProgress(currentSticker.getImageAlpha());
                return false;
            }
        });

        stylesLayout = (FrameLayout) findViewById(R.id.fl_styles);
        findViewById(R.id.image_styles_hide).setOnClickListener(new TraditionalClickListener(this, 1));

        textLine = (TextView) findViewById(R.id.text_line);

        stickerLayout = (FrameLayout) findViewById(R.id.fl_stickers);
        helpButton = (ImageView) findViewById(R.id.image_help);
        helpButton.setOnClickListener(new TraditionalClickListener(this, 2));
        findViewById(R.id.image_sticker_help).setOnClickListener(new TraditionalClickListener(this, 3));
        alphaLayout = (LinearLayout) findViewById(R.id.ll_sb_alpha);
        alphaLayout.setVisibility(View.VISIBLE);

        alphaSeekBar = (SeekBar) findViewById(R.id.sb_alpha);
        // Tints both the track and the thumb with the primary colour.
        alphaSeekBar.getProgressDrawable().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        alphaSeekBar.getThumb().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used as the ImageView alpha, which runs from 0 (transparent) to 255
                // (opaque). The setProgress calls in showBitmap and in the touch listener also
                // land here with the value they just read, which leaves the alpha unchanged.
                currentSticker.setImageAlpha(progress);
            }
        });

        findViewById(R.id.image_sb_back).setOnClickListener(new TraditionalClickListener(this, 4));

        // Handled only after modeChanger, textLine, stickerLayout, alphaLayout and alphaSeekBar
        // are looked up, because showBitmap uses all of them; moving this block earlier would hit
        // null fields. With addLayer 0 and an empty main layout, the picture becomes the main
        // image.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String imagePath = bundle.getString("android.intent.extra.IMAGE_PATH");
            if (imagePath != null) {
                mainBitmap = BitmapFactory.decodeFile(imagePath);
                showBitmap(mainBitmap,0);
            }
        }
        saveLayout = (FrameLayout) findViewById(R.id.fl_save);
        // Sizes the save frame to the full screen width with a 612 by 850 aspect. On a 1080 px
        // wide screen, widthScale is 1080 / 612 ≈ 1.765 and the height becomes 1500 px.
        float widthScale = screenWidth / 612f;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, (int) (widthScale * 850f));
        lp.gravity = Gravity.CENTER;
        saveLayout.setLayoutParams(lp);
        suitsImage.setImageResource(suitImages[CategoriesActivity.selectedCategory]);
        suitsList = (RecyclerView) findViewById(R.id.rv_suits);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        // Items of view type 1 take both grid columns, so they show as full-width rows between
        // pairs of suits.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (suitAdapter.getItemViewType(position) == 1) {
                    return 2;
                }
                return 1;
            }
        });
        suitCategoryList = (RecyclerView) findViewById(R.id.rv_suits_categ);
        suitCategoryList.setLayoutManager(new GridLayoutManager(this, 1));

        suitsList.setLayoutManager(gridLayoutManager);

        suitsLayout = (FrameLayout) findViewById(R.id.fl_suits);
        findViewById(R.id.image_suits_hide).setOnClickListener(new TraditionalClickListener(this, 5));
        // Loads the next page of suits once the last item is visible
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // lastPosition only grows, so each new value of gridLayoutManager.getItemCount() can start at
                // most one load, and scrolling back and forth over the same end does not repeat
                // it.
                if (gridLayoutManager.getItemCount() == gridLayoutManager.findLastVisibleItemPosition() + 1) {
                    // Reaching here means the last item is visible. With 20 items and item 19 the
                    // last visible one, 20 exceeds a lastPosition of 0, so lastPosition becomes 20
                    // and a load may start.
                    int itemCount = gridLayoutManager.getItemCount();
                    if (itemCount > lastPosition) {
                        lastPosition = gridLayoutManager.getItemCount();
                        // While a request is outstanding, isLoadingSuits is 1 and no second
                        // request starts.
                        if (isLoadingSuits == 0) {
                            isLoadingSuits = 1;
                                // With no items yet, the first page is requested with a null
                                // cursor. Otherwise the next page continues from the last Frame's
                                // cursor, and a null cursor there starts no request.
                                if (suitItems == null || suitItems.isEmpty()){
                                    loadSuits(TraditionalActivity.this, null);
                                }else if(suitItems.get(suitItems.size() - 1).cursor!=null){
                                    loadSuits(TraditionalActivity.this, suitItems.get(suitItems.size() - 1).cursor);
                                }
                        }
                    }
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
        };
        suitsList.addOnScrollListener(scrollListener);
        // Each click target in this method gets its own TraditionalClickListener code, 0 to 8.
        findViewById(R.id.ll_traditional).setOnClickListener(new TraditionalClickListener(this, 6));
        findViewById(R.id.ll_styles).setOnClickListener(new TraditionalClickListener(this, 7));
        findViewById(R.id.done).setOnClickListener(new TraditionalClickListener(this, 8));
    }

    /**
     * Shows a decoded bitmap in one of three ways. addLayer 1 writes it into currentSticker,
     * replacing the picture of the selected view. addLayer 0 with an empty mainStickerLayout makes
     * it the main image, and addLayer 0 with a main image present adds it on top as a new selected
     * sticker. Each path ends by showing the alpha bar synced to the selected view.
     */
    public final void showBitmap(Bitmap b,int addLayer) {
        int height;
        int width;
        // A fresh view is built on every call, but it is attached only when addLayer is not 1; for
        // addLayer 1 it is dropped.
        final ImageView sticker = new ImageView(this);
        sticker.setOnTouchListener(new MultiTouchListener(null));
        sticker.setImageBitmap(b);
        sticker.setBackground(getDrawable(R.drawable.shape_sticker_background));

        height = b.getHeight();
        width = b.getWidth();
        if (addLayer != 1){
            currentSticker = sticker;
        }

        // Views take half the bitmap's pixel size: a 1200 by 1600 bitmap is laid out at 600 by 800
        // px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                width/2,
                height/2);
        lp.gravity = Gravity.TOP;

        if (mainStickerLayout.getChildCount() ==0 || addLayer == 1) {
            if (addLayer == 0){
                try {
                    // Clears the main layout so that it holds exactly one image; any exception
                    // from the removal is dropped.
                    mainStickerLayout.removeAllViews();
                } catch (Exception e) {
                    // ignored
                }
                lp = new FrameLayout.LayoutParams(
                        width/2,
                        height/2);
                // The main image is centred horizontally, while stickers use TOP and so sit at the
                // top start corner until they are moved.
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                mainStickerLayout.addView(currentSticker, lp);
            }else {
                currentSticker.setImageBitmap(b);
            }

            modeChanger.setImageResource(R.drawable.ic_image);
            Toast.makeText(this, "Image Mode Activated", Toast.LENGTH_SHORT).show();
            // Both addLayer 1 and a new main image leave the screen in image mode.
            isStickerMode = 0;
        }else {
            // Before a sticker is added, the outline and gestures are removed from the main image
            // and from every existing sticker, so the new sticker is the one left editable.
            mainStickerLayout.getChildAt(0).setBackgroundResource(0);
            ((ImageView)mainStickerLayout.getChildAt(0)).setOnTouchListener(null);

            for (int j = 0 ; j < stickerLayout.getChildCount(); j++){
                Log.i("remove","background resouce remove");
                stickerLayout.getChildAt(j).setBackgroundResource(0);
                ((ImageView)stickerLayout.getChildAt(j)).setOnTouchListener(null);
            }
            // A tap on a sticker selects it only in sticker mode; in image mode this listener does
            // nothing.
            sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isStickerMode == 1){
                        for (int j = 0 ; j < stickerLayout.getChildCount(); j++){
                            Log.i("remove","background resouce remove");
                            stickerLayout.getChildAt(j).setBackgroundResource(0);
                            ((ImageView)stickerLayout.getChildAt(j)).setOnTouchListener(null);
                        }
                        sticker.setBackground(getDrawable(R.drawable.shape_sticker_background));
                        sticker.setOnTouchListener(new MultiTouchListener(null));
                        currentSticker = sticker;
                    }
                }
            });
            stickerLayout.addView(currentSticker, lp);
            // Keeps the new sticker above all the others in drawing order.
            stickerLayout.bringChildToFront(currentSticker);

            modeChanger.setImageResource(R.drawable.ic_sticker);
            isStickerMode=1;
           // The toast appears only for the first sticker, not for each addition.
           if (stickerLayout.getChildCount()==1){
               Toast.makeText(this, "Sticker Mode Activated", Toast.LENGTH_SHORT).show();
           }

        }
        // hideAllPanels may have hidden these; a new image brings them back.
        if (alphaLayout.getVisibility() == View.GONE) {
            alphaLayout.setVisibility(View.VISIBLE);
        }
        if (textLine.getVisibility() == View.GONE) {
            textLine.setVisibility(View.VISIBLE);
        }
        alphaSeekBar.setProgress(currentSticker.getImageAlpha());
    }

    /**
     * Moves the tab highlight. The previously selected icon and label drop to 0.8 scale in black.
     * The new pair gets the focused background, a white icon tint, the primary label colour and a
     * 250 ms grow to 0.9, and it is stored for the next call.
     */
    public final void highlightTab(ImageView img, TextView t) {
        selectedImage.setBackgroundResource(0);
        selectedImage.setScaleX(0.8f);
        selectedImage.setScaleY(0.8f);
        selectedText.setScaleX(0.8f);
        selectedText.setScaleY(0.8f);
        selectedImage.setColorFilter(blackColor);
        selectedText.setTextColor(blackColor);
        img.setBackgroundResource(R.drawable.focused_bg);
        img.setColorFilter(whiteColor);
        t.setTextColor(selectedColor);
        img.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
        t.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
        selectedImage = img;
        selectedText = t;
    }

    /**
     * Hides every bottom panel and list, including the alpha bar and the text line that showBitmap
     * brings back.
     */
    public final void hideAllPanels() {
        textLine.setVisibility(View.GONE);
        stylesCategoryList.setVisibility(View.GONE);
        localSuitsList.setVisibility(View.GONE);
        alphaLayout.setVisibility(View.GONE);
        stylesLayout.setVisibility(View.GONE);
        suitsLayout.setVisibility(View.GONE);
    }

    /**
     * "connectivity" is the value of Context.CONNECTIVITY_SERVICE. A missing manager or no active
     * network counts as offline.
     */
    public final boolean isNetworkConnected() {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * Codes 3 (paint) and 4 (erase) both replace the bitmap of
     * whatever currentSticker is when the result arrives. A cancelled result or a missing path
     * leaves the view unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data changes nothing.
        if (data != null) {
            if (requestCode == 3 && resultCode == RESULT_OK){
                String imagePath = data.getStringExtra("android.intent.extra.IMAGE_PATH");
                if (currentSticker != null && imagePath != null){
                    currentSticker.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                }

            }
            if (requestCode == 4 && resultCode == RESULT_OK){
                String imagePath = data.getStringExtra("android.intent.extra.IMAGE_PATH");
                if (currentSticker != null && imagePath != null){
                    currentSticker.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imageReceiver);
        isRunning = false;
        // cancel(true) also interrupts the task's thread if the task is running.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        // Detaching the adapters drops each list's reference to adapters that, as inner classes,
        // hold this activity.
        if (localSuitsList != null) {
            localSuitsList.setAdapter(null);
        }
        if (stylesCategoryList != null) {
            stylesCategoryList.setAdapter(null);
        }
        if (stylesSubCategoryList != null) {
            stylesSubCategoryList.setAdapter(null);
        }
        if (suitsList != null) {
            suitsList.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and an empty result array (an interrupted request) is
        // ignored.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openImagePicker();
        }
    }

    /**
     * Horizontal list of category names with one entry highlighted. selectedPosition starts at 0,
     * so the first category is highlighted until ActivityClickListener2 changes it. The list is
     * held by reference, not copied.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {
        public final TraditionalActivity activity = TraditionalActivity.this;
        public ArrayList<NumberedCategory> categories;
        public int selectedPosition = 0;

        public CategoryAdapter(ArrayList<NumberedCategory> categories) {
            this.categories = categories;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryItemHolder h = (CategoryItemHolder) holder;
            h.label.setText(categories.get(position).name);
            h.label.setOnClickListener(new ActivityClickListener2(this,h));
            // The selected label gets white text, the black-border circle and a 250 ms grow to
            // 0.95. The others are reset to 0.9 at once, because a recycled holder may still carry
            // the selected styling.
            if (selectedPosition == position) {
                h.label.setTextColor(getResources().getColor(R.color.white));
                h.label.setBackgroundResource(R.drawable.circle_black_border);
                h.label.animate().scaleX(0.95f).scaleY(0.95f).setDuration(250).start();
            } else {
                h.label.setScaleX(0.9f);
                h.label.setScaleY(0.9f);
                h.label.setTextColor(getResources().getColor(R.color.black));
                h.label.setBackgroundResource(R.drawable.circle_blue_border);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryItemHolder(TraditionalActivity.this.getLayoutInflater().inflate(R.layout.item_rv_suit_categ, parent, false));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryItemHolder extends RecyclerView.ViewHolder {
            public final TextView label;

            public CategoryItemHolder(View view) {
                super(view);
                label = view.findViewById(R.id.text_name);
            }
        }
    }

    /**
     * Grid of remote suit images. getItemViewType marks b5.f_2 items as type 1, which the span
     * lookup in onCreate turns into full-width rows.
     */
    public class SuitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final TraditionalActivity activity = TraditionalActivity.this;
        public List<Object> items;

        public SuitAdapter(List<Object> list) {
            this.items = list;
        }

        @Override
        public int getItemViewType(int position) {
            return this.items.get(position) instanceof b5.f_2 ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SuitItemHolder viewHolder = (SuitItemHolder) holder;
            // Each item is cast to Frame and its imageUrl is loaded by Picasso, with progspin
            // shown until the image arrives.
            RequestCreator request = Picasso.with(TraditionalActivity.this).load(((Frame) this.items.get(position)).imageUrl);
            request.placeholder(R.drawable.progspin);
            request.into(viewHolder.image, null);
            // ItemClickListener receives both the adapter and the holder.
            viewHolder.image.setOnClickListener(new ItemClickListener(this,viewHolder));

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new SuitItemHolder(TraditionalActivity.this.getLayoutInflater().inflate(R.layout.item_rv_suits, viewGroup, false));
        }

        public class SuitItemHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public SuitItemHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.image_suits);
            }
        }
    }

    /**
     * Row chosen by CategoriesActivity.selectedCategory. Position 0 is image_more, followed by ten
     * suits, so both rows have 11 entries.
     */
    public class SuitPreviewAdapter extends RecyclerView.Adapter {
        public final TraditionalActivity activity = TraditionalActivity.this;
        public final int[][] suitDrawables = {
            {
                R.drawable.image_more, R.drawable.image_suit_01,
                R.drawable.image_suit_02,
                R.drawable.image_suit_03, R.drawable.image_suit_04, R.drawable.image_suit_05,
                R.drawable.image_suit_06, R.drawable.image_suit_07, R.drawable.image_suit_08,
                R.drawable.image_suit_09, R.drawable.image_suit_10
            },
            {
                R.drawable.image_more, R.drawable.image_women_suit_01,
                R.drawable.image_women_suit_02,
                R.drawable.image_women_suit_03, R.drawable.image_women_suit_04, R.drawable.image_women_suit_05,
                R.drawable.image_women_suit_06, R.drawable.image_women_suit_07, R.drawable.image_women_suit_08,
                R.drawable.image_women_suit_09, R.drawable.image_women_suit_10
            }
        };

        public SuitPreviewAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Items are bare ImageViews; SuitImageHolder sets their size and padding.
            return new SuitImageHolder(new ImageView(TraditionalActivity.this));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SuitImageHolder h = (SuitImageHolder) holder;
            RequestCreator request = Picasso.with(TraditionalActivity.this).load(this.suitDrawables[CategoriesActivity.selectedCategory][position]);
            request.placeholder(R.drawable.progspin);
            float ratio = scaleRatio;
            // Resized to the same size that SuitImageHolder gives the view, so at a scaleRatio of
            // 6.07 Picasso decodes about 100 by 140 px.
            request.resize((int) (612f / ratio), (int) (850f / ratio));
            request.into(h.image, null);
            h.image.setOnClickListener(new ActivityClickListener(this, h));
        }

        @Override
        public int getItemCount() {
            // Reads selectedCategory on every call, so the count follows it if it changes while the
            // list is shown.
            return suitDrawables[CategoriesActivity.selectedCategory].length;
        }
    }

    /**
     * Holder for SuitPreviewAdapter items. Width and height are 612 and 850 divided by scaleRatio,
     * which gives a thumbnail 70dp tall in the suit aspect ratio. Padding is 5 raw pixels, not dp.
     */
    public class SuitImageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public SuitImageHolder(View view) {
            super(view);
            image = (ImageView) view;
            float ratio = TraditionalActivity.this.scaleRatio;
            image.setLayoutParams(new ViewGroup.LayoutParams(
                    (int) (612f / ratio),
                    (int) (850f / ratio)));
            image.setPadding(5, 5, 5, 5);
        }
    }

    /**
     * Row of sticker categories whose icons and labels come in parallel arrays. names sets the
     * item count, so drawableIds must be at least as long. selectedIndex -1 means no item is
     * highlighted until one is chosen.
     */
    public class BackgroundCategoryAdapter extends RecyclerView.Adapter {
        public final TraditionalActivity activity = TraditionalActivity.this;
        public final String[] names;
        public final int[] drawableIds;
        public int selectedIndex = -1;

        public BackgroundCategoryAdapter(String[] names, int[] drawableIds) {
            this.names = names;
            this.drawableIds = drawableIds;
        }

        public class BackgroundCategoryItemHolder extends RecyclerView.ViewHolder {
            public final LinearLayout container;
            public final ImageView image;
            public final TextView label;

            public BackgroundCategoryItemHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.ll_bg_category);
                image = itemView.findViewById(R.id.image_bg_category);
                label = itemView.findViewById(R.id.text_bg_category);
                // In sp, so the label follows the user's font scale.
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                // Cell width is a fifth of the screen for category 0 and a quarter otherwise,
                // matching the five and four labels in stickerNames so that one row fills the
                // width. On a 1080 px screen the cells are 216 or 270 px wide.
                ViewGroup.LayoutParams params = CategoriesActivity.selectedCategory == 0
                        ? new ViewGroup.LayoutParams(screenWidth / 5, getActionBarHeight(TraditionalActivity.this))
                        : new ViewGroup.LayoutParams(screenWidth / 4, getActionBarHeight(TraditionalActivity.this));
                container.setLayoutParams(params);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BackgroundCategoryItemHolder(getLayoutInflater().inflate(R.layout.item_rv_bg_category, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BackgroundCategoryItemHolder h = (BackgroundCategoryItemHolder) holder;
            // The icon and the label at one index come from drawableIds and names at that same
            // index.
            RequestCreator request = Picasso.with(TraditionalActivity.this).load(this.drawableIds[position]);
            request.placeholder(R.drawable.progspin);
            request.into(h.image, null);
            h.label.setText(this.names[position]);
            h.container.setOnClickListener(new ActivityClickListener2(this, h));

            // The selected item animates to 0.9. The others are set to 0.8 at once, so a recycled
            // holder loses an earlier highlight.
            if (selectedIndex == position) {
                h.image.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
                h.label.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
            } else {
                h.image.setScaleX(0.8f);
                h.image.setScaleY(0.8f);
                h.label.setScaleX(0.8f);
                h.label.setScaleY(0.8f);
            }

            // Background, tint and label colour are set for both states on every bind, for the
            // same recycling reason.
            h.image.setBackgroundResource(selectedIndex == position ? R.drawable.focused_bg : 0);
            h.image.setColorFilter(selectedIndex == position ? whiteColor : blackColor);
            h.label.setTextColor(selectedIndex == position ? selectedColor : blackColor);
        }

        @Override
        public int getItemCount() {
            return names.length;
        }
    }

    /**
     * Two-column grid, set up in onCreate, of sticker images from one background category; clicks
     * go to an ActivityClickListener built with the holder.
     */
    public class SubCategoryAdapter extends RecyclerView.Adapter {
        public final TraditionalActivity activity = TraditionalActivity.this;
        public final int[] drawableIds;

        public SubCategoryAdapter(int[] drawableIds) {
            this.drawableIds = drawableIds;
        }

        public class SubCategoryItemHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public SubCategoryItemHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image_bg_sub_category);
                // Padding is in raw pixels.
                image.setPadding(10, 10, 10, 10);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubCategoryItemHolder(getLayoutInflater().inflate(R.layout.item_rv_bg_sub_category, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SubCategoryItemHolder isc = (SubCategoryItemHolder) holder;
            RequestCreator request = Picasso.with(TraditionalActivity.this).load(drawableIds[position]);
            request.placeholder(R.drawable.progspin);
            request.into(isc.image, null);
            isc.image.setOnClickListener(new ActivityClickListener(this, isc));
        }

        @Override
        public int getItemCount() {
            return drawableIds.length;
        }
    }
}

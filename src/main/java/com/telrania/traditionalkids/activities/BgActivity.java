/*
 * Builds an editing screen that stacks a cut-out image over a background and adds overlays,
 * stickers and text stickers on top. onCreate sizes a canvas to the screen height minus the action
 * bar and a 50dp strip, decodes a default background scaled to that area, and gives the save frame
 * the same size so every layer shares the background's bounds. The bottom bar (onBgClick) first
 * hides every panel with hideAllPanels, then highlights one tab with highlightTab and shows the
 * matching list: local background thumbnails, text tools, or a grid built from overlaysList or
 * stickersList. Overlay and sticker grids open only when online and when their list is non-empty.
 * The text-tool seek bars edit the paint of the StickerView's current TextSticker, and background
 * picks from the pager arrive through onBackgroundSelected.
 */
package com.telrania.traditionalkids.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.TextSticker.StickerView;
import com.telrania.traditionalkids.TextSticker.Sticker;
import com.telrania.traditionalkids.TextSticker.ZoomIconEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import callbacks.OnBackgroundSelectedListener;
import com.telrania.traditionalkids.TextSticker.DeleteIconEvent;
import fragments.BackgroundFragment;
import app.touch.MultiTouchListener;
import app.image.BitmapLoader;
import app.image.FileSaveTask;
import app.listeners.ActivityClickListener;
import app.listeners.ActivityClickListener2;
import app.listeners.BgActionClickListener;
import app.listeners.BgCallbackHandler;
import app.listeners.DialogClickListener;
import app.listeners.DismissDialogListener;
import app.listeners.ItemClickListener;
import app.listeners.JsonLoadCallback;
import app.listeners.StickerTextConfirmListener;
import loaders.PackCategoriesLoader;
import models.BackgroundItem;
import models.Item;
import models.PackCategory;
import com.telrania.traditionalkids.TextSticker.FlipHorizontalEvent;
import com.telrania.traditionalkids.TextSticker.FlipVerticalEvent;
import com.telrania.traditionalkids.TextSticker.StickerIcon;
import com.telrania.traditionalkids.TextSticker.TextSticker;
import requests.JsonLoader;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Arrays;
import java.util.List;

public class BgActivity extends AppCompatActivity implements OnBackgroundSelectedListener {

    // Ratio of the 850px source height to a 70dp thumbnail height
    public float pixelScale;

    /**
     * Created in onCreate as non-cancelable, so back presses and outside touches cannot dismiss it
     * while it shows.
     */
    public ProgressDialog progressDialog;

    // Main canvas elements
    public ImageView backgroundImage;
    /**
     * Given the fitted background bitmap's exact size and centered in onCreate.
     */
    public FrameLayout saveFrame;

    // Bottom bar UI
    public FrameLayout overlayPanel;
    public FrameLayout overlayContainer;
    /**
     * Horizontal strip of local background thumbnails, shown by the background tab.
     */
    public RecyclerView bgList;
    /**
     * Three-column grid whose adapter is replaced with a new StickerAdapter each time the overlays
     * or stickers tab opens.
     */
    public RecyclerView overlayList;

    // Overlay categories
    public List<PackCategory> overlaysList;
    /**
     * This class only reads these two lists. onBgClick treats null or empty as nothing to show and
     * leaves the panel closed.
     */
    public List<PackCategory> stickersList;

    public int selectedPosition;

    // Currently selected overlay tab
    public String currentTab = "overlays";

    // Bottom bar icons/labels
    public ImageView bgIcon;
    public ImageView stickerIcon;
    public ImageView overlayIcon;
    public ImageView textIcon;
    public TextView bgText;
    public TextView stickerText;
    public TextView overlayText;
    /**
     * highlightTab recolors all four icon and label pairs together.
     */
    public TextView textText;

    // Theme colors
    public int primaryColor;
    /**
     * Black. Used for unselected tab icons and labels, unselected category tab text and sticker
     * labels outside the overlays tab.
     */
    public int defaultColor;

    // Screen metrics
    public int screenWidth;
    /**
     * Screen height minus action bar height minus 50dp. For example, 1920px with a 168px action
     * bar and 150px for 50dp (density 3) gives 1602.
     */
    public int canvasHeight;

    // Text overlay tools
    public TextView currentPanelDivider;
    public LinearLayout shadowPanel;
    public LinearLayout opacityPanel;
    /**
     * Holds the seek bar for the cut-out image's alpha. It opens when the main image is touched
     * down.
     */
    public LinearLayout alphaPanel;
    public RecyclerView textList;
    public LinearLayout sizePanel;

    /**
     * Built once in onCreate with centered black placeholder text on a transparent drawable.
     */
    public TextSticker textSticker;

    /**
     * The size, shadow and opacity seek bars act on this view's current sticker, and only when it
     * is a TextSticker.
     */
    public StickerView stickerView;

    public String savedPath;
    public String savedName;

    public v.FontProvider fontProvider;

    // Background sources
    public List<BackgroundItem> bgItems;
    public ViewPager bgPager;
    public FragmentStatePagerAdapter bgPagerAdapter;

    // Background picker panel
    public LinearLayout backgroundPanel;

    /**
     * Cancelled in onDestroy if it is set and not already cancelled.
     */
    public FileSaveTask loadTask;

    // Picasso holds its targets weakly: the sticker being loaded is kept here.
    public BgBitmapTarget stickerTarget;

    /**
     * Nine text-tool icons. TextIconAdapter shows one per position, and its item count is this
     * array's length.
     */
    public final int[] textIconIds = {
            R.drawable.icon_text_add,
            R.drawable.icon_text_bold,
            R.drawable.icon_text_italic,
            R.drawable.icon_text_underline,
            R.drawable.icon_text_font,
            R.drawable.icon_text_color,
            R.drawable.icon_text_size,
            R.drawable.icon_text_shadow,
            R.drawable.icon_text_opacity
    };

    // AdMob banner
    public LinearLayout bannerAdContainer;
    /**
     * Always created in onCreate, but added to its container and loaded only if the device was
     * online at that moment.
     */
    public AdView bannerAdView;

    /**
     * Hide the background panel if shown, otherwise show the exit confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        // An open background panel consumes the back press, so the exit dialog only appears once
        // the panel is closed.
        if (backgroundPanel.getVisibility() == View.VISIBLE) {
            backgroundPanel.setVisibility(View.GONE);
            return;
        }
        // The dialog is non-cancelable, so only its Exit or Cancel button closes it. The Exit
        // handler receives this activity.
        AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(
                this,
                R.style.AppTheme_CustomDialog);
        exitDialogBuilder.setTitle("Exit!");
        exitDialogBuilder.setIcon(R.mipmap.ic_launcher);
        exitDialogBuilder.setMessage("Do you really want to exit?");
        exitDialogBuilder.setCancelable(false);
        exitDialogBuilder.setPositiveButton("Exit", new DialogClickListener(this));
        exitDialogBuilder.setNegativeButton("Cancel", DismissDialogListener.INSTANCE);
        exitDialogBuilder.create().show();
    }

    /**
     * Switch bottom bar panels based on tab selection.
     */
    public void onBgClick(View view) {
        // Hiding everything first keeps at most one bottom panel open and resets the divider to
        // INVISIBLE. Each case below then re-shows only what it needs.
        hideAllPanels();
        switch (view.getId()) {
            // Tab codes passed to highlightTab: 1 is background, 2 is stickers, 3 is overlays and
            // 4 is text.
            case R.id.ll_bg:
                highlightTab(1);
                bgList.setVisibility(View.VISIBLE);
                currentPanelDivider.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_overlays:
                highlightTab(3);
                // currentTab must be set before the adapter is created, because StickerViewHolder
                // reads it to pick white or default label color.
                currentTab = "overlays";
                // The panel color is set even when offline or when the list is empty, though the
                // panel then stays hidden.
                overlayPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.colorOverlaysBackground));
                if (isOnline()) {
                    // Returning here leaves the tab highlighted with no panel open, since
                    // hideAllPanels already ran.
                    if (overlaysList == null || overlaysList.isEmpty()) {
                        return;
                    }
                    // A fresh adapter per tap rebinds the grid to the current overlay list.
                    overlayList
                            .setAdapter(new StickerAdapter(overlaysList));
                    overlayPanel.setVisibility(View.VISIBLE);
                    return;
                }
                // Offline: the tab stays highlighted, no panel opens, and a toast explains why.
                showToast("please enable internet for overlays...");
                return;
            case R.id.ll_stickers:
                highlightTab(2);
                currentTab = "stickers";
                overlayPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.colorStickersBackground));
                if (isOnline()) {
                    // Same empty-list rule as overlays: the panel is not shown until the list has
                    // entries.
                    if (stickersList == null || stickersList.isEmpty()) {
                        return;
                    }
                    overlayList
                            .setAdapter(new StickerAdapter(stickersList));
                    overlayPanel.setVisibility(View.VISIBLE);
                    return;
                }
                showToast("please enable internet for stickers...");
                return;
            case R.id.ll_text:
                highlightTab(4);
                // The text tool strip; its size, shadow and opacity sub-panels stay hidden until
                // opened elsewhere.
                textList.setVisibility(View.VISIBLE);
                currentPanelDivider.setVisibility(View.VISIBLE);
                return;
            // Any other view id leaves all panels hidden and the previous tab highlight unchanged.
            default:
                return;
        }
    }

    /**
     * Initialize activity UI, canvas, ads, and asset loading.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg);
        // Cached once; highlightTab, the seek bar tints and the category tabs all reuse these two
        // colors.
        primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        defaultColor = ContextCompat.getColor(this, R.color.black);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        TypedValue typedValue = new TypedValue();
        // If the theme has no actionBarSize attribute, nothing is subtracted for it. The 50dp is
        // always removed.
        canvasHeight = (heightPixels
                - (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
                ? TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics())
                : 0))
                - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f,
                getResources().getDisplayMetrics()));
        bgIcon = (ImageView) findViewById(R.id.image_bg);
        stickerIcon = (ImageView) findViewById(R.id.image_stickers);
        overlayIcon = (ImageView) findViewById(R.id.image_overlays);
        textIcon = (ImageView) findViewById(R.id.image_text);
        bgText = (TextView) findViewById(R.id.text_bg);
        stickerText = (TextView) findViewById(R.id.text_stickers);
        overlayText = (TextView) findViewById(R.id.text_overlays);
        textText = (TextView) findViewById(R.id.text_text);
        // Resets all four tabs to the default color with none highlighted. It must run after the
        // icon and label views are found above, or it dereferences null fields.
        highlightTab(-1);
        currentPanelDivider = (TextView) findViewById(R.id.text_line);
        // For example, at density 2, 70dp is 140px, so pixelScale is about 6.07. Dividing 850 by
        // it gives a 140px (70dp) thumbnail height.
        pixelScale = 850.0f / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f,
                getResources().getDisplayMetrics());
        bannerAdContainer = (LinearLayout) findViewById(R.id.ll_banner_ad);
        bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(getString(R.string.ad_mob_banner));
        // Connectivity is checked only here. If the device comes online later, the banner
        // container stays hidden.
        if (isOnline()) {
            bannerAdContainer.addView(bannerAdView);
            bannerAdView.loadAd(new AdRequest.Builder().build());
        } else {
            bannerAdContainer.setVisibility(View.GONE);
        }
        saveFrame = (FrameLayout) findViewById(R.id.fl_save);
        backgroundImage = (ImageView) findViewById(R.id.image_background);
        ImageView mainImage = (ImageView) findViewById(R.id.image_main);
        BitmapLoader bitmapLoader = new BitmapLoader();
        Resources resources = getResources();
        // The loader's target is the whole canvas area, screen width by canvasHeight.
        bitmapLoader.targetWidth = this.screenWidth;
        bitmapLoader.targetHeight = this.canvasHeight;
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode fills only the image's width and height
        // into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        int initialResId = R.drawable.image_background17;
        BitmapFactory.decodeResource(resources, initialResId, options);
        // The factor computed from those bounds becomes inSampleSize, so the second decode reads a
        // subsampled image instead of the full-size one.
        options.inSampleSize = bitmapLoader.calculateSampleSize(options, screenWidth, canvasHeight);
        // This must be cleared again, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap decodedBmp = BitmapFactory.decodeResource(resources, initialResId, options);
        Bitmap targetBmp = bitmapLoader.fitToTarget(decodedBmp);
        // saveFrame gets the exact size of the fitted background, so layers stacked in it line up
        // with the background's edges.
        android.widget.FrameLayout.LayoutParams saveFrameParams = new android.widget.FrameLayout.LayoutParams(targetBmp.getWidth(), targetBmp.getHeight());
        saveFrameParams.gravity = Gravity.CENTER;
        this.saveFrame.setLayoutParams(saveFrameParams);
        this.backgroundImage.setImageBitmap(targetBmp);
        this.alphaPanel = (LinearLayout) findViewById(R.id.ll_sb_alpha);
        SeekBar alphaSeekbar = (SeekBar) findViewById(R.id.sb_alpha);
        alphaSeekbar.getProgressDrawable().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
        alphaSeekbar.getThumb().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
        // Progress goes straight to setImageAlpha, which takes 0 for fully transparent up to 255
        // for opaque.
        alphaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mainImage.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.image_sb_back).setOnClickListener(new BgActionClickListener(this, 0));
        // With no path extra, the main image keeps whatever the layout gives it.
        // BitmapFactory.decodeFile returns null for an unreadable file, which leaves the view with
        // no bitmap.
        String filePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
        if (filePath != null) {
            mainImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
        }
        // The lambda wraps this listener so a touch-down also opens the alpha bar. Every event,
        // including that first one, is still passed on, so dragging keeps working.
        final MultiTouchListener mainTouchListener = new MultiTouchListener(new BgCallbackHandler(this, 0));
        // Touching the cut-out opens its alpha bar (closed again by image_sb_back).
        mainImage.setOnTouchListener((view, event) -> {
            // Only ACTION_DOWN opens the panel, and it does so without hideAllPanels, so an
            // already open bottom panel stays visible.
            if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                currentPanelDivider.setVisibility(View.VISIBLE);
                alphaPanel.setVisibility(View.VISIBLE);
            }
            return mainTouchListener.onTouch(view, event);
        });
        this.overlayContainer = (FrameLayout) findViewById(R.id.fl_stickers);

        // Horizontal background strip and sticker grid
        this.bgList = (RecyclerView) findViewById(R.id.rv_bg_local);
        bgList.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Local background thumbnails
        bgList.setAdapter(new BackgroundAdapter());
        this.overlayList = (RecyclerView) findViewById(R.id.rv_stickers);
        // Three columns of image-and-label cells from item_rv_stickers.
        overlayList.setLayoutManager(new GridLayoutManager(this, 3));
        this.overlayPanel = (FrameLayout) findViewById(R.id.fl_stickers_or_overlays);
        findViewById(R.id.image_hide).setOnClickListener(new BgActionClickListener(this, 1));

        // Initialize asset loading tasks
        new PackCategoriesLoader(new BgCallbackHandler(this, 2), 201);
        new PackCategoriesLoader(new BgCallbackHandler(this, 3), 270);
        new JsonLoader(1195, new JsonLoadCallback(this));

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.backgroundPanel = (LinearLayout) findViewById(R.id.ll_background);
        this.bgPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout bgTabs = (TabLayout) findViewById(R.id.tab_bg_category);
        // Tab titles come from the pager adapter's getPageTitle, and selecting a tab moves the
        // pager.
        bgTabs.setupWithViewPager(this.bgPager);
        bgTabs.setSelectedTabIndicatorColor(this.primaryColor);
        bgTabs.setTabIndicatorFullWidth(true);
        // Scrollable mode, so category tabs can overflow and scroll.
        bgTabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        bgTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tabs use the default color and the selected tab the primary color.
        bgTabs.setTabTextColors(this.defaultColor, this.primaryColor);
        this.textList = (RecyclerView) findViewById(R.id.rv_text);
        textList.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.textList.setAdapter(new TextIconAdapter());
        this.stickerView = (StickerView) findViewById(R.id.sv_main);
        this.shadowPanel = (LinearLayout) findViewById(R.id.ll_shadow);
        this.opacityPanel = (LinearLayout) findViewById(R.id.ll_opacity);
        this.sizePanel = (LinearLayout) findViewById(R.id.ll_size);
        SeekBar sizeSeekbar = (SeekBar) findViewById(R.id.sb_size);
        sizeSeekbar.getProgressDrawable().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
        sizeSeekbar.getThumb().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
        sizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Text size is progress + 100 pixels, so progress 0 gives 100 and progress 50
                // gives 150. Image stickers are ignored.
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) stickerView.getCurrentSticker()).textPaint.setTextSize(progress + 100);
                    // invalidate makes the StickerView redraw with the new paint size.
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar shadowSeekbar = (SeekBar) findViewById(R.id.sb_shadow);
        shadowSeekbar.getProgressDrawable().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
        shadowSeekbar.getThumb().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
        shadowSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only text stickers carry a textPaint to shadow. Any other current sticker, or
                // none, makes the bar do nothing.
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                    // progress / 8 is integer division before the float conversion, so the radius
                    // grows in whole steps. Progress 0-7 gives radius 0, which removes the shadow.
                    textSticker.textPaint.setShadowLayer(progress / 8, 0.0f, 0.0f, Color.BLACK);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar opacitySeekbar = (SeekBar) findViewById(R.id.sb_opacity);
        opacitySeekbar.getProgressDrawable().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
        opacitySeekbar.getThumb().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
        // Set before the listener is attached, so this initial value fires no callback and changes
        // no sticker.
        opacitySeekbar.setProgress(255);
        opacitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha is progress / 1.2, truncated to int. Progress 255 gives 212, and progress
                // 120 gives 100.
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) stickerView.getCurrentSticker()).textPaint.setAlpha((int) (progress / 1.2d));
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.button_size_ok).setOnClickListener(new BgActionClickListener(this, 2));
        findViewById(R.id.button_shadow_ok).setOnClickListener(new BgActionClickListener(this, 3));
        findViewById(R.id.button_opacity_ok).setOnClickListener(new BgActionClickListener(this, 4));
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_sticker_delete), 1);
        deleteIcon.iconEvent = new DeleteIconEvent();
        StickerIcon resizeIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), 3);
        resizeIcon.iconEvent = new ZoomIconEvent();
        StickerIcon flipHorizontalIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_horizontal), 0);
        flipHorizontalIcon.iconEvent = new FlipHorizontalEvent();
        StickerIcon flipVerticalIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_vertical), 2);
        flipVerticalIcon.iconEvent = new FlipVerticalEvent();
        // These four icons, each with its event object, are handed to the sticker view together.
        this.stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipHorizontalIcon, flipVerticalIcon));
        // The sticker view is set unlocked and constrained here, and each change is followed by a
        // redraw request.
        this.stickerView.locked = false;
        this.stickerView.invalidate();
        this.stickerView.constrained = true;
        this.stickerView.postInvalidate();
        this.textSticker = new TextSticker(this);
        this.fontProvider = new v.FontProvider(getResources());
        Drawable transparentDrawable = ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background);
        // ContextCompat.getDrawable can return null. In that case the sticker keeps whatever
        // drawable it already has.
        if (transparentDrawable != null) {
            this.textSticker.setDrawable(transparentDrawable);
        }
        this.textSticker.text = "Hello, world!";
        this.textSticker.textPaint.setColor(Color.BLACK);
        this.textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
        // Runs after text, color and alignment are set, so the sticker is measured with its final
        // values.
        this.textSticker.resizeText();
        // Double taps on stickers go to StickerListener, which opens the edit dialog.
        this.stickerView.operationListener = new StickerListener();
        findViewById(R.id.image_done).setOnClickListener(new BgActionClickListener(this, 5));
    }

    /**
     * Double tap on a text sticker: a dialog edits its text (StickerTextConfirmListener).
     */
    public class StickerListener implements StickerView.OperationListener {
        /**
         * Reference to the activity, used as the Context for the dialog and its EditText.
         */
        public final BgActivity outer = BgActivity.this;

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {
            // The cast below requires the double-tapped sticker to be a TextSticker. Any other
            // sticker type makes it throw ClassCastException.
            EditText editText = new EditText(outer);
            editText.setText(((TextSticker) sticker).text);
            // Cancel has a null listener, so it only closes the dialog and leaves the sticker text
            // unchanged.
            new AlertDialog.Builder(outer)
                    .setView(editText)
                    .setPositiveButton("OK", new StickerTextConfirmListener(this, editText))
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    /**
     * Called when a background is selected; loads it into the canvas background.
     */
    @Override
    public void onBackgroundSelected(String imageUrl) {
        // The picker panel closes before loading starts, so the spinner placeholder shows on the
        // canvas.
        backgroundPanel.setVisibility(View.GONE);
        // saveFrame keeps the size set in onCreate. The new image is drawn inside that frame
        // whatever its own proportions are.
        RequestCreator requestBuilder = Picasso.with(this).load(imageUrl);
        requestBuilder.placeholder(R.drawable.progspin);
        requestBuilder.into(this.backgroundImage, null);
    }

    /**
     * Pager adapter for the background categories and their fragments.
     */
    public class BackgroundPagerAdapter extends FragmentStatePagerAdapter {
        public BackgroundPagerAdapter(FragmentManager fragmentManager) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible category page reach the
            // resumed state. Neighboring pages stay at a lower lifecycle state.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from each background item's name, in list order.
            return bgItems.get(position).name;
        }

        @Override
        public Fragment getItem(int position) {
            // id must be a decimal integer string. Anything else makes parseInt throw
            // NumberFormatException when the page is created.
            int category = Integer.parseInt(bgItems.get(position).id);
            // Every page gets the full screen width to lay out its images.
            int layoutWidth = screenWidth;
            Fragment fragment = new BackgroundFragment();
            Bundle args = new Bundle();
            // The fragment reads these keys from its arguments. The category and width are its
            // only inputs from here.
            args.putInt("com.android.bundle.BG_REF_CODE", category);
            args.putInt("com.android.bundle.BG_IMAGE_WIDTH", layoutWidth);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // bgItems must be set before the pager uses this adapter, or the count call throws
            // NullPointerException.
            return bgItems.size();
        }
    }

    /**
     * Adapter for the text tool icons.
     */
    public class TextIconAdapter extends RecyclerView.Adapter {
        public final BgActivity activity = BgActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, as RecyclerView
            // requires.
            return new IconViewHolder(getLayoutInflater().inflate(R.layout.item_rv_text, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final IconViewHolder iconHolder = (IconViewHolder) holder;
            RequestCreator requestBuilder = Picasso.with(BgActivity.this)
                    .load(textIconIds[position]);
            requestBuilder.placeholder(R.drawable.progspin);
            requestBuilder.into(iconHolder.icon, null);
            // The click handler receives the adapter and the holder, so it can work out which tool
            // position was tapped.
            iconHolder.icon.setOnClickListener(new ActivityClickListener2(this, iconHolder));
        }

        @Override
        public int getItemCount() {
            return textIconIds.length;
        }


        public class IconViewHolder extends RecyclerView.ViewHolder {

            public final ImageView icon;

            public IconViewHolder(View view) {
                super(view);
                this.icon = (ImageView) view.findViewById(R.id.image_rv_text);
            }
        }
    }

    /**
     * Base adapter for sticker pack and overlay items.
     */
    public abstract class StickerListAdapter<E extends Object> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The list is stored by reference, so later changes to it show up only after a rebind.
         */
        public final List<E> items;

        public StickerListAdapter(List<E> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Both this method and onCreateViewHolder cast this adapter to StickerAdapter, so
            // StickerAdapter is the only subclass that works here.
            E listItem = this.items.get(position);
            StickerAdapter stickerAdapter = (StickerAdapter) this;
            StickerAdapter.StickerViewHolder stickerAdapterViewHolder = (StickerAdapter.StickerViewHolder) holder;
            // A PackCategory cell shows an image and a label and opens with ActivityClickListener.
            // An Item cell shows only an image and uses ItemClickListener. Any other type is left
            // unbound.
            if (listItem instanceof PackCategory) {
                final Picasso imageRequest = Picasso.with(BgActivity.this);
                PackCategory tabData = (PackCategory) listItem;
                RequestCreator request = imageRequest.load(tabData.imageUrl);
                request.placeholder(R.drawable.progspin);
                request.into(stickerAdapterViewHolder.image, null);
                stickerAdapterViewHolder.text.setText(tabData.name);
                stickerAdapterViewHolder.container
                        .setOnClickListener(new ActivityClickListener(stickerAdapter, listItem));

            } else if (listItem instanceof Item) {
                Picasso imageRequest = Picasso.with(BgActivity.this);
                Item itemData = (Item) listItem;
                RequestCreator request = imageRequest.load(itemData.imageUrl);
                request.placeholder(R.drawable.progspin);
                request.into(stickerAdapterViewHolder.image, null);
                stickerAdapterViewHolder.container
                        .setOnClickListener(new ItemClickListener(stickerAdapter, listItem));

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            StickerAdapter stickerAdapter = (StickerAdapter) this;
            View viewStickers = getLayoutInflater().inflate(R.layout.item_rv_stickers, viewGroup, false);
            // Inner-class creation syntax: the holder is tied to this adapter instance.
            return stickerAdapter.new StickerViewHolder(viewStickers);
        }

    }

    /**
     * Image and label adapter used for overlays and stickers.
     */
    public class StickerAdapter<E extends Object> extends StickerListAdapter<E> {
        /**
         * Reference to the activity for the click listeners that receive this adapter.
         */
        public final BgActivity activity = BgActivity.this;

        public StickerAdapter(List<E> items) {
            super(items);
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;
            public final TextView text;
            public final LinearLayout container;


            public StickerViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.image_rv_stickers);
                this.text = (TextView) view.findViewById(R.id.text_rv_stickers);
                this.container = (LinearLayout) view.findViewById(R.id.ll_rv_stickers);
                // The label color is fixed once, when the holder is created, from currentTab.
                // Overlay labels are white, and all others use the default color.
                if (currentTab.equalsIgnoreCase("overlays")) {
                    this.text.setTextColor(ContextCompat.getColor(BgActivity.this, R.color.white));
                } else {
                    this.text.setTextColor(defaultColor);
                }
            }
        }
    }

    /**
     * Returns whether we have Internet connectivity.
     */
    public final boolean isOnline() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. A missing manager counts as
        // offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, both return false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Visually highlight the selected tab in the bottom bar.
     */
    public final void highlightTab(int tab) {
        // Resetting all eight views first leaves at most one pair highlighted. Values other than 1
        // to 4, such as -1, leave none highlighted.
        this.bgIcon.setColorFilter(this.defaultColor);
        this.stickerIcon.setColorFilter(this.defaultColor);
        this.overlayIcon.setColorFilter(this.defaultColor);
        this.textIcon.setColorFilter(this.defaultColor);
        this.bgText.setTextColor(this.defaultColor);
        this.stickerText.setTextColor(this.defaultColor);
        this.overlayText.setTextColor(this.defaultColor);
        this.textText.setTextColor(this.defaultColor);
        if (tab != 1) {
            if (tab != 2) {
                if (tab != 3) {
                    if (tab != 4) {
                        return;
                    }
                    this.textIcon.setColorFilter(this.primaryColor);
                    this.textText.setTextColor(this.primaryColor);
                    return;
                }
                this.overlayIcon.setColorFilter(this.primaryColor);
                this.overlayText.setTextColor(this.primaryColor);
                return;
            }
            this.stickerIcon.setColorFilter(this.primaryColor);
            this.stickerText.setTextColor(this.primaryColor);
            return;
        }
        this.bgIcon.setColorFilter(this.primaryColor);
        this.bgText.setTextColor(this.primaryColor);
    }

    /**
     * Hide all bottom bar panels before showing the selected one.
     */
    public final void hideAllPanels() {
        // Covers every panel that onBgClick, the text tools or the main image touch can open, so
        // callers start from a clean bar.
        this.bgList.setVisibility(View.GONE);
        this.overlayPanel.setVisibility(View.GONE);
        // The divider keeps its space while the lists are GONE.
        this.currentPanelDivider.setVisibility(View.INVISIBLE);
        this.textList.setVisibility(View.GONE);
        // The text tool sub-panels close too, so switching tabs cannot leave a size, shadow or
        // opacity bar open.
        this.sizePanel.setVisibility(View.GONE);
        this.shadowPanel.setVisibility(View.GONE);
        this.opacityPanel.setVisibility(View.GONE);
        // Also closes the cut-out alpha bar opened by touching the main image.
        this.alphaPanel.setVisibility(View.GONE);
    }

    // Shared toast helper
    public final void showToast(String message) {
        // Uses a short duration for every message.
        Toast.makeText(BgActivity.this, message, Toast.LENGTH_SHORT).show();
    }


    // Ensure async work and lists are cleaned up on destroy.
    @Override
    public void onDestroy() {
        // Cancelled only if a task was started and is not already cancelled. Passing true allows a
        // running task to be interrupted.
        if (this.loadTask != null && !this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
        }
        if (this.textList != null) {
            // Detaching the adapters before destruction drops the lists' links to these
            // inner-class adapters and their view holders.
            this.textList.setAdapter(null);
        }
        if (this.overlayList != null) {
            this.overlayList.setAdapter(null);
        }
        if (this.bgList != null) {
            this.bgList.setAdapter(null);
        }
        // The superclass call comes last, after this activity's own work has been released.
        super.onDestroy();
    }

    /**
     * Adapter for the local background thumbnails.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter {
        public final BgActivity activity = BgActivity.this;

        /**
         * Twenty entries, where position fixes which entry a thumbnail shows. The first two are
         * the drawables named more and none, and the rest are backgrounds.
         */
        public final int[] backgroundIds = {
                R.drawable.image_more,
                R.drawable.image_none,
                R.drawable.image_background17,
                R.drawable.image_background18,
                R.drawable.image_background09,
                R.drawable.image_background10,
                R.drawable.image_background11,
                R.drawable.image_background12,
                R.drawable.image_background13,
                R.drawable.image_background14,
                R.drawable.image_background15,
                R.drawable.image_background16,
                R.drawable.image_background01,
                R.drawable.image_background02,
                R.drawable.image_background03,
                R.drawable.image_background04,
                R.drawable.image_background05,
                R.drawable.image_background06,
                R.drawable.image_background07,
                R.drawable.image_background08
        };

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) holder;
            RequestCreator requestBuilder = Picasso
                    .with(BgActivity.this)
                    .load(this.backgroundIds[position]);
            requestBuilder.placeholder(R.drawable.progspin);
            // The resize matches the holder's size. At density 2, pixelScale is about 6.07, giving
            // roughly 100 by 140 pixels, which keeps a 612:850 shape.
            requestBuilder.resize(
                    (int) (612.0f / BgActivity.this.pixelScale),
                    (int) (850.0f / BgActivity.this.pixelScale));
            requestBuilder.into(backgroundViewHolder.image, null);
            backgroundViewHolder.image.setOnClickListener(new ActivityClickListener2(this, backgroundViewHolder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // No layout is inflated; each cell is a bare ImageView sized in the holder.
            return new BackgroundViewHolder(new ImageView(BgActivity.this));
        }

        @Override
        public int getItemCount() {
            return this.backgroundIds.length;
        }

        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public BackgroundViewHolder(View view) {
                super(view);
                this.image = (ImageView) view;
                // The cell size is the same 612 by 850 division as the Picasso resize, so the
                // thumbnail fills it exactly.
                view.setLayoutParams(
                        new ViewGroup.LayoutParams(
                                (int) (612.0f / BgActivity.this.pixelScale),
                                (int) (850.0f / BgActivity.this.pixelScale)));
                // The padding is 5 raw pixels, not dp, so the gap looks smaller on denser screens.
                this.image.setPadding(5, 5, 5, 5);
            }
        }
    }
}

/*
 * Shows the photo passed by file path in the intent, scaled to the screen, and lets the user apply
 * effects to it through a GPUImage renderer drawing on a GL surface. The horizontal list calls
 * back into onEffectSelected, which maps the tapped position to a filter. The tab and control
 * buttons forward to EffectsClickListener with fixed indexes. loadContent fills serverItems from
 * the content server for the current effectType, and ServerContentAdapter shows those items as a
 * three-column grid of thumbnails. onCreate must assign the views and colours before selectTab or
 * hideAllPanels are called, because both of them read those fields.
 */
package com.telrania.traditionalkids.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.traditionalkids.R;

import app.image.BitmapLoader;
import app.image.FileSaveTask;
import app.listeners.ActivityClickListener;
import app.listeners.DialogClickListener;
import app.listeners.EffectsClickListener;
import app.listeners.EffectsDialogListener;

import filters.FilterTools;
import app.touch.MultiTouchListener;

import androidx.appcompat.app.AppCompatActivity;

import adapters.EffectsAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.JsonRequest;
import requests.JsonLoader;

import models.ContentItem;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the EffectsAdapter listener, so a tap in the effects list arrives here as
 * onEffectSelected(position).
 */
public class EffectsActivity extends AppCompatActivity implements EffectsAdapter.EffectListener
{
    // Static members
    public static final int DEFAULT_TAB = 0;

    // Filters
    public final int[] effectIds = new int[]
    {
        5, 4, 3, 2, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 84, 85, 86, 87, 88, 89, 90, 91, 92, 94
    };

    // Layout - TextViews
    public TextView effectsLabel;
    public TextView borderLabel;
    public TextView bokehLabel;
    public TextView spaceLabel;
    /**
     * Shown together with the effects list at the end of onCreate and hidden again by
     * hideAllPanels.
     */
    public TextView lineLabel;

    // Layout - RecyclerViews
    public RecyclerView effectsList;
    /**
     * A three-column grid whose rows come from serverItems, which loadContent refills.
     */
    public RecyclerView serverList;

    // Layout - SurfaceViews
    public SurfaceView glSurface;

    // Layout - ImageViews
    public ImageView effectsButton;
    public ImageView borderButton;
    public ImageView bokehButton;
    public ImageView spaceButton;
    public ImageView doneButton;
    public ImageView startButton;
    /**
     * Holds the loaded photo and receives the multi-touch gestures.
     */
    public ImageView mainBitmapView;
    public ImageView borderBitmapView;
    /**
     * Its opacity follows the alpha seek bar.
     */
    public ImageView bokehBitmapView;

    // Layout - FrameLayouts
    public FrameLayout previewContainer;
    /**
     * loadContent makes this visible, and hideAllPanels hides it.
     */
    public FrameLayout localContainer;

    // Layout - LinearLayouts
    public LinearLayout alphaPanel;

    // Layout dimension members
    public int screenWidth;
    /**
     * Screen height less the theme's action bar height, used as the height bound when scaling the
     * photo.
     */
    public int contentHeight;

    /**
     * Tint for the selected tab and for the seek bar; normalColor tints the other tabs.
     */
    public int selectedColor;
    public int normalColor;

    // Bitmap members
    public Bitmap currentBitmap;

    // Local members
    public final ArrayList<ContentItem> serverItems = new ArrayList<>();
    // Picasso holds its targets weakly: the one loading is kept here until it arrives.
    public EffectsBitmapTarget serverTarget;
    /**
     * Renders currentBitmap with the chosen filter onto glSurface.
     */
    public GPUImage glRenderer;
    public MultiTouchListener touchListener;
    /**
     * Cancelled in onDestroy if it is still running.
     */
    public FileSaveTask loadTask;
    public String pendingPath;
    // "borders", "bokeh" or "lighting": the tab whose content the grid shows
    public String effectType = "";
    public View removeLayout;
    public View loadingView;


    /**
     * Asks for confirmation before leaving; what each button does lies in the two listener
     * classes.
     */
    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialog);

        builder.setTitle("Exit?");
        builder.setMessage("Are you sure want to exit?");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("Exit", new DialogClickListener(this));
        builder.setNegativeButton("Cancel", EffectsDialogListener.INSTANCE);
        builder.create().show();
    }

    /**
     * Called when the activity is first created.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Inherited method
        super.onCreate(savedInstanceState);

        // Set content view
        setContentView(R.layout.activity_effects);

        // Get metrics
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // Subtract action bar height from screen height
        TypedValue value = new TypedValue();
        // The action bar size is subtracted only when the theme resolves it. For example, 1920 px
        // high with a 168 px bar gives 1752; an unresolved attribute subtracts 0.
        contentHeight = metrics.heightPixels - (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics()) : 0);

        // Load filters
        RecyclerView.LayoutManager effectsLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        effectsList = findViewById(R.id.rv_effects);
        effectsList.setLayoutManager(effectsLayoutManager);
        // Passing this as the listener routes list taps to onEffectSelected.
        RecyclerView.Adapter effectsAdapter = new EffectsAdapter(getLayoutInflater(), this);
        effectsList.setAdapter(effectsAdapter);


        // Effects
        effectsButton = findViewById(R.id.image_effects);
        // The index tells EffectsClickListener which control was tapped: 0 to 3 are the tabs, 4 is
        // done, 5 delete, 6 hide, 7 start and 8 the seek bar's back button.
        effectsButton.setOnClickListener(new EffectsClickListener(this, 0));
        borderButton = findViewById(R.id.image_border);
        borderButton.setOnClickListener(new EffectsClickListener(this, 1));
        bokehButton = findViewById(R.id.image_bokeh);
        bokehButton.setOnClickListener(new EffectsClickListener(this, 2));
        spaceButton = findViewById(R.id.image_space);
        spaceButton.setOnClickListener(new EffectsClickListener(this, 3));

        effectsLabel = findViewById(R.id.text_effects);
        borderLabel = findViewById(R.id.text_border);
        bokehLabel = findViewById(R.id.text_bokeh);
        spaceLabel = findViewById(R.id.text_space);

        selectedColor = getResources().getColor(R.color.colorPrimary);
        normalColor = getResources().getColor(R.color.black);

        // No case matches -1, so this only resets every tab to normalColor; the colours must
        // already be read above, or both would still be 0.
        selectTab(-1);

        // Declare loading dialog
        ProgressDialog dialog = new ProgressDialog(EffectsActivity.this);
        dialog.setCancelable(false);


        previewContainer = findViewById(R.id.fl_save);

        // Border
        borderBitmapView = findViewById(R.id.image_border_bitmap);

        // Bokeh
        bokehBitmapView = findViewById(R.id.image_bokeh_bitmap);
        bokehBitmapView.setOnTouchListener(touchListener);

        // Main image
        mainBitmapView = findViewById(R.id.image_main_bitmap);

	    // Without a path the activity finishes; finish() only schedules the close, so the rest of
	    // onCreate still runs.
	    String imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
	    if (imagePath != null)
	    {
		    try
		    {
			    Bitmap bitmap = new BitmapLoader().loadScaledBitmap(imagePath, screenWidth, contentHeight);
			    // Sizing the container to the bitmap's own pixels and centring it keeps the
			    // stacked border and bokeh views aligned with the photo.
			    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
			    lp.gravity = Gravity.CENTER;
			    previewContainer.setLayoutParams(lp);
			    currentBitmap = bitmap;
			    mainBitmapView.setImageBitmap(currentBitmap);
		    }
		    catch (Exception e)
		    {
			    e.printStackTrace();
			    finish();
		    }
		    catch (OutOfMemoryError error)
		    {
			    error.printStackTrace();
			    finish();
		    }
	    }
	    else
		    finish();

        // Touch
        touchListener = new MultiTouchListener(null);
        // The same listener instance handles the gestures on the main image.
        mainBitmapView.setOnTouchListener(touchListener);

        glSurface = findViewById(R.id.sv_effects);

        // Apply effects filter using Open GL
        glRenderer = new GPUImage(this);
        // The cast needs sv_effects to be a GLSurfaceView in the layout; any other SurfaceView
        // would throw ClassCastException here.
        glRenderer.setGLSurfaceView((GLSurfaceView) glSurface);

        // Scale type CENTER_CROP, set before the image
        glRenderer.setScaleType(GPUImage.ScaleType.CENTER_CROP);

        // Add bitmap to ui
        glRenderer.setImage(currentBitmap);

        // Finalize Effects
        doneButton = findViewById(R.id.image_effects_done);
        doneButton.setOnClickListener(new EffectsClickListener(this, 4));

        // Server
        GridLayoutManager serverLayoutManager = new GridLayoutManager(this, 3);
        serverList = findViewById(R.id.rv_server_content);
        serverList.setLayoutManager(serverLayoutManager);
        ServerContentAdapter serverAdapter = new ServerContentAdapter();
        serverList.setAdapter(serverAdapter);

        // Local
        localContainer = findViewById(R.id.fl_local_content);

        // Controls
        ImageView image_delete = findViewById(R.id.image_effects_delete);
        image_delete.setOnClickListener(new EffectsClickListener(this, 5));
        ImageView image_hide = findViewById(R.id.image_effects_hide);
        image_hide.setOnClickListener(new EffectsClickListener(this, 6));
        removeLayout = findViewById(R.id.ll_effects_remove);
        loadingView = findViewById(R.id.effects_loading);

        alphaPanel = findViewById(R.id.ll_alpha);
        startButton = findViewById(R.id.image_start);
        startButton.setOnClickListener(new EffectsClickListener(this, 7));
        ImageView image_back = findViewById(R.id.image_sb_back);
        image_back.setOnClickListener(new EffectsClickListener(this, 8));
        SeekBar seekBar_alpha = findViewById(R.id.sb_alpha);
        // Tints both the track and the thumb with the selection colour.
        seekBar_alpha.getProgressDrawable().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        seekBar_alpha.getThumb().setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

        // Add on seek bar event listener to get updated alpha of slider
        seekBar_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int alpha, boolean fromUser)
            {
                // The progress is passed straight to setImageAlpha, which takes 0 to 255, so the
                // bar's maximum decides the highest opacity it can reach.
                bokehBitmapView.setImageAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });


        lineLabel = findViewById(R.id.text_line);

        // Select default tab
        selectTab(DEFAULT_TAB);

        // Hide view
        hideAllPanels();
        // The first screen shows only the GL preview, the effects list and its line.
        glSurface.setVisibility(View.VISIBLE);
        effectsList.setVisibility(View.VISIBLE);
        lineLabel.setVisibility(View.VISIBLE);
        doneButton.setImageResource(R.drawable.drawable_done);
    }

    /**
     * Fills the server grid with the content of the current tab (effectType) from the content
     * server and shows it.
     */
    public final void loadContent()
    {
        // Clearing and refreshing before the request removes the previous tab's thumbnails while
        // the new ones load.
        serverItems.clear();
        serverList.getAdapter().notifyDataSetChanged();
        localContainer.setVisibility(View.VISIBLE);
        // Keeps the tab that was current when the request was made, so the callback can compare it
        // with effectType later.
        final String type = effectType;
        // The path is built from the tab name, for example "bokeh" gives "effects/bokeh", and the
        // tag is 0.
        new JsonLoader("effects/" + type, 0, new JsonRequest.Callback()
        {
            @Override
            public void onSuccess(JSONObject json, int tag)
            {
                // An answer for a tab no longer shown is dropped.
                if (!type.equals(effectType))
                    return;
                try
                {
                    // Expects {"items":[{"imageUrl":...},...]}. If parsing fails partway, the
                    // items added so far stay, and the grid is still refreshed below.
                    JSONArray items = json.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++)
                        serverItems.add(new ContentItem(items.getJSONObject(i).getString("imageUrl")));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                serverList.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(String message)
            {
                // On any failure the grid stays empty, because it was cleared before the request.
                Toast.makeText(EffectsActivity.this, "Please enable internet...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Hides all tool panels
    public final void hideAllPanels()
    {
        // Callers make the panels they need visible again after this.
        glSurface.setVisibility(View.GONE);
        effectsList.setVisibility(View.GONE);
        localContainer.setVisibility(View.GONE);
        alphaPanel.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        lineLabel.setVisibility(View.GONE);
    }

    /**
     *
     * @param   tabIndex
     *          Index of tab that should be selected.
     *
     */
    public final void selectTab(int tabIndex)
    {
        // Deselect all tabs
        effectsButton.setColorFilter(normalColor);
        borderButton.setColorFilter(normalColor);
        bokehButton.setColorFilter(normalColor);
        spaceButton.setColorFilter(normalColor);
        effectsLabel.setTextColor(normalColor);
        borderLabel.setTextColor(normalColor);
        bokehLabel.setTextColor(normalColor);
        spaceLabel.setTextColor(normalColor);

        // Indexes outside 0 to 3 leave every tab deselected.
        switch (tabIndex)
        {
            case 0:
                // Effects
                effectsButton.setColorFilter(selectedColor);
                effectsLabel.setTextColor(selectedColor);
                break;

            case 1:
                // Border
                borderButton.setColorFilter(selectedColor);
                borderLabel.setTextColor(selectedColor);
                break;

            case 2:
                // Bokeh
                bokehButton.setColorFilter(selectedColor);
                bokehLabel.setTextColor(selectedColor);
                break;

            case 3:
                // Space
                spaceButton.setColorFilter(selectedColor);
                spaceLabel.setTextColor(selectedColor);
                break;
        }
    }

    @Override
    public void onEffectSelected(int position)
    {
        // Check position
        if (position >= 0)
        {
            // If creating or setting the filter throws, a toast is shown and the renderer keeps
            // its previous filter.
            try
            {
                GPUImageFilter filter = null;

                // Position 0 is a pass-through shader that copies the texture unchanged, so it
                // means no effect. Position n maps to effectIds[n - 1]: position 3 gives id 3, and
                // position 15 gives id 84. Positions 1 to 24 are valid; a larger one throws and
                // ends in the toast.
                if (position == 0)
                {
                    filter = new GPUImageFilter(

                    "attribute vec4 position;\n"+
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n"+
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}",

                    "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}");
                }
                else
                    filter = FilterTools.createFilter(EffectsActivity.this, effectIds[position - 1]);

                // The filter is applied to the image already set on glRenderer.
                glRenderer.setFilter(filter);
            }
            catch (Exception e)
            {
                Toast.makeText(EffectsActivity.this, "Failed to apply effects",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called when the main activity is shutting down.
     */
    @Override
    public void onDestroy()
    {
        // Omit adapters of recycler views
        if(effectsList != null)
            effectsList.setAdapter(null);

        // Detaching the adapters lets the lists drop their holders and click listeners while the
        // activity is destroyed.
        if(serverList != null)
            serverList.setAdapter(null);

        // Stop loading file
        if (loadTask != null)
        {
            // Cancels only a task that is not already cancelled.
            if (!loadTask.isCancelled())
                loadTask.cancel(true);
        }

        // Inherited method
        super.onDestroy();
    }


    /**
     * Reads serverItems directly, so loadContent's notify calls are what refresh it.
     */
    public class ServerContentAdapter extends RecyclerView.Adapter <ServerViewHolder>
    {
        public final EffectsActivity activity = EffectsActivity.this;

	    @Override
	    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	    {
	        // Inflate item layout
	        LayoutInflater inflater = EffectsActivity.this.getLayoutInflater();
	        View view = inflater.inflate(R.layout.item_rv_server_or_local_content, parent, false);
	        return new ServerViewHolder(view);
	    }

	    @Override
	    public void onBindViewHolder(ServerViewHolder holder, int position)
	    {
	        if(serverItems.size() > 0)
	        {
	            Picasso loader = Picasso.with(EffectsActivity.this);
	            Objects.requireNonNull(serverItems.get(position));
	            RequestCreator request = loader.load(serverItems.get(position).imageUrl);

	            request.placeholder(R.drawable.progspin);

	            // Picasso shows the progspin drawable until the image at imageUrl arrives; no
	            // callback is given.
	            request.into(holder.serverThumb, null);


	            // Handle clicks on the item container
	            holder.serverContainer.setOnClickListener(new ActivityClickListener(this, holder));
	        }
	    }

	    /**
	     * The item count is the current size of serverItems.
	     */
	    @Override
	    public int getItemCount() { return serverItems.size(); }
	}


    /**
     * Each cell is a square one third of the screen wide, so three columns fill the width.
     */
    public class ServerViewHolder extends RecyclerView.ViewHolder
    {
        // Layout members
        public final LinearLayout serverContainer;
        public final ImageView serverThumb;


        public ServerViewHolder(View view)
        {
            super(view);

            // Initiate controls
            serverContainer = view.findViewById(R.id.ll_rv_server_content);
            serverThumb = view.findViewById(R.id.image_rv_server_content);

            // Update dimension of container
            serverContainer.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 3, screenWidth / 3));
            // The padding is in raw pixels, not dp.
            serverThumb.setPadding(10, 10, 10, 10);
        }
    }
}

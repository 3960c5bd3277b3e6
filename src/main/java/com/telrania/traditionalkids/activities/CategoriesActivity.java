package com.telrania.traditionalkids.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.BitmapLoader;
import app.listeners.ActivityClickListener2;
import app.listeners.CategoriesClickListener;
import app.listeners.CategoriesDialogListener;
import app.listeners.DialogClickListener;

import com.telrania.traditionalkids.R;

/**
 * Screen showing the chosen image in a preview above a three-column grid of category icons. The
 * preview is reloaded whenever a local "android.intent.action.NOTIFY_DONE" broadcast arrives.
 */
public class CategoriesActivity extends Activity
{
    // Static members
    public static int selectedCategory;

    // Layout - RecyclerView
    public RecyclerView categoriesView;
    public int screenWidth;

    // Layout - ImageView
    public ImageView previewImage;
    public int previewWidth;
    public int previewHeight;

    // Local members
    public String imagePath;
    public int selectedOption;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only fires while this activity
     * exists. Null intents are ignored.
     */
    public BroadcastReceiver doneReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
                loadImageFromIntent(CategoriesActivity.this,intent);
        }
    };

    /**
     * Reads the image path extra and shows it scaled to previewWidth by previewHeight. Those sizes
     * must already be set, which is why onCreate defers the first call to the preview's pre-draw
     * listener. A null path only shows a toast and keeps the screen open. A failed load closes it.
     */
    public static void loadImageFromIntent(CategoriesActivity activity,Intent intent)
    {
        activity.imagePath = intent.getStringExtra("android.intent.extra.IMAGE_PATH");

        if (activity.imagePath != null)
        {
            try
            {
                BitmapLoader loader = new BitmapLoader();
                Bitmap bitmap = loader.loadScaledBitmap(activity.imagePath, activity.previewWidth, activity.previewHeight);
                activity.previewImage.setImageBitmap(bitmap);
            }
            catch (OutOfMemoryError e)
            {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. This
                // path closes the screen without a toast.
                e.printStackTrace();
                activity.finish();
            }
            catch (Exception e)
            {
                Toast.makeText(activity, "Unable to save image", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
        else
            Toast.makeText(activity, "Unable to save image", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads the bitmap from imagePath at preview size, hands it over through a static field, and
     * finishes so Back does not return here. It relies on imagePath having been set by an earlier
     * load. It is reached from Save, directly or after permission request 10 is granted.
     */
    public final void openFinalView()
    {
        // Load scaled bitmap
        BitmapLoader loader = new BitmapLoader();
        Bitmap bitmap = loader.loadScaledBitmap(imagePath, previewWidth, previewHeight);

        // Start final activity
        Intent intent = new Intent(CategoriesActivity.this,FinalView.class);
        FinalView.finalBitmap = bitmap;
        FinalView.finalBitmap = bitmap;
        startActivity(intent);
        finish();
    }

    /**
     * Save: the result screen opens with the storage permission, else the permission is asked
     * (request 10).
     */
    public final void loadCategories()
    {
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE";
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
            openFinalView();
        else
            ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
    }

    @Override
    public void onBackPressed()
    {
        // Back asks for confirmation instead of closing. The dialog is not cancelable, so one of
        // its two buttons must be chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialog);

        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?");
	    builder.setCancelable(false);
        builder.setPositiveButton("Exit", new DialogClickListener(this));
        builder.setNegativeButton("Cancel", CategoriesDialogListener.INSTANCE);
        builder.create().show();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Inherited method
        super.onCreate(savedInstanceState);

        // Enable content transitions
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        // Set content view
        setContentView(R.layout.activity_categories);

        // Register done notification receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(doneReceiver, new IntentFilter("android.intent.action.NOTIFY_DONE"));


        // Get metrics
        DisplayMetrics metrics = new DisplayMetrics ();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Used by the view holders to make each cell a third of the screen, matching the 3 grid
        // spans. For example, 1080 px gives 360 px cells.
        screenWidth = metrics.widthPixels;

        // Initiate Categories RecyclerView
        categoriesView = findViewById(R.id.rv_categories);
        GridLayoutManager categoriesLayoutManager = new GridLayoutManager(this, 3);
        categoriesView.setLayoutManager(categoriesLayoutManager);

        // Add pre-draw listener to get dimensions of views
        ViewTreeObserver observer = categoriesView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // Removes itself so the adapter is created only once, at the first draw, when the
                // measured height is known.
                categoriesView.getViewTreeObserver().removeOnPreDrawListener(this);

                // Each cell gets a third of the list height, so the nine icons fill exactly three
                // rows. For example, 900 px gives 300 px per cell.
                RecyclerView.Adapter categoriesAdapter = new CategoryAdapter(categoriesView.getMeasuredHeight() / 3);
                categoriesView.setAdapter(categoriesAdapter);

                return true;
            }
        });

        // Initiate ImageView control
        previewImage = findViewById(R.id.image_preview);

        // Add pre-draw listener to get dimensions of views
        ViewTreeObserver previewObserver = previewImage.getViewTreeObserver();
        previewObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                previewImage.getViewTreeObserver().removeOnPreDrawListener(this);

                // Falls back to 300 px when a side measures zero, so the loader never gets a zero
                // target size.
                previewWidth = previewImage.getMeasuredWidth() > 0 ? previewImage.getMeasuredWidth() : 300;
                previewHeight = previewImage.getMeasuredHeight() > 0 ? previewImage.getMeasuredHeight() : 300;

                // Load image and display it to preview control
                CategoriesActivity.loadImageFromIntent(CategoriesActivity.this,getIntent());

                return true;
            }
        });

        // Add listeners to ui controls
        findViewById(R.id.ll_back).setOnClickListener(new CategoriesClickListener(this, 0));
        // The second argument selects the action: back uses 0 and save uses 1.
        findViewById(R.id.ll_save).setOnClickListener(new CategoriesClickListener(this, 1));
    }

    /**
     * Called when the main activity is shutting down.
     */
    @Override
    public void onDestroy()
    {
        // Omit adapter of categories
        if(categoriesView != null)
            categoriesView.setAdapter(null);


        // Un-register done notification receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(doneReceiver);


        // Inherited method
        super.onDestroy();
    }

    /**
     * Called with the result of a permission request.
     *
     * @param   requestCode
     *          The code of the request.
     *
     * @param   permissions
     *          The requested permissions.
     *
     * @param   grantResults
     *          The grant results for the requested permissions.
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
    {
        // Inherited method
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check request code
        if (requestCode == 10)
        {
            // Check number of permissions
            if (grantResults.length > 0)
            {
                // Check result of the first permission
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openFinalView();
            }
        }
    }


    /**
     * Fixed list of nine icons. The item count is the array length, and position indexes the array
     * directly.
     */
    public class CategoryAdapter extends RecyclerView.Adapter< CategoryAdapter.CategoryViewHolder >
    {
        public final CategoriesActivity activity = CategoriesActivity.this;

        // Integer members
        public final int[] iconResIds = new int[]
                {
                    R.drawable.ic_boy,
                    R.drawable.ic_girl,
                    R.drawable.ic_categ_beauty,
                    R.drawable.image_start_background,
                    R.drawable.image_start_frame,
                    R.drawable.image_start_blur,
                    R.drawable.image_start_edit,
                    R.drawable.ic_effects,
                    R.drawable.image_start_share
                };

        // Layout members
        public int itemHeight;

        // Constructor
        public CategoryAdapter(int height)
        {
            // Fixed at construction, so a later re-layout of the list does not change cell height.
            itemHeight = height;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflate item layout
            LayoutInflater inflater = getLayoutInflater();
            View itemView = inflater.inflate(R.layout.item_rv_categories, parent, false);

            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position)
        {
            // Set icon resource id to image view control
            holder.thumbnailView.setImageResource(iconResIds[position]);

            // Handle clicks on the item container
            holder.thumbnailContainer.setOnClickListener(new ActivityClickListener2(this, holder));
        }


        @Override
        public int getItemCount()
        {
            return iconResIds.length;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder
        {
            //Image View
            public final ImageView thumbnailView;
            public final FrameLayout thumbnailContainer;


            public CategoryViewHolder(View itemView)
            {
                super(itemView);

                thumbnailView = itemView.findViewById(R.id.image_rv_categories);

                thumbnailContainer = itemView.findViewById(R.id.fl_rv_categories);
                // Overrides the inflated layout size with screenWidth / 3 by itemHeight.
                thumbnailContainer.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 3, itemHeight));
            }
        }
    }

}

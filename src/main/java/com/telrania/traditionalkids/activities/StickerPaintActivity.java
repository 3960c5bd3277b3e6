/*
 * Lets the user paint over an image on a KtStickerPaintView and then save the result. Toolbar
 * clicks go through onStickerPaintActivityClick, which first recolours the rows with highlightMode
 * and then acts on the paint view. Undo and redo move the newest stroke between paintView.strokes
 * and paintView.undoneStrokes, the two mode rows switch multi-colour painting, and done hands a
 * snapshot of the view to a FileSaveTask. onCreate loads the starting image from the static
 * sharedBitmap or from an image-path extra. HairColorAdapter fills a horizontal list from a name
 * array and a thumbnail colour table.
 */
package com.telrania.traditionalkids.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bitmap.ActionHandler;
import app.image.FileSaveTask;
import app.listeners.ItemClickListener;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.view.CircleImageView;
import com.telrania.traditionalkids.view.KtStickerPaintView;

import androidx.core.content.ContextCompat;

/**
 * 贴纸绘画
 */
public class StickerPaintActivity extends Activity {
    /**
     * Static, so it can be set before this activity starts; onCreate applies it to the paint view
     * only when it is non-null.
     */
    public static Bitmap sharedBitmap;
    /**
     * Full-strength colour resources, in the same order as thumbnailColorIds.
     */
    public final int[] colorIds = new int[]{
            R.color.colorBrown,
            R.color.colorCoffee,
            R.color.colorMocha,
            R.color.colorPeanut,
            R.color.colorCarob,
            R.color.colorHickory,
            R.color.colorWood,
            R.color.colorPecan,
            R.color.colorWalnut,
            R.color.colorCaramel,
            R.color.colorGingerBread,
            R.color.colorSyrup,
            R.color.colorChocolate,
            R.color.colorTortilla,
            R.color.colorUmber,
            R.color.colorTawny,
            R.color.colorBrunette,
            R.color.colorCinnamon,
            R.color.colorPenny,
            R.color.colorCedar,
    };
    /**
     * Lighter swatch colours for the colour list; entry i goes with entry i of the
     * hair_color_names array in HairColorAdapter.
     */
    public final int[] thumbnailColorIds = new int[]{
            R.color.colorBrownThumbnail,
            R.color.colorCoffeeThumbnail,
            R.color.colorMochaThumbnail,
            R.color.colorPeanutThumbnail,
            R.color.colorCarobThumbnail,
            R.color.colorHickoryThumbnail,
            R.color.colorWoodThumbnail,
            R.color.colorPecanThumbnail,
            R.color.colorWalnutThumbnail,
            R.color.colorCaramelThumbnail,
            R.color.colorGingerBreadThumbnail,
            R.color.colorSyrupThumbnail,
            R.color.colorChocolateThumbnail,
            R.color.colorTortillaThumbnail,
            R.color.colorUmberThumbnail,
            R.color.colorTawnyThumbnail,
            R.color.colorBrunetteThumbnail,
            R.color.colorCinnamonThumbnail,
            R.color.colorPennyThumbnail,
            R.color.colorCedarThumbnail,
    };
    public ImageView undoIcon;
    public ImageView redoIcon;
    public ImageView singleModeIcon;
    public ImageView multiModeIcon;
    public ImageView doneIcon;
    public TextView undoLabel;
    public TextView redoLabel;
    public TextView singleModeLabel;
    public TextView multiModeLabel;
    public TextView doneLabel;
    public KtStickerPaintView paintView;
    public RecyclerView hairColorList;
    /**
     * Kept so that onDestroy can cancel a save that is still running.
     */
    public FileSaveTask doneTask;
    /**
     * defaultColor marks unselected toolbar rows and list names, and selectedColor marks the
     * chosen one; onCreate sets them from black and colorPrimary.
     */
    public int defaultColor;
    public int selectedColor;

    /**
     * Every branch highlights the tapped row first, so the highlight moves even when undo or redo
     * has nothing to move.
     */
    public void onStickerPaintActivityClick(View view) {
        switch (view.getId()) {
            case R.id.ll_undo:
                highlightMode(view.getId());
                if (!paintView.strokes.isEmpty()) {
                    // Undo pops the newest stroke onto undoneStrokes, so redo restores strokes in
                    // reverse order; strokes [a,b,c] after two undos become [a] with undone [c,b],
                    // and one redo then gives [a,b].
                    paintView.undoneStrokes.add(paintView.strokes.remove(paintView.strokes.size() - 1));
                    paintView.invalidate();
                }
                break;
            case R.id.ll_redo:
                highlightMode(view.getId());
                if (!paintView.undoneStrokes.isEmpty()) {
                    paintView.strokes.add(paintView.undoneStrokes.remove(paintView.undoneStrokes.size() - 1));
                    paintView.invalidate();
                }
                break;
            case R.id.ll_single_mode:
                highlightMode(view.getId());
                paintView.setMultiColorMode(false);
                break;
            case R.id.ll_multi_mode:
                highlightMode(view.getId());
                paintView.setMultiColorMode(true);
                break;
            case R.id.ll_done:
                highlightMode(view.getId());
                // Brush visibility is switched off before the drawing cache is enabled and read,
                // so the snapshot is taken in that state.
                paintView.setBrushVisibility(false);
                paintView.setDrawingCacheEnabled(true);
                doneTask = new FileSaveTask(this, new ActionHandler(this));
                // The cache is read while caching is enabled and switched off right afterwards, so
                // the save works from the bitmap made on this line and not from the view's cache.
                doneTask.execute(Bitmap.createBitmap(paintView.getDrawingCache()));
                paintView.setDrawingCacheEnabled(false);
                break;
        }
    }

    /**
     * Resets all five icon tints and labels to defaultColor, then gives selectedColor only to the
     * row matching id; an id that matches no row leaves all five unselected.
     */
    public final void highlightMode(int id) {
        undoIcon.setColorFilter(defaultColor);
        redoIcon.setColorFilter(defaultColor);
        singleModeIcon.setColorFilter(defaultColor);
        multiModeIcon.setColorFilter(defaultColor);
        doneIcon.setColorFilter(defaultColor);

        undoLabel.setTextColor(defaultColor);
        redoLabel.setTextColor(defaultColor);
        singleModeLabel.setTextColor(defaultColor);
        multiModeLabel.setTextColor(defaultColor);
        doneLabel.setTextColor(defaultColor);

        switch (id) {
            case R.id.ll_undo:
                undoIcon.setColorFilter(selectedColor);
                undoLabel.setTextColor(selectedColor);
                break;
            case R.id.ll_redo:
                redoIcon.setColorFilter(selectedColor);
                redoLabel.setTextColor(selectedColor);
                break;
            case R.id.ll_single_mode:
                singleModeIcon.setColorFilter(selectedColor);
                singleModeLabel.setTextColor(selectedColor);
                break;
            case R.id.ll_multi_mode:
                multiModeIcon.setColorFilter(selectedColor);
                multiModeLabel.setTextColor(selectedColor);
                break;
            case R.id.ll_done:
                doneIcon.setColorFilter(selectedColor);
                doneLabel.setTextColor(selectedColor);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_paint);

        // Both colours must be set before highlightMode runs below, because it reads them.
        selectedColor = ContextCompat.getColor(this, R.color.colorPrimary);
        defaultColor = ContextCompat.getColor(this, R.color.black);

        undoIcon = (ImageView) findViewById(R.id.image_undo);
        redoIcon = (ImageView) findViewById(R.id.image_redo);
        singleModeIcon = (ImageView) findViewById(R.id.image_single_mode);
        multiModeIcon = (ImageView) findViewById(R.id.image_multi_mode);
        doneIcon = (ImageView) findViewById(R.id.image_done);

        undoLabel = (TextView) findViewById(R.id.text_undo);
        redoLabel = (TextView) findViewById(R.id.text_redo);
        singleModeLabel = (TextView) findViewById(R.id.text_single_mode);
        multiModeLabel = (TextView) findViewById(R.id.text_multi_mode);
        doneLabel = (TextView) findViewById(R.id.text_done);

        // Runs only after all ten toolbar views are found, because highlightMode touches each of
        // them; the single-mode row starts out highlighted.
        highlightMode(R.id.ll_single_mode);

        hairColorList = (RecyclerView) findViewById(R.id.rv_hair_colors);
        hairColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hairColorList.setAdapter(new HairColorAdapter());

        paintView = (KtStickerPaintView) findViewById(R.id.sticker_paint_view);
        // If both sharedBitmap and the image-path extra are present, the extra is applied second
        // and replaces it.
        if (sharedBitmap != null) paintView.setBitmap(sharedBitmap);
        String imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
        if (imagePath != null) {
            // decodeFile returns null for a path it cannot decode, and that null is passed on to
            // setBitmap.
            paintView.setBitmap(BitmapFactory.decodeFile(imagePath));
        }
    }

    @Override
    public void onDestroy() {
        // A save started by the done row is cancelled here unless it was cancelled already.
        if (doneTask != null) {
            if (!doneTask.isCancelled()) doneTask.cancel(true);
        }
        // Detaching the adapter drops the list's reference to it; the adapter is an inner class
        // and holds this activity.
        hairColorList.setAdapter(null);
        super.onDestroy();
    }

    /**
     * As an inner class it reads the activity's colour fields, resources and inflater directly.
     */
    public class HairColorAdapter extends RecyclerView.Adapter<HairColorAdapter.HairColorViewHolder> {
        /**
         * Exposes the outer activity as a field, for code that holds only the adapter.
         */
        public final StickerPaintActivity activity = StickerPaintActivity.this;
        public final String[] hairColorNames;
        /**
         * The row whose name is drawn in selectedColor; it starts at 0, so the first colour shows
         * as selected.
         */
        public int selectedPosition;

        {
            selectedPosition = 0;
            // The instance initializer runs when the adapter is constructed, and the length of
            // this array becomes getItemCount.
            hairColorNames = getResources().getStringArray(R.array.hair_color_names);
        }

        @Override
        public void onBindViewHolder(final HairColorViewHolder holder, final int position) {
            // position indexes both thumbnailColorIds and hairColorNames, so the two must match
            // entry for entry, and the name array may not be longer than the 20 thumbnail colours;
            // SCREEN blending lightens the circle with the swatch colour.
            holder.colorCircle.setColorFilter(ContextCompat.getColor(StickerPaintActivity.this, thumbnailColorIds[position]), PorterDuff.Mode.SCREEN);
            holder.nameText.setText(hairColorNames[position]);
            // Rows are recycled, so a new listener is attached on every bind with this adapter and
            // the current holder.
            holder.rowLayout.setOnClickListener(new ItemClickListener(this, holder));
            // Both branches set a colour, so a recycled row never keeps the highlight from its
            // previous position.
            holder.nameText.setTextColor(selectedPosition == position ? selectedColor : defaultColor);
        }

        @Override
        public HairColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the item layout params from
            // the parent and leaves adding the view to the RecyclerView.
            return new HairColorViewHolder(getLayoutInflater().inflate(R.layout.item_rv_hair_colors, parent, false));
        }

        @Override
        public int getItemCount() {
            return hairColorNames.length;
        }

        public class HairColorViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout rowLayout;
            public final CircleImageView colorCircle;
            public final TextView nameText;

            public HairColorViewHolder(View view) {
                super(view);
                // These ids are looked up in item_rv_hair_colors, and the casts require those view
                // types in that layout.
                rowLayout = (LinearLayout) view.findViewById(R.id.ll);
                colorCircle = (CircleImageView) view.findViewById(R.id.civ_hair_color);
                nameText = (TextView) view.findViewById(R.id.text_name);
            }
        }
    }
}

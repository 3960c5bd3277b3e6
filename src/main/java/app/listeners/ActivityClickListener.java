/*
 * Routes clicks from eight different list adapters through one listener class. Each constructor
 * records the adapter as owner, the bound holder or data object as item, and a kind code from 0 to
 * 7. onClick switches on that code and casts both fields back to the types that constructor took.
 * The branches reach straight into public fields of the adapters and their activities, so those
 * fields must be set before a click arrives. Branches given a holder read its adapter position at
 * click time, so a recycled holder acts on the row it currently shows.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.adapters.FinalAdapter;
import app.drawing.StickerView2;
import app.entities.FolderItem;
import app.gallery.FolderAdapter;
import loaders.ItemListLoader;
import app.loaders.SuitLoadTask;
import com.squareup.picasso.Picasso;
import models.PackCategory;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.activities.BeautyActivity;
import com.telrania.traditionalkids.activities.BgActivity;
import com.telrania.traditionalkids.activities.CategoriesActivity;
import com.telrania.traditionalkids.activities.EffectsActivity;
import com.telrania.traditionalkids.activities.EffectsBitmapTarget;
import com.telrania.traditionalkids.activities.FinalView;
import com.telrania.traditionalkids.activities.MenActivity;
import com.telrania.traditionalkids.activities.TraditionalActivity;
import com.telrania.traditionalkids.activities.TraditionalBitmapTarget;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Adapter that built this listener; its runtime type must match the cast in the branch that
     * kind selects.
     */
    public final Object owner;
    /**
     * Fixed by whichever constructor ran, from 0 to 7; value 7 is handled by the default branch.
     */
    public final int kind;
    /**
     * Either a view holder, read for its current adapter position, or a data object: a
     * PackCategory for kind 1 and a FolderItem for kind 7.
     */
    public final Object item;

    public ActivityClickListener(BeautyActivity.PaintAdapter owner, BeautyActivity.PaintAdapter.PaintViewHolder item) {
        this.owner = owner;
        this.kind = 0;
        this.item = item;
    }

    public ActivityClickListener(BgActivity.StickerAdapter owner, Object item) {
        this.owner = owner;
        this.kind = 1;
        this.item = item;
    }

    public ActivityClickListener(EffectsActivity.ServerContentAdapter owner, EffectsActivity.ServerViewHolder item) {
        this.owner = owner;
        this.kind = 2;
        this.item = item;
    }

    public ActivityClickListener(MenActivity.ImageAdapter owner, MenActivity.ImageAdapter.ImageViewHolder item) {
        this.owner = owner;
        this.kind = 3;
        this.item = item;
    }

    public ActivityClickListener(TraditionalActivity.SubCategoryAdapter owner, TraditionalActivity.SubCategoryAdapter.SubCategoryItemHolder item) {
        this.owner = owner;
        this.kind = 4;
        this.item = item;
    }

    public ActivityClickListener(TraditionalActivity.SuitPreviewAdapter owner, TraditionalActivity.SuitImageHolder item) {
        this.owner = owner;
        this.kind = 5;
        this.item = item;
    }

    public ActivityClickListener(FinalAdapter owner, FinalAdapter.FinalViewHolder item) {
        this.owner = owner;
        this.kind = 6;
        this.item = item;
    }

    public ActivityClickListener(FolderAdapter owner, FolderItem item) {
        this.owner = owner;
        this.kind = 7;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch(this.kind){
            case 0:
                BeautyActivity.PaintAdapter.PaintViewHolder holder = (BeautyActivity.PaintAdapter.PaintViewHolder) this.item;
                BeautyActivity.PaintAdapter paintAdapter = (BeautyActivity.PaintAdapter) this.owner;
                // Marks the tapped row as selected and rebinds all rows, so both the old and the
                // new selection redraw.
                paintAdapter.selectedPosition = holder.getAdapterPosition();
                paintAdapter.notifyDataSetChanged();
                return;
            case 1:
                PackCategory imageData = (PackCategory) this.item;
                BgActivity.StickerAdapter stickerAdapter = (BgActivity.StickerAdapter) this.owner;
                // Category ids arrive as strings; a non-numeric id makes parseInt throw
                // NumberFormatException before any loading starts.
                stickerAdapter.activity.selectedPosition = Integer.parseInt(imageData.id);
                if (stickerAdapter.activity.isOnline()) {
                    // The message depends on the active tab, compared ignoring case, so "Overlays"
                    // also gets the overlays text.
                    stickerAdapter.activity.progressDialog.setMessage(stickerAdapter.activity.currentTab.equalsIgnoreCase("overlays") ? "loading overlays..." : "loading stickers");
                    stickerAdapter.activity.progressDialog.show();
                    // The loader gets a callback handler tagged 1 plus the chosen category and
                    // tab; the instance itself is not stored here.
                    new ItemListLoader(new BgCallbackHandler(stickerAdapter.activity, 1), stickerAdapter.activity.selectedPosition, stickerAdapter.activity.currentTab);
                } else {
                    stickerAdapter.activity.showToast("Please enable internet...");
                }
                return;
            case 2:
                EffectsActivity.ServerViewHolder holder2 = (EffectsActivity.ServerViewHolder) this.item;
                EffectsActivity.ServerContentAdapter effectsAdapter = (EffectsActivity.ServerContentAdapter) this.owner;
                int currentPosition = holder2.getAdapterPosition();
                // getAdapterPosition returns -1 when the holder is not bound to a row, so such
                // clicks do nothing.
                if(currentPosition>=0) {
                    com.squareup.picasso.Picasso imageLoader = com.squareup.picasso.Picasso.with(effectsAdapter.activity);
                    String url = effectsAdapter.activity.serverItems.get(holder2.getAdapterPosition()).imageUrl;
                    // Picasso keeps only a weak reference to a Target, so the new target is also
                    // stored in activity.serverTarget to keep it alive until the load completes.
                    imageLoader.load(url).into(effectsAdapter.activity.serverTarget = new EffectsBitmapTarget(effectsAdapter));
                }
                return;
            case 3:
                MenActivity.ImageAdapter.ImageViewHolder holder3 = (MenActivity.ImageAdapter.ImageViewHolder) this.item;
                MenActivity.ImageAdapter imageAdapter = (MenActivity.ImageAdapter) this.owner;
                MenActivity activity = imageAdapter.activity;
                int compare = 0;
                // Decodes the full-size drawable for the tapped row; it is later scaled to half
                // with integer division, so 401 x 300 becomes 200 x 150.
                final Bitmap imageBmp = BitmapFactory.decodeResource(activity.getResources(), imageAdapter.images[holder3.getAdapterPosition()]);
                activity.machoLayer.setVisibility(View.GONE);
                int position = 0;
                // count the stickers already placed for this key
                for (int i = 0; i < activity.stickersLayer.getChildCount(); i++) {
                    if (((StickerView2) activity.stickersLayer.getChildAt(i)).getKeyValue().equalsIgnoreCase(activity.imagePath)) {
                        compare = compare + 1;
                        // position ends as the index of the last matching sticker, which the
                        // replace branch updates.
                        position = i;
                    }
                }
                boolean ishouldernecktorso = false;
                // Decides between replacing and adding. Keys "0" to "2" replace when exactly one
                // sticker has the key, and keys "3" and "4" replace when two or more do. Any other
                // key or count adds a new sticker. For key "3": with none placed a tap adds one,
                // with one placed it adds another, and with two placed it replaces the later one.
                switch (activity.imagePath) {
                    case "0":
                        if (compare == 1) {
                            ishouldernecktorso = true;
                            break;
                        }
                        break;
                    case "1":
                        if (compare == 1) {
                            ishouldernecktorso = true;
                            break;
                        }
                        break;
                    case "2":
                        if (compare == 1) {
                            ishouldernecktorso = true;
                            break;
                        }
                        break;
                    case "3":
                        if (compare >= 2) {
                            ishouldernecktorso = true;
                            break;
                        }
                        break;
                    case "4":
                        if (compare >= 2) {
                            ishouldernecktorso = true;
                            break;
                        }
                        break;
                }
                if (!ishouldernecktorso) {
                    activity.helpImage.setVisibility(View.VISIBLE);
                    StickerView2 stickerView = new StickerView2(activity);
                    stickerView.setBitmap(Bitmap.createScaledBitmap(imageBmp, imageBmp.getWidth() / 2, imageBmp.getHeight() / 2, false));
                    stickerView.setKeyValue(activity.imagePath);
                    stickerView.setListener(new MenActionListener(activity));
                    // Turns off the border on every sticker already in the layer before the new
                    // one joins it.
                    for (int i2 = 0; i2 < activity.stickersLayer.getChildCount(); i2++) {
                        StickerView2 stickerView_ = (StickerView2) activity.stickersLayer.getChildAt(i2);
                        if (stickerView_.getBorderVisibility()) {
                            stickerView_.setBorderVisibility(false);
                        }
                    }
                    activity.stickersLayer.addView(stickerView);
                    // The new sticker becomes the target of the alpha controls: the alpha layout
                    // is shown if it was gone, and the seek bar starts at this sticker's alpha.
                    activity.bitmapView = stickerView;
                    if (activity.alphaLayout.getVisibility() == View.GONE) {
                        activity.alphaLayout.setVisibility(View.VISIBLE);
                    }
                    activity.alphaSeekBar.setProgress(activity.bitmapView.getBitmapAlpha());
                    return;
                } else {
                    // Only the bitmap is swapped; the existing sticker keeps its key and listener
                    // and stays at the same index in the layer.
                    StickerView2 stickerView_2 = (StickerView2) activity.stickersLayer.getChildAt(position);
                    stickerView_2.setBitmap(Bitmap.createScaledBitmap(imageBmp, imageBmp.getWidth() / 2, imageBmp.getHeight() / 2, false));
                    return;
                }
            case 4:
                TraditionalActivity.SubCategoryAdapter.SubCategoryItemHolder holder4 = (TraditionalActivity.SubCategoryAdapter.SubCategoryItemHolder) this.item;
                TraditionalActivity.SubCategoryAdapter subCategoryAdapter = (TraditionalActivity.SubCategoryAdapter) this.owner;
                subCategoryAdapter.activity.stylesLayout.setVisibility(View.GONE);
                // The style panel is hidden before the load starts. The row position indexes
                // drawableIds directly, and the target is kept in activity.styleTarget because
                // Picasso holds targets only weakly.
                Picasso.with(subCategoryAdapter.activity).load(subCategoryAdapter.drawableIds[holder4.getAdapterPosition()]).into(subCategoryAdapter.activity.styleTarget = new TraditionalBitmapTarget(subCategoryAdapter));
                return;
            case 5:
                TraditionalActivity.SuitImageHolder holder5 = (TraditionalActivity.SuitImageHolder) this.item;
                TraditionalActivity.SuitPreviewAdapter suitPreviewAdapter2 = (TraditionalActivity.SuitPreviewAdapter) this.owner;
                // Rows after the first show a bundled suit drawable for the current category. Any
                // position not above zero, including the first row, takes the download path
                // instead.
                if (holder5.getAdapterPosition() > 0) {
                    suitPreviewAdapter2.activity.suitsImage.setImageResource(suitPreviewAdapter2.suitDrawables[CategoriesActivity.selectedCategory][holder5.getAdapterPosition()]);
                } else if (suitPreviewAdapter2.activity.isNetworkConnected()) {
                    suitPreviewAdapter2.activity.hideAllPanels();
                    suitPreviewAdapter2.activity.suitsLayout.setVisibility(View.VISIBLE);
                    // Shows only the suits panel and starts loading more suits for the selected
                    // category; results return through a callback tagged 3.
                    new SuitLoadTask(new TraditionalActivityCallback(suitPreviewAdapter2.activity, 3), suitPreviewAdapter2.activity.stickerIdsArray[CategoriesActivity.selectedCategory]);
                } else {
                    Toast.makeText(suitPreviewAdapter2.activity, "Please enable internet for more suits...", Toast.LENGTH_SHORT).show();
                }
                return;
            case 6:
                FinalAdapter.FinalViewHolder holder6 = (FinalAdapter.FinalViewHolder) this.item;
                FinalAdapter adapter = (FinalAdapter) this.owner;
                int current_position = holder6.getAdapterPosition();
                // Skips clicks on a holder that is no longer bound (position -1).
                if (current_position >= 0) {
                    String link = adapter.items.get(current_position).appUrl;
                    // The adapter's context must be a FinalView activity, or this cast throws
                    // ClassCastException.
                    FinalView finalView = (FinalView) adapter.context;
                    try {
                        // Any failure to start the view intent, such as no app being able to open
                        // the link, is caught and shown as a short toast instead of crashing.
                        finalView.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(finalView, finalView.getResources().getString(R.string.not_avail), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            default:
                FolderAdapter folderAdapter = (FolderAdapter) this.owner;
                FolderItem folder = (FolderItem) this.item;
                // The folder item goes straight to the adapter's folder listener.
                folderAdapter.folderListener.onFolderSelected(folder);
                return;

        }
    }
}

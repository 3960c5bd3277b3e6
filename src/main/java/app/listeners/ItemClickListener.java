/*
 * One click listener class serves seven adapters. Each constructor fixes a kind code from 0 to 6,
 * with the adapter as owner and a holder or data item, and onClick casts both back by that code.
 * The handlers load a sticker or suit image through Picasso, switch the blur mode, pick a filter
 * panel, set a brush colour, or pass the clicked position or value on to a listener or host. Most
 * handlers read the holder's adapter position when the click happens.
 */
package app.listeners;

import android.view.View;

import adapters.SelectionAdapter;
import callbacks.SelectionCallback;
import androidx.core.content.ContextCompat;
import filters.FilterTools;
import fragments.ItemsFragment;
import models.Item;
import models.Frame;
import com.squareup.picasso.Picasso;

import com.telrania.traditionalkids.activities.BgActivity;
import com.telrania.traditionalkids.activities.BgBitmapTarget;
import com.telrania.traditionalkids.activities.BlurActivity;
import com.telrania.traditionalkids.activities.FiltersActivity;
import com.telrania.traditionalkids.activities.StickerPaintActivity;
import com.telrania.traditionalkids.activities.TraditionalActivity;
import com.telrania.traditionalkids.activities.TraditionalOverlayTarget;

public final class ItemClickListener implements android.view.View.OnClickListener {
    // Selects which of the click handlers below runs.
    public final int kind;
    /**
     * The adapter that created this listener. Its activity or listener receives the effect of the
     * click.
     */
    public final Object owner;
    /**
     * Kind 0 stores the Item itself. Every other kind stores the view holder, whose current
     * position is read on click.
     */
    public final Object item;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BgActivity.StickerAdapter bgOwner = (BgActivity.StickerAdapter) this.owner;
                // The new target is also stored in the activity's stickerTarget field. Picasso
                // holds targets only weakly, so this field keeps the target alive until the image
                // arrives.
                com.squareup.picasso.Picasso.with(bgOwner.activity).load(((Item) this.item).imageUrl).into(bgOwner.activity.stickerTarget = new BgBitmapTarget(bgOwner));
                return;
            case 1:
                BlurActivity.BlurTypeAdapter blurAdapter = (BlurActivity.BlurTypeAdapter) this.owner;
                BlurActivity.BlurTypeAdapter.ShapeViewHolder blurHolder = (BlurActivity.BlurTypeAdapter.ShapeViewHolder) this.item;
                // blurMode is set before the task is started, so the new mode is already in place
                // when BlurTask is launched.
                blurAdapter.activity.blurMode = blurHolder.getAdapterPosition();
                blurAdapter.activity.new BlurTask().execute(new Void[0]);
                // Records the highlighted item, and the refresh below redraws every row so that
                // only this one appears selected.
                blurAdapter.activity.selectedIndex = blurHolder.getAdapterPosition();
                blurAdapter.notifyDataSetChanged();
                return;
            case 2:
                FiltersActivity.FilterAdapter filterAdapter = (FiltersActivity.FilterAdapter) this.owner;
                FiltersActivity.FilterAdapter.FilterHolder filterHolder = (FiltersActivity.FilterAdapter.FilterHolder) this.item;
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a holder that is no
                // longer bound, and such clicks are ignored.
                if (filterHolder.getAdapterPosition() >= 0) {
                    // All five panels are hidden first, so at most one is shown afterwards.
                    filterAdapter.activity.brightnessBar.setVisibility(View.GONE);
                    filterAdapter.activity.contrastBar.setVisibility(View.GONE);
                    filterAdapter.activity.saturationBar.setVisibility(View.GONE);
                    filterAdapter.activity.vignetteBar.setVisibility(View.GONE);
                    filterAdapter.activity.effectsList.setVisibility(View.GONE);
                    // Positions 0 to 3 each show one slider and set filterType to 26, 16, 30 or
                    // 37. For example, position 2 shows saturationBar with type 30. Position 4
                    // shows the effects list instead, and a higher position leaves every panel
                    // hidden.
                    int position = filterHolder.getAdapterPosition();
                    if (position != 0) {
                        if (position != 1) {
                            if (position != 2) {
                                if (position != 3) {
                                    if (position == 4) {
                                        filterAdapter.activity.effectsList.setVisibility(View.VISIBLE);
                                        filterAdapter.activity.glView.setImage(filterAdapter.activity.currentBitmap);
                                    }
                                } else {
                                    filterAdapter.activity.vignetteBar.setVisibility(View.VISIBLE);
                                    filterAdapter.activity.filterType = 37;
                                }
                            } else {
                                filterAdapter.activity.saturationBar.setVisibility(View.VISIBLE);
                                filterAdapter.activity.filterType = 30;
                            }
                        } else {
                            filterAdapter.activity.contrastBar.setVisibility(View.VISIBLE);
                            filterAdapter.activity.filterType = 16;
                        }
                    } else {
                        filterAdapter.activity.brightnessBar.setVisibility(View.VISIBLE);
                        filterAdapter.activity.filterType = 26;
                    }
                    // For the four slider positions, a new filter is built from filterType,
                    // attached to the GL view and to a fresh adjuster, and a render is requested.
                    // Position 4 only resets the image above.
                    if (filterHolder.getAdapterPosition() <= 3) {
                        filterAdapter.activity.glView.setImage(filterAdapter.activity.currentBitmap);
                        filterAdapter.activity.currentFilter = FilterTools.createFilter(filterAdapter.activity, filterAdapter.activity.filterType);
                        filterAdapter.activity.glView.setFilter(filterAdapter.activity.currentFilter);
                        filterAdapter.activity.adjuster = new FilterTools.FilterAdjuster(filterAdapter.activity.currentFilter);
                        filterAdapter.activity.glView.requestRender();
                    }
                    // The selection is stored only after the panel switch, and the whole list is
                    // then redrawn to move the highlight.
                    filterAdapter.selectedPosition = filterHolder.getAdapterPosition();
                    filterAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 3:
                StickerPaintActivity.HairColorAdapter colorAdapter = (StickerPaintActivity.HairColorAdapter) this.owner;
                StickerPaintActivity.HairColorAdapter.HairColorViewHolder colorHolder = (StickerPaintActivity.HairColorAdapter.HairColorViewHolder) this.item;
                StickerPaintActivity stickerPaintActivity = colorAdapter.activity;
                // colorIds is indexed by adapter position, so it must list colour resources in the
                // same order as the adapter's items.
                stickerPaintActivity.paintView.setBrushColor(ContextCompat.getColor(stickerPaintActivity, stickerPaintActivity.colorIds[colorHolder.getAdapterPosition()]));
                colorAdapter.selectedPosition = colorHolder.getAdapterPosition();
                colorAdapter.notifyDataSetChanged();
                return;
            case 4:
                TraditionalActivity.SuitAdapter suitAdapter = (TraditionalActivity.SuitAdapter) this.owner;
                // The URL comes from the adapter's items at the holder's current position. The
                // target is kept in suitTarget so Picasso's weak reference does not let it be
                // collected.
                Picasso.with(suitAdapter.activity).load(((Frame) suitAdapter.items.get(((TraditionalActivity.SuitAdapter.SuitItemHolder) this.item).getAdapterPosition())).imageUrl).into(suitAdapter.activity.suitTarget = new TraditionalOverlayTarget(suitAdapter));
                return;
            case 5:
                SelectionAdapter selectionAdapter = (SelectionAdapter) this.owner;
                SelectionAdapter.SelectionViewHolder selectionHolder = (SelectionAdapter.SelectionViewHolder) this.item;
                // The listener is told the new position before the stored selection and the
                // highlight change.
                if (selectionHolder.getAdapterPosition() >= 0) {
                    selectionAdapter.listener.onItemSelected(selectionHolder.getAdapterPosition());
                    selectionAdapter.selectedPosition = selectionHolder.getAdapterPosition();
                    selectionAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                // Kind 6 is handled here by the default branch.
                ItemsFragment.ItemsAdapter itemsAdapter = (ItemsFragment.ItemsAdapter) this.owner;
                ItemsFragment.ItemsAdapter.ItemViewHolder itemHolder = (ItemsFragment.ItemsAdapter.ItemViewHolder) this.item;
                SelectionCallback callback = (SelectionCallback) itemsAdapter.activity.getHostActivity();
                // When getHostActivity returns null, the click has no effect. Otherwise the host
                // is told the value of the clicked item.
                if (callback != null) {
                    callback.onSelected(itemsAdapter.items.get(itemHolder.getAdapterPosition()).value);
                    return;
                }
                return;
        }
    }

    /**
     * Kind 0 accepts any Object as item, but onClick casts it to Item.
     */
    public ItemClickListener(BgActivity.StickerAdapter owner, Object item) {
        this.kind = 0;
        this.owner = owner;
        this.item = item;
    }

    public ItemClickListener(BlurActivity.BlurTypeAdapter owner, BlurActivity.BlurTypeAdapter.ShapeViewHolder item) {
        this.kind = 1;
        this.owner = owner;
        this.item = item;
    }

    public ItemClickListener(FiltersActivity.FilterAdapter owner, FiltersActivity.FilterAdapter.FilterHolder item) {
        this.kind = 2;
        this.owner = owner;
        this.item = item;
    }

    public ItemClickListener(StickerPaintActivity.HairColorAdapter owner, StickerPaintActivity.HairColorAdapter.HairColorViewHolder item) {
        this.kind = 3;
        this.owner = owner;
        this.item = item;
    }

    public ItemClickListener(TraditionalActivity.SuitAdapter owner, TraditionalActivity.SuitAdapter.SuitItemHolder item) {
        this.kind = 4;
        this.owner = owner;
        this.item = item;
    }

    public ItemClickListener(SelectionAdapter owner, SelectionAdapter.SelectionViewHolder item) {
        this.kind = 5;
        this.owner = owner;
        this.item = item;
    }

    public ItemClickListener(ItemsFragment.ItemsAdapter owner, ItemsFragment.ItemsAdapter.ItemViewHolder item) {
        this.kind = 6;
        this.owner = owner;
        this.item = item;
    }
}

/*
 * Routes a click on a list row to one of eight handlers. Each constructor stores an adapter and
 * its view holder as plain Objects, together with a type code from 0 to 7, and onClick casts them
 * back according to that code. Through the adapter a handler reaches the host activity, then
 * changes its views, fields and static flags or starts another screen. The holder supplies the
 * row's current position at click time. The handlers pick backgrounds, add and style text
 * stickers, launch editing screens, choose style and suit categories, call openPlayStore with an
 * item's appId and pass a selection to a host.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Layout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.bitmap.ActionHandler;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.builder.ColorWheelRendererBuilder;
import com.flask.colorpicker.builder.PositiveButtonListener;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;
import callbacks.SelectionCallback;
import adapters.ItemAdapter;
import fragments.ItemsFragment;
import app.sticker.AddStickerRunnable;
import app.sticker.FontPickerAdapter;
import com.telrania.traditionalkids.TextSticker.TextSticker;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.TextSticker.StickerView;
import com.telrania.traditionalkids.activities.BeautyActivity;
import com.telrania.traditionalkids.activities.BgActivity;
import com.telrania.traditionalkids.activities.BlurActivity;
import com.telrania.traditionalkids.activities.CategoriesActivity;
import com.telrania.traditionalkids.activities.EffectsActivity;
import com.telrania.traditionalkids.activities.EraseCropActivity;
import com.telrania.traditionalkids.activities.FiltersActivity;
import com.telrania.traditionalkids.activities.FrameEditActivity;
import com.telrania.traditionalkids.activities.FramesActivity;
import com.telrania.traditionalkids.activities.FreeCropActivity;
import com.telrania.traditionalkids.activities.MenActivity;
import com.telrania.traditionalkids.activities.TraditionalActivity;

import java.util.List;

/**
 * Обработчик нажатий на элементы списков; type выбирает вариант:
 * 0=BgActivity фоны, 1=BgActivity текст, 2=CategoriesActivity, 3=MenActivity,
 * 4=TraditionalActivity стили, 5=TraditionalActivity костюмы, 6=ItemAdapter, 7=ItemsFragment.ItemsAdapter
 */
public final class ActivityClickListener2 implements View.OnClickListener {
    /**
     * Set only by whichever constructor was used, and never changed afterwards. onClick switches
     * on it, so it must match the runtime classes of target and holder, or the casts in onClick
     * throw ClassCastException.
     */
    public final int type;
    /**
     * The adapter the row belongs to. Handlers reach the host activity, the adapter's data and its
     * selection state through it.
     */
    public final Object target;
    /**
     * The row's view holder. Each branch calls getAdapterPosition on it when the click happens, so
     * the handler sees the row's current position.
     */
    public final Object holder;

    /**
     * Each constructor fixes the type code for one adapter and holder pair. The parameter types
     * guarantee that the casts for that code in onClick match.
     */
    public ActivityClickListener2(BgActivity.BackgroundAdapter adapter, BgActivity.BackgroundAdapter.BackgroundViewHolder holder) {
        type = 0; target = adapter; this.holder = holder;
    }

    public ActivityClickListener2(BgActivity.TextIconAdapter adapter, BgActivity.TextIconAdapter.IconViewHolder holder) {
        type = 1; target = adapter; this.holder = holder;
    }

    public ActivityClickListener2(CategoriesActivity.CategoryAdapter adapter, CategoriesActivity.CategoryAdapter.CategoryViewHolder holder) {
        type = 2; target = adapter; this.holder = holder;
    }

    public ActivityClickListener2(MenActivity.CategoryAdapter adapter, MenActivity.CategoryAdapter.CategoryViewHolder holder) {
        type = 3; target = adapter; this.holder = holder;
    }

    public ActivityClickListener2(TraditionalActivity.BackgroundCategoryAdapter adapter, TraditionalActivity.BackgroundCategoryAdapter.BackgroundCategoryItemHolder holder) {
        type = 4; target = adapter; this.holder = holder;
    }

    public ActivityClickListener2(TraditionalActivity.CategoryAdapter adapter, TraditionalActivity.CategoryAdapter.CategoryItemHolder holder) {
        type = 5; target = adapter; this.holder = holder;
    }

    public ActivityClickListener2(ItemAdapter adapter, ItemAdapter.ItemViewHolder holder) {
        type = 6; target = adapter; this.holder = holder;
    }

    /**
     * Here target is an ItemsFragment adapter. Case 7 reads its host and items.
     */
    public ActivityClickListener2(ItemsFragment.ItemsAdapter adapter, ItemsFragment.ItemsAdapter.ItemViewHolder holder) {
        type = 7; target = adapter; this.holder = holder;
    }

    /**
     * The position is read fresh in each branch. Branches 0, 2, 3, 4 and 5 return early on a
     * negative position, such as the no-position value RecyclerView reports while a row is pending
     * layout or being removed.
     */
    @Override
    public void onClick(View v) {
        Context ctx;
        switch (type) {
            case 0: { // BgActivity.BackgroundAdapter
                BgActivity.BackgroundAdapter adapter = (BgActivity.BackgroundAdapter) target;
                BgActivity.BackgroundAdapter.BackgroundViewHolder h = (BgActivity.BackgroundAdapter.BackgroundViewHolder) holder;
                // A negative h.getAdapterPosition() returns with nothing changed.
                if (h.getAdapterPosition() < 0) return;
                // Positions 0 and 1 are fixed entries. From position 2 on, the position indexes
                // backgroundIds directly, so entries 0 and 1 of that array are never read here.
                // Example: position 4 sets backgroundIds[4].
                if (h.getAdapterPosition() == 0) {
                    if (adapter.activity.isOnline()) {
                        adapter.activity.backgroundPanel.setVisibility(View.VISIBLE);
                    } else {
                        adapter.activity.showToast("please enable internet for backgrounds...");
                    }
                } else if (h.getAdapterPosition() == 1) {
                    adapter.activity.backgroundImage.setImageResource(R.color.white);
                } else {
                    adapter.activity.backgroundImage.setImageResource(adapter.backgroundIds[h.getAdapterPosition()]);
                }
                break;
            }
            case 1: { // BgActivity.TextIconAdapter
                BgActivity.TextIconAdapter adapter = (BgActivity.TextIconAdapter) target;
                BgActivity.TextIconAdapter.IconViewHolder h = (BgActivity.TextIconAdapter.IconViewHolder) holder;
                int id = h.getAdapterPosition();
                ctx = adapter.activity;
                // Each id is the tapped icon's position: 0 adds text, 1 to 5 style or recolor the
                // selected text, and 6 to 8 switch the bottom panel. A negative or larger id
                // matches no case, and nothing happens.
                switch (id) {
                    case 0: { // add text
                        // A new sticker starts with fixed text, the transparent background
                        // drawable if it resolves, and centered alignment. resizeText runs only
                        // after all of those are assigned.
                        TextSticker t = new TextSticker(ctx);
                        t.text = "Hello, world!";

                        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(ctx, R.drawable.sticker_transparent_background);
                        if (drawable != null) t.setDrawable(drawable);

                        t.alignment = Layout.Alignment.ALIGN_CENTER;
                        t.resizeText();

                        StickerView stickerView = adapter.activity.stickerView;
                        // добавляем сразу, если view уже прикреплён к окну, иначе после разметки
                        if (androidx.core.view.ViewCompat.isLaidOut(stickerView)) {
                            stickerView.addStickerImmediately(t, 1);
                        } else {
                            stickerView.post(new AddStickerRunnable(stickerView, t, 1));
                        }
                        // The toast appears in both branches, even when the sticker is only queued
                        // on stickerView.
                        Toast.makeText(adapter.activity, "Double tap text to edit text", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1: { // bold
                        // Every styling case first requires the selected sticker to be a
                        // TextSticker. A null current sticker also fails instanceof, so the toast
                        // appears and nothing changes.
                        if (!(adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker)) {
                            Toast.makeText(adapter.activity, "please add text ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ((TextSticker) adapter.activity.stickerView.getCurrentSticker()).textPaint.setFakeBoldText(true);
                        adapter.activity.stickerView.invalidate();
                        break;
                    }
                    case 2: { // slant
                        if (!(adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker)) {
                            Toast.makeText(adapter.activity, "please add text ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ((TextSticker) adapter.activity.stickerView.getCurrentSticker()).textPaint.setTextSkewX(-0.25f);
                        adapter.activity.stickerView.invalidate();
                        break;
                    }
                    case 3: { // underline
                        if (!(adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker)) {
                            Toast.makeText(adapter.activity, "please add text ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ((TextSticker) adapter.activity.stickerView.getCurrentSticker()).textPaint.setUnderlineText(true);
                        adapter.activity.stickerView.invalidate();
                        break;
                    }
                    case 4: { // font dialog
                        if (!(adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker)) {
                            Toast.makeText(adapter.activity, "please add text ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The same fonts list is handed to both the dialog adapter and
                        // FontPickerListener.
                        List<String> fonts = adapter.activity.fontProvider.fonts;
                        FontPickerAdapter dialogAdapter = new FontPickerAdapter(adapter.activity, fonts, adapter.activity.fontProvider);
                        AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.activity);
                        // setAdapter with the listener makes the dialog show a list. The
                        // clicked row's index is passed to FontPickerListener.
                        dialog.setTitle("SELECT FONT");
                        FontPickerListener fontListener = new FontPickerListener(adapter, fonts);
                        dialog.setAdapter(dialogAdapter, fontListener);
                        dialog.create().show();
                        break;
                    }
                    case 5: { // color dialog
                        if (!(adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker)) {
                            Toast.makeText(adapter.activity, "please add text ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The builder's alertBuilder, colorPickerView, initialColors and slider
                        // fields are filled in by hand here. The dialog is created and shown last,
                        // after the picker view and both sliders are set up.
                        ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(adapter.activity);
                        builder.alertBuilder.setTitle("select color");
                        builder.initialColors[0] = -1;
                        ColorWheelRenderer renderer = ColorWheelRendererBuilder.getRenderer(2);
                        builder.colorPickerView.setRenderer(renderer);
                        builder.colorPickerView.setDensity(8);
                        // ActionHandler is built on this adapter and handed, together with the
                        // builder, to PositiveButtonListener for the ok button. The cancel button
                        // uses NoOpDialogListener.
                        ActionHandler colorHandler = new ActionHandler(adapter);
                        PositiveButtonListener positiveListener = new PositiveButtonListener(builder, colorHandler);
                        builder.alertBuilder.setPositiveButton("ok", positiveListener);
                        builder.alertBuilder.setNegativeButton("cancel", NoOpDialogListener.INSTANCE);
                        Context dialogContext = builder.alertBuilder.getContext();
                        ColorPickerView pickerView = builder.colorPickerView;
                        Integer[] initialColors = builder.initialColors;
                        // getStartOffset picks which initialColors slot is current. That index is
                        // stored on the picker view and then used to read the starting color.
                        int selectedIndex = builder.getStartOffset(initialColors);
                        pickerView.initialColors = initialColors;
                        pickerView.colorSelection = selectedIndex;
                        // The slot may hold null. In that case -1 is passed, the same value seeded
                        // into initialColors[0].
                        Integer initialColor = initialColors[selectedIndex];
                        pickerView.setInitialColor(initialColor == null ? -1 : initialColor, true);
                        // Each slider spans the dialog. Its height comes from the slider dimension
                        // resource.
                        LinearLayout.LayoutParams lightnessParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                ColorPickerDialogBuilder.getDimensionAsPx(dialogContext, R.dimen.default_slider_height));
                        (builder.lightnessSlider = new LightnessSlider(dialogContext)).setLayoutParams(lightnessParams);
                        // Each slider is added to pickerContainer, then linked to colorPickerView, then given the
                        // starting color. The lightness slider is added first, so it comes before
                        // the alpha slider in pickerContainer.
                        builder.pickerContainer.addView(builder.lightnessSlider);
                        builder.colorPickerView.setLightnessSlider(builder.lightnessSlider);
                        // Both sliders take their start color from getStartColor on the same
                        // initialColors array.
                        builder.lightnessSlider.setColor(builder.getStartColor(builder.initialColors));
                        LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                ColorPickerDialogBuilder.getDimensionAsPx(dialogContext, R.dimen.default_slider_height));
                        (builder.alphaSlider = new AlphaSlider(dialogContext)).setLayoutParams(alphaParams);
                        builder.pickerContainer.addView(builder.alphaSlider);
                        builder.colorPickerView.setAlphaSlider(builder.alphaSlider);
                        builder.alphaSlider.setColor(builder.getStartColor(builder.initialColors));
                        builder.alertBuilder.create().show();
                        break;
                    }
                    case 6: { // size panel
                        if (!(adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker)) {
                            Toast.makeText(adapter.activity, "please add text ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Each panel case hides the text icon list and shows exactly one of
                        // sizePanel, shadowPanel and opacityPanel, so switching between them never
                        // leaves two panels open. Returning instead of breaking has the same
                        // effect, since nothing follows the switch.
                        adapter.activity.textList.setVisibility(View.GONE);
                        adapter.activity.shadowPanel.setVisibility(View.GONE);
                        adapter.activity.opacityPanel.setVisibility(View.GONE);
                        adapter.activity.sizePanel.setVisibility(View.VISIBLE);
                        return;
                    }
                    case 7: { // shadow panel
                        if (!(adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker)) {
                            Toast.makeText(adapter.activity, "please add text ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        adapter.activity.textList.setVisibility(View.GONE);
                        adapter.activity.shadowPanel.setVisibility(View.VISIBLE);
                        adapter.activity.opacityPanel.setVisibility(View.GONE);
                        adapter.activity.sizePanel.setVisibility(View.GONE);
                        return;
                    }
                    case 8: { // opacity panel
                        if (!(adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker)) {
                            Toast.makeText(adapter.activity, "please add text ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        adapter.activity.textList.setVisibility(View.GONE);
                        adapter.activity.shadowPanel.setVisibility(View.GONE);
                        adapter.activity.opacityPanel.setVisibility(View.VISIBLE);
                        adapter.activity.sizePanel.setVisibility(View.GONE);
                        return;
                    }
                }
                break;
            }
            case 2: { // CategoriesActivity.CategoryAdapter
                CategoriesActivity.CategoryAdapter adapter = (CategoriesActivity.CategoryAdapter) target;
                CategoriesActivity.CategoryAdapter.CategoryViewHolder h = (CategoriesActivity.CategoryAdapter.CategoryViewHolder) holder;
                if (h.getAdapterPosition() < 0) return;
                // selectedOption is written before any branching, including for the share entry at
                // position 8. The switch below reads it back from the activity.
                adapter.activity.selectedOption = h.getAdapterPosition();
                if (h.getAdapterPosition() == 8) {
                    // Position 8 opens a chooser to share plain text, with the app name as subject
                    // and a store listing address as body. No editing screen starts.
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("text/plain");
                    share.putExtra("android.intent.extra.SUBJECT",
                            adapter.activity.getResources().getString(R.string.app_name));
                    share.putExtra("android.intent.extra.TEXT",
                            "https://play.google.com/store/apps/details?id=com.example.traditionalkids");
                    adapter.activity.startActivity(Intent.createChooser(share, "Share using..."));
                    break;
                }
                CategoriesActivity activity = adapter.activity;
                int option = activity.selectedOption;
                Intent intent;
                // Options 0, 1, 3 and 5 go on to the shared launch below, with the image path and
                // a shared-element transition. Options 2, 6 and 7 start their screen directly
                // without the transition, and 4 needs a network. Any other value does nothing.
                switch (option) {
                    case 0:
                    case 1:
                        // Options 0 and 1 store themselves as the static category and clear
                        // isEraseMode; option 3 sets isEraseMode and leaves selectedCategory
                        // unchanged. selectedCategory later indexes
                        // TraditionalActivity.backgroundImages.
                        CategoriesActivity.selectedCategory = option;
                        EraseCropActivity.isEraseMode = false;
                        intent = new Intent(activity, FreeCropActivity.class);
                        break;
                    case 2: {
                        Intent beauty = new Intent(activity, BeautyActivity.class);
                        beauty.putExtra("android.intent.extra.IMAGE_PATH", activity.imagePath);
                        activity.startActivity(beauty);
                        return;
                    }
                    case 3:
                        EraseCropActivity.isEraseMode = true;
                        intent = new Intent(activity, FreeCropActivity.class);
                        break;
                    case 4: {
                        // getActiveNetworkInfo can return null when no network is active. The
                        // short-circuit chain then leaves connected false instead of failing, and
                        // it also covers a missing service.
                        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
                        NetworkInfo networkInfo;
                        boolean connected = connectivityManager != null
                                && (networkInfo = connectivityManager.getActiveNetworkInfo()) != null
                                && networkInfo.isConnected();
                        if (connected) {
                            // The static fallbackImagePath is written only when the frames screen
                            // is about to open.
                            FrameEditActivity.fallbackImagePath = activity.imagePath;
                            Intent frames = new Intent(activity, FramesActivity.class);
                            frames.putExtra("android.intent.extra.IMAGE_PATH", activity.imagePath);
                            activity.startActivity(frames);
                            return;
                        }
                        // Offline, only the toast appears and no screen opens.
                        Toast.makeText(activity, "Please enable internet for frames", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    case 5:
                        intent = new Intent(activity, BlurActivity.class);
                        break;
                    case 6: {
                        Intent filters = new Intent(activity, FiltersActivity.class);
                        filters.putExtra("android.intent.extra.IMAGE_PATH", activity.imagePath);
                        activity.startActivity(filters);
                        return;
                    }
                    case 7: {
                        Intent effects = new Intent(activity, EffectsActivity.class);
                        effects.putExtra("android.intent.extra.IMAGE_PATH", activity.imagePath);
                        activity.startActivity(effects);
                        return;
                    }
                    default:
                        return;
                }
                // Only options 0, 1, 3 and 5 reach here, and each has assigned intent. The
                // transition is matched by the shared_element_name string.
                intent.putExtra("android.intent.extra.IMAGE_PATH", activity.imagePath);
                // переход с общим элементом (картинкой превью)
                activity.startActivity(intent,
                        androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity, activity.previewImage,
                                activity.getResources().getString(R.string.shared_element_name)).toBundle());
                break;
            }
            case 3: { // MenActivity.CategoryAdapter
                MenActivity.CategoryAdapter adapter = (MenActivity.CategoryAdapter) target;
                MenActivity.CategoryAdapter.CategoryViewHolder h = (MenActivity.CategoryAdapter.CategoryViewHolder) holder;
                if (h.getAdapterPosition() < 0) return;
                MenActivity origin = adapter.activity;
                // names[1] is checked on every click, whatever was tapped. For Lips, imagePath
                // is shifted by 5: position 2 gives "7" for Lips and "2" otherwise. categoryImages
                // is still indexed by the unshifted value.
                String _category = adapter.names[1];

                boolean lipsCategory = _category.equalsIgnoreCase("Lips");
                int subCatPosition = h.getAdapterPosition();
                origin.imagePath = String.valueOf(!lipsCategory ? subCatPosition : subCatPosition + 5);
                if (origin.subCategoryAdapter != null)
                    origin.subCategoryAdapter = null;
                // Each tap builds a fresh ImageAdapter for the tapped row's image set, replaces
                // the previous adapter and shows machoLayer.
                origin.machoLayer.setVisibility(View.VISIBLE);
                origin.subCategoryAdapter = origin.new ImageAdapter(origin.categoryImages[subCatPosition]);
                origin.subCategoryList.setAdapter(origin.subCategoryAdapter);

                // Setting selectedPosition and calling notifyDataSetChanged rebinds every row, so
                // all rows can reflect the new selection.
                adapter.selectedPosition = h.getAdapterPosition();
                adapter.notifyDataSetChanged();
                // A tapped category also hides alphaLayout if it was showing.
                if (adapter.activity.alphaLayout.getVisibility() == View.VISIBLE) {
                    adapter.activity.alphaLayout.setVisibility(View.GONE);
                }
                break;
            }
            case 4: { // TraditionalActivity.BackgroundCategoryAdapter
                TraditionalActivity.BackgroundCategoryAdapter adapter = (TraditionalActivity.BackgroundCategoryAdapter) target;
                TraditionalActivity.BackgroundCategoryAdapter.BackgroundCategoryItemHolder h = (TraditionalActivity.BackgroundCategoryAdapter.BackgroundCategoryItemHolder) holder;
                TraditionalActivity origin = adapter.activity;
                int position = h.getAdapterPosition();
                if (position < 0) return;
                // The styles panel is shown, and its list gets a new SubCategoryAdapter on every
                // tap, even on the row already selected.
                origin.stylesLayout.setVisibility(View.VISIBLE);
                if (origin.subCategoryAdapter != null)
                    origin.subCategoryAdapter = null;
                // backgroundImages is indexed first by the static
                // CategoriesActivity.selectedCategory, then by the position. Both must be in range for
                // the array.
                origin.subCategoryAdapter = origin.new SubCategoryAdapter(origin.backgroundImages[CategoriesActivity.selectedCategory][position]);
                origin.stylesSubCategoryList.setAdapter(origin.subCategoryAdapter);

                adapter.selectedIndex = h.getAdapterPosition();
                adapter.notifyDataSetChanged();
                break;
            }
            case 5: { // TraditionalActivity.CategoryAdapter
                TraditionalActivity.CategoryAdapter adapter = (TraditionalActivity.CategoryAdapter) target;
                TraditionalActivity.CategoryAdapter.CategoryItemHolder h = (TraditionalActivity.CategoryAdapter.CategoryItemHolder) holder;
                if (h.getAdapterPosition() < 0) return;
                // Offline, the tap only shows a toast, but the selection below is still updated.
                if (adapter.activity.isNetworkConnected()) {
                    // A new style resets the suit list: rowItems is emptied and lastPosition goes
                    // back to 0. suitAdapter is notified so the visible list empties before
                    // loading.
                    adapter.activity.styleId = adapter.categories.get(h.getAdapterPosition()).id;
                    adapter.activity.rowItems.clear();
                    adapter.activity.lastPosition = 0;
                    if (adapter.activity.suitAdapter != null) adapter.activity.suitAdapter.notifyDataSetChanged();
                    // rowItems was just cleared, so this check passes here and loadSuits is called
                    // with the activity and null.
                    if (adapter.activity.rowItems.isEmpty())
                        TraditionalActivity.loadSuits(adapter.activity, null);
                    // hideAllPanels runs before suitsLayout is shown, so the suits panel ends up
                    // the visible one.
                    adapter.activity.hideAllPanels();
                    adapter.activity.suitsLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(adapter.activity, "Please enable internet for more suits...", Toast.LENGTH_SHORT).show();
                }
                adapter.selectedPosition = h.getAdapterPosition();
                adapter.notifyDataSetChanged();
                break;
            }
            case 6: { // ItemAdapter
                ItemAdapter adapter = (ItemAdapter) target;
                ItemAdapter.ItemViewHolder h = (ItemAdapter.ItemViewHolder) holder;
                // h.getAdapterPosition() indexes items. The cast expects adapter.listener to be a MainActivityIndexHolder,
                // and any other listener throws ClassCastException.
                String path = adapter.items.get(h.getAdapterPosition()).appId;
                MainActivityIndexHolder listener = (MainActivityIndexHolder) adapter.listener;
                listener.activity.openPlayStore(path);
                break;
            }
            case 7: { // ItemsFragment.ItemsAdapter handler
                ItemsFragment.ItemsAdapter adapter = (ItemsFragment.ItemsAdapter) target;
                ItemsFragment.ItemsAdapter.ItemViewHolder h = (ItemsFragment.ItemsAdapter.ItemViewHolder) holder;
                // A null host skips the callback, while a non-null host of another type throws
                // ClassCastException at the cast.
                SelectionCallback handler = (SelectionCallback) adapter.activity.getHostActivity();
                if (handler != null) {
                    // Passes the value of the item at the row's current position.
                    handler.onSelected(adapter.items.get(h.getAdapterPosition()).value);
                }
                break;
            }
        }
    }
}

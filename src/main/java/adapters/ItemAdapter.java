/*
 * Binds a list of MoreApp entries into a row layout the caller chooses. Each row shows the app
 * name and an icon that Picasso loads from iconUrl, with the progspin drawable shown until the
 * image arrives. Click handling goes to ActivityClickListener2, which receives this adapter and
 * the row's holder. The list is not copied, and its size is the item count.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrania.traditionalkids.R;

import java.util.List;

import app.listeners.ActivityClickListener2;
import models.MoreApp;

/**
 * Rows of "more apps" (icon and name) of the home screen; a tap goes through ActivityClickListener2.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    public final LayoutInflater inflater;
    /**
     * Layout inflated for every row. It must contain image_app_icon and text_app_name, which
     * ItemViewHolder looks up.
     */
    public final int layoutRes;
    public final List<MoreApp> items;
    public final Listener listener;

    /** The home screen's holder; ActivityClickListener2 opens the tapped app's store page. */
    public interface Listener {
    }

    public ItemAdapter(LayoutInflater inflater, int layoutRes, List<MoreApp> items, Context context, Listener listener) {
        this.inflater = inflater;
        this.layoutRes = layoutRes;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MoreApp app = items.get(position);
        holder.name.setText(app.name);
        // The context comes from the row view. Picasso's into() also replaces any earlier request
        // on this recycled ImageView.
        Picasso.with(holder.itemView.getContext()).load(app.iconUrl).placeholder(R.drawable.progspin).into(holder.icon);
        // Replaced on each bind, so a recycled row never keeps the listener of its previous item.
        holder.itemView.setOnClickListener(new ActivityClickListener2(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_app_icon);
            name = itemView.findViewById(R.id.text_app_name);
        }
    }
}

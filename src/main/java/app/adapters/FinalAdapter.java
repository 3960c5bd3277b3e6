/*
 * Binds MoreApp entries into rows for the result screen. Names come from MoreApp, and icons are
 * loaded by Picasso with a progspin placeholder. Taps are handled by an ActivityClickListener
 * built from this adapter and the holder. The context is kept as a field and reused for every icon
 * load.
 */
package app.adapters;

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

import app.listeners.ActivityClickListener;
import models.MoreApp;

/**
 * The result screen's "more apps" grid (icon and name); a tap goes through ActivityClickListener,
 * which opens the app's link from the result screen (the context).
 */
public class FinalAdapter extends RecyclerView.Adapter<FinalAdapter.FinalViewHolder> {
    public final LayoutInflater inflater;
    /**
     * Row layout chosen by the caller. It must hold image_app_icon and text_app_name for
     * FinalViewHolder.
     */
    public final int layoutRes;
    public final List<MoreApp> items;
    public final Context context;

    public FinalAdapter(LayoutInflater inflater, int layoutRes, List<MoreApp> items, Context context) {
        this.inflater = inflater;
        this.layoutRes = layoutRes;
        this.items = items;
        this.context = context;
    }

    @Override
    public FinalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FinalViewHolder(inflater.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(FinalViewHolder holder, int position) {
        MoreApp app = items.get(position);
        holder.name.setText(app.name);
        Picasso.with(context).load(app.iconUrl).placeholder(R.drawable.progspin).into(holder.icon);
        // Set on every bind, so a recycled row takes the click behaviour of its current item.
        holder.itemView.setOnClickListener(new ActivityClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FinalViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public FinalViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_app_icon);
            name = itemView.findViewById(R.id.text_app_name);
        }
    }
}

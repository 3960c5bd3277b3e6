/*
 * Single-choice list of plain TextViews built in code, one per label. Binding marks the row whose
 * position equals selectedPosition. Taps are wired through ItemClickListener, which receives this
 * adapter and the holder.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.listeners.ItemClickListener;

/** A list of labels with one selected; a tap tells the listener the position (ItemClickListener kind 5). */
public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder> {
    public interface Listener {
        void onItemSelected(int position);
    }

    public final List<String> labels;
    public final Listener listener;
    /**
     * -1 matches no row position, so no label is highlighted until this is set.
     */
    public int selectedPosition = -1;

    public SelectionAdapter(List<String> labels, Listener listener) {
        this.labels = labels;
        this.listener = listener;
    }

    public static class SelectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;

        public SelectionViewHolder(TextView view) {
            super(view);
            labelView = view;
        }
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout file is inflated: the row is a bare TextView, which the holder uses directly
        // as its label.
        return new SelectionViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(SelectionViewHolder holder, int position) {
        holder.labelView.setText(labels.get(position));
        holder.labelView.setSelected(position == selectedPosition);
        holder.labelView.setOnClickListener(new ItemClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}

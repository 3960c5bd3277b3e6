/*
 * Fixed 25-item strip of effect labels with one item highlighted. Binding sets each label and its
 * selected state from selectedPosition. A tap stores the holder's current adapter position and
 * rebinds every row so only the new one shows as selected. It then calls the listener with that
 * position.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.traditionalkids.R;

/**
 * The effects strip of the Effects and Filters screens: position 0 is the original image,
 * positions 1..24 the effects; a tap tells the listener the position.
 */
public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.EffectHolder> {
    /**
     * Original plus 24 effects. getItemCount returns this, so the labels run "Original", "Effect
     * 1" … "Effect 24".
     */
    public static final int COUNT = 25;

    public interface EffectListener {
        void onEffectSelected(int position);
    }

    public final LayoutInflater inflater;
    public final EffectListener listener;
    /**
     * Starts at 0, so "Original" shows as selected before any tap.
     */
    public int selectedPosition = 0;

    public EffectsAdapter(LayoutInflater inflater, EffectListener listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    public class EffectHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public EffectHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.text_effect_name);
        }
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(inflater.inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(final EffectHolder holder, int position) {
        holder.nameView.setText(position == 0 ? "Original" : "Effect " + position);
        holder.nameView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time rather than captured at bind
                // time. notifyDataSetChanged rebinds all rows, so the old selection loses its
                // highlight before the listener runs.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                listener.onEffectSelected(selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return COUNT;
    }
}

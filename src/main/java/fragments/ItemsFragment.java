/*
 * Lists the strings passed in the "values" argument, one TextView row each. onCreateView wraps
 * each string in an Item and gives the list to ItemsAdapter. The adapter keeps this fragment and
 * binds to every row a fresh ItemClickListener, built from the adapter and that row's holder.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ItemClickListener;

/**
 * A list of values (argument "values"); a tap hands the value to the host activity, which
 * implements callbacks.SelectionCallback (ItemClickListener kind 6).
 */
public class ItemsFragment extends Fragment {

    public static class Item {
        public final String value;

        public Item(String value) {
            this.value = value;
        }
    }

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        List<Item> items = new ArrayList<>();
        // Missing arguments or a missing "values" array give an empty list rather than an error.
        String[] values = getArguments() == null ? null : getArguments().getStringArray("values");
        if (values != null) {
            for (String v : values) items.add(new Item(v));
        }
        list.setAdapter(new ItemsAdapter(this, items));
        return list;
    }

    public static class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemViewHolder> {
        /**
         * The ItemsFragment that created this adapter.
         */
        public final ItemsFragment activity;
        /**
         * The same list the fragment built; adapter positions index into it directly.
         */
        public final List<Item> items;

        public ItemsAdapter(ItemsFragment fragment, List<Item> items) {
            this.activity = fragment;
            this.items = items;
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            public final TextView textView;

            public ItemViewHolder(TextView view) {
                super(view);
                textView = view;
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.textView.setText(items.get(position).value);
            // Each bind replaces the row's click listener, handing it this adapter and the current
            // holder.
            holder.textView.setOnClickListener(new ItemClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

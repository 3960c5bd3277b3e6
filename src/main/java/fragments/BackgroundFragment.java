/*
 * Shows one category of background images as a three-column grid and reports a tapped image's URL
 * to the host activity. onCreateView builds the RecyclerView and its adapter over wallpapers, then
 * starts a JsonLoader for the category id with this fragment as the callback. onSuccess hands the
 * JSON to WallpaperListParser with this fragment as its listener. wallpapecategories_loaded then
 * swaps in the parsed list and refreshes the grid.
 */
package fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrania.traditionalkids.R;

import org.json.JSONObject;

import java.util.ArrayList;

import app.remote.json.WallpaperListParser;
import callbacks.OnBackgroundSelectedListener;
import models.Wallpaper;
import network.JsonRequest;
import requests.JsonLoader;

/**
 * One page of the background picker: the images of one background category (content id
 * BG_REF_CODE) in a grid; a tap hands the image URL to the host activity.
 */
public class BackgroundFragment extends Fragment implements WallpaperListParser.WallpaperListListener, JsonRequest.Callback {
    public final ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cells are square at a third of this width, matching the three grid columns; a missing
        // argument reads as 0.
        final int width = requireArguments().getInt("com.android.bundle.BG_IMAGE_WIDTH");
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.item_rv_bg_sub_category, parent, false);
                ImageView image = view.findViewById(R.id.image_bg_sub_category);
                image.getLayoutParams().width = width / 3;
                image.getLayoutParams().height = width / 3;
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final String url = wallpapers.get(position).wallpaperUrl;
                ImageView image = holder.itemView.findViewById(R.id.image_bg_sub_category);
                Picasso.with(image.getContext()).load(url).placeholder(R.drawable.progspin).into(image);
                // The host activity must implement OnBackgroundSelectedListener, otherwise the
                // cast throws on the first tap.
                image.setOnClickListener(v -> ((OnBackgroundSelectedListener) getActivity()).onBackgroundSelected(url));
            }

            @Override
            public int getItemCount() {
                return wallpapers.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // The adapter is set before the request starts, so a reply always finds it; every new view
        // starts another request.
        new JsonLoader(requireArguments().getInt("com.android.bundle.BG_REF_CODE"), this);
        return recyclerView;
    }

    public void wallpapecategories_loaded(ArrayList<Wallpaper> list) {
        // The list is replaced rather than appended, so repeated loads do not duplicate images.
        wallpapers.clear();
        wallpapers.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(JSONObject json, int tag) {
        // A reply that arrives after the fragment was detached is dropped instead of being parsed.
        if (isAdded()) {
            new WallpaperListParser(json, this);
        }
    }

    @Override
    public void onError(String message) {
        // On failure the message is only logged, and the grid keeps whatever it already shows.
        Log.e("BackgroundFragment", message);
    }
}

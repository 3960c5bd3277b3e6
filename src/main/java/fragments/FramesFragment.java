/*
 * Pages frame previews of one category into a two-column grid. onCreateView requests the first
 * page only when frames is empty, and FramePageLoader delivers each page to onFramesLoaded, which
 * appends it. Binding the last cell requests the next page from that frame's cursor. loadPage sets
 * the loading flag and delivery clears it, so at most one page request runs at a time.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.FrameRequestListener;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import loader.FramePageLoader;
import models.Frame;

/**
 * One frame category: a grid of frame previews, loaded page by page from the content server
 * (the next page when the last preview is shown). Tapping a preview asks the activity for that
 * frame's layout; its code is the preview's file name without extension.
 */
public class FramesFragment extends Fragment implements FramePageLoader.Listener {
    public final List<Frame> frames = new ArrayList<>();
    public RecyclerView recyclerView;
    public int imageWidth;
    public boolean loading;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        imageWidth = args.getInt("com.android.bundle.FRAMES_IMAGE_WIDTH");
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        recyclerView.setAdapter(new FrameAdapter());
        // A fragment instance that outlives its view keeps frames, so recreating the view reuses
        // them instead of fetching the first page again.
        if (frames.isEmpty()) {
            loadPage(String.valueOf(args.getInt("com.android.bundle.FRAMES_REF_CODE")));
        }
        return recyclerView;
    }

    public void loadPage(String pathOrUrl) {
        loading = true;
        new FramePageLoader(pathOrUrl, this);
    }

    @Override
    public void onFramesLoaded(List<Frame> page) {
        loading = false;
        frames.addAll(page);
        // The page is appended even when no view exists yet, so a later view shows it.
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(imageWidth, imageWidth));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Frame frame = frames.get(position);
            Picasso.with(holder.itemView.getContext()).load(frame.imageUrl).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(v -> {
                // The code is the last path segment without its extension, so frames/f12.png gives
                // f12. A name whose only dot is its first character, such as .png, is kept whole.
                String name = frame.imageUrl.substring(frame.imageUrl.lastIndexOf('/') + 1);
                int dot = name.lastIndexOf('.');
                ((FrameRequestListener) requireActivity()).requestFrames(dot > 0 ? name.substring(0, dot) : name);
            });
            // Reaching the last cell requests the next page only when that frame carries a cursor
            // and no request is pending; a null cursor stops paging.
            if (position == frames.size() - 1 && frame.cursor != null && !loading) {
                loadPage(frame.cursor);
            }
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }
    }
}

/*
 * Displays template preview images. onCreateView creates a bare RecyclerView and keeps it in
 * recyclerView. TemplateAdapter turns a list of Template objects into one ImageView per entry,
 * which Picasso loads from the template's url.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import loaders.TemplateListLoader;
import models.Template;

/**
 * A grid of template previews, filled by TemplateListParser.
 */
public class TemplatesFragment extends Fragment implements TemplateListLoader.Listener {
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        return recyclerView;
    }

    /**
     * Returns null while the fragment is detached from its host.
     */
    public Context getHostContext() {
        return getContext();
    }

    public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<Template> templates;

        public TemplateAdapter(ArrayList<Template> templates) {
            // The list is kept by reference, so later changes to it appear after a notify call on
            // the adapter.
            this.templates = templates;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Lets the ImageView adjust its bounds to keep the loaded image's aspect ratio.
            imageView.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Picasso.with(holder.itemView.getContext()).load(templates.get(position).url).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }
    }
}

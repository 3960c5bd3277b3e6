// Stand-in for the image picker library's folder grid adapter (esafirm FolderPickerAdapter): one
// cell per folder (first image, name and count); a tap goes through the app's ActivityClickListener
// to the folder listener.
package app.gallery;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePickerFragment;

import java.util.List;

import app.entities.FolderItem;
import app.listeners.ActivityClickListener;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnFolderClickListener {
        void onFolderSelected(FolderItem folder);
    }

    public final List<FolderItem> folders;
    public final OnFolderClickListener folderListener;

    public FolderAdapter(List<FolderItem> folders, OnFolderClickListener folderListener) {
        this.folders = folders;
        this.folderListener = folderListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ImagePickerFragment.newCell(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderItem folder = folders.get(position);
        // The cell's first child is the image and the second the label, as
        // ImagePickerFragment.newCell builds them; the first image is decoded here on the binding
        // thread through ImagePickerFragment.thumbnail, whereas the library passes it to its image
        // loader.
        FrameLayout cell = (FrameLayout) holder.itemView;
        ((ImageView) cell.getChildAt(0)).setImageBitmap(ImagePickerFragment.thumbnail(folder.images.get(0).path));
        ((TextView) cell.getChildAt(1)).setText(folder.name + " (" + folder.images.size() + ")");
        cell.setOnClickListener(new ActivityClickListener(this, folder));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}

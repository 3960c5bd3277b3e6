// Stand-in for the image picker library's grid (esafirm ImagePickerFragment): asks for the media
// permission, lists the device's images from MediaStore (folders first in folder mode), and picks
// one or several up to the limit.
package com.esafirm.imagepicker.features;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.bitmap.ActionHandler;
import app.entities.FolderItem;
import app.gallery.FolderAdapter;
import app.image.BitmapLoader;
import imagepicker.ImagePickerInteractionListener;
import media.PickedImage;
import picker.PickerConfig;

public class ImagePickerFragment extends Fragment implements FolderAdapter.OnFolderClickListener {
    public ImagePickerInteractionListener interactionListener;
    public PickerConfig config;
    public RecyclerView recyclerView;
    public final ArrayList<PickedImage> images = new ArrayList<>();
    public final ArrayList<FolderItem> folders = new ArrayList<>();
    public final ArrayList<PickedImage> selected = new ArrayList<>();
    public FolderItem openFolder;
    public final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActionHandler(this));

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        interactionListener = (ImagePickerInteractionListener) context;
        config = ((ImagePickerActivity) context).config;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        if (config.selectedImages != null) selected.addAll(config.selectedImages);
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(requireContext(), permissions[0]) == 0) {
            loadData();
        } else {
            permissionLauncher.launch(permissions);
        }
        return recyclerView;
    }

    /** Reads the images the MediaStore lists, newest first, grouped by folder. */
    public void loadData() {
        images.clear();
        folders.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                if (path == null || !new File(path).exists()) continue;
                if (!config.includeAnimation && "image/gif".equals(mime)) continue;
                PickedImage image = new PickedImage(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)), path);
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                images.add(image);
                FolderItem folder = null;
                for (FolderItem f : folders) if (f.name.equals(String.valueOf(name))) folder = f;
                if (folder == null) folders.add(folder = new FolderItem(String.valueOf(name)));
                folder.images.add(image);
            }
            cursor.close();
        }
        showCells();
    }

    /** The folder grid in folder mode, else the images (of the open folder). */
    public void showCells() {
        boolean folderView = config.folderMode && openFolder == null;
        recyclerView.setAdapter(folderView ? new FolderAdapter(folders, this) : new CellAdapter(openFolder != null ? openFolder.images : images));
        interactionListener.setTitle(folderView ? config.folderTitle : (openFolder != null ? openFolder.name : config.imageTitle));
        ((ImagePickerActivity) requireActivity()).selectionChanged(selected.size());
    }

    @Override
    public void onFolderSelected(FolderItem folder) {
        openFolder = folder;
        showCells();
    }

    /** Back from an open folder to the folder list; false when there is nothing to go back to. */
    public boolean handleBack() {
        if (config.folderMode && openFolder != null) {
            openFolder = null;
            showCells();
            return true;
        }
        return false;
    }

    public int indexOfSelected(PickedImage image) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path.equals(image.path)) return i;
        }
        return -1;
    }

    public void onImageClick(PickedImage image) {
        int index = indexOfSelected(image);
        if (config.mode == ImagePickerMode.SINGLE) {
            selected.clear();
            if (index < 0) selected.add(image);
            if (index < 0 && (config.returnMode == ReturnMode.ALL || config.returnMode == ReturnMode.GALLERY_ONLY)) {
                interactionListener.finishPickImages(selected);
                return;
            }
        } else if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= config.limit) {
            Toast.makeText(requireContext(), "Limit of " + config.limit + " images reached", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(image);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        ((ImagePickerActivity) requireActivity()).selectionChanged(selected.size());
    }

    /** A square cell: an image with a label over it. */
    public static RecyclerView.ViewHolder newCell(ViewGroup parent) {
        int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        cell.setPadding(4, 4, 4, 4);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
        TextView label = new TextView(parent.getContext());
        label.setGravity(Gravity.CENTER);
        cell.addView(label, new FrameLayout.LayoutParams(-1, -1));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    public class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<PickedImage> shown;

        public CellAdapter(List<PickedImage> shown) {
            this.shown = shown;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newCell(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PickedImage picked = shown.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            ((ImageView) cell.getChildAt(0)).setImageBitmap(thumbnail(picked.path));
            int index = indexOfSelected(picked);
            ((TextView) cell.getChildAt(1)).setText(index >= 0 ? String.valueOf(index + 1) : "");
            cell.setBackgroundColor(index >= 0 ? Color.BLUE : Color.TRANSPARENT);
            cell.setOnClickListener(v -> onImageClick(picked));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }

    /**
     * The file is decoded twice on the calling thread: first its bounds only, then the image at
     * the sample size BitmapLoader picks for 200 by 200. The library instead gives each cell to
     * its image loader.
     */
    public static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = new BitmapLoader().calculateSampleSize(options, 200, 200);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}

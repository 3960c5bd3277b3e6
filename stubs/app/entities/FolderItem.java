// Stand-in for the image picker library's folder model (esafirm model.Folder): a folder name and
// its images.
package app.entities;

import java.util.ArrayList;
import java.util.List;

import media.PickedImage;

public class FolderItem {
    public final String name;
    public final List<PickedImage> images = new ArrayList<>();

    public FolderItem(String name) {
        this.name = name;
    }
}

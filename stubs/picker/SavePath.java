// Stand-in for the image picker library's save path (esafirm ImagePickerSavePath): where the
// picker's camera tile stores a photo; relative paths are under the public Pictures folder.
package picker;

import android.os.Environment;

import java.io.File;
import java.io.Serializable;

public class SavePath implements Serializable {
    public final String path;
    public final boolean relative;

    public SavePath(String path, boolean relative) {
        this.path = path;
        this.relative = relative;
    }

    public File getDirectory() {
        return relative ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), path) : new File(path);
    }
}

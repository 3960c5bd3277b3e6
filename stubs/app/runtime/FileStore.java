package app.runtime;

import java.io.File;

// Stands in for the Parse SDK's files-folder helper: a named folder under the Parse files folder.
public final class FileStore {
    public static File getSubdirectory(String name) {
        File dir = new File(Plugins.get().getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }
}

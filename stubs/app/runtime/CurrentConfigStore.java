package app.runtime;

import java.io.File;

// Stands in for the Parse SDK's current-config store (ParseCurrentConfigController): the file it keeps it in.
public class CurrentConfigStore {
    public final File file;

    public CurrentConfigStore(File file) {
        this.file = file;
    }
}

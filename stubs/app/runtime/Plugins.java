package app.runtime;

import java.io.File;

// Stands in for the Parse SDK's plugin holder (ParsePlugins): the REST client and the files folder that
// Parse's set-up hands in. No Parse server is reachable here, so the client is whatever the set-up gives.
public class Plugins {
    private static Plugins instance;
    private final Object client;
    private final File filesDir;

    public Plugins(Object client, File filesDir) {
        this.client = client;
        this.filesDir = filesDir;
    }

    /**
     * Any earlier holder is replaced here; Parse's set throws once one is already set.
     */
    public static synchronized void set(Plugins plugins) {
        instance = plugins;
    }

    public static synchronized Plugins get() {
        if (instance == null) {
            throw new IllegalStateException("Parse is not initialized");
        }
        return instance;
    }

    public Object getClient() {
        return client;
    }

    public File getFilesDir() {
        return filesDir;
    }
}

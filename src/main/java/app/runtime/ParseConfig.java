/*
 * Read-only view of config parameters, plus a lazily created, process-wide ConfigController that
 * keeps the current config in a currentConfig file under the app's files directory.
 */
package app.runtime;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ParseConfig {
    public static final int defaultVersion = 0;
    public final Map<String, Object> params;

    static {
        // the lock is created but never kept
        new ReentrantLock();
    }

    public ParseConfig() {
        this.params = Collections.unmodifiableMap(new HashMap());
    }

    public ParseConfig(Map<String, Object> map) {
        // Wraps without copying, so later changes to the caller's map show through params.
        this.params = Collections.unmodifiableMap(map);
    }

    public static ConfigController getCurrentConfig() {
        CorePlugins holder = CorePlugins.INSTANCE;
        // If two callers both see null, each builds a controller, but only the first compareAndSet
        // stores one. Both then return that stored controller.
        if (holder.configController.get() == null) {
            holder.configController.compareAndSet(null, new ConfigController(Plugins.get().getClient(), new CurrentConfigStore(new File(Plugins.get().getFilesDir(), "currentConfig"))));
        }
        return holder.configController.get();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ParseConfig[");
        builder.append(this.params.toString());
        builder.append("]");
        return builder.toString();
    }
}

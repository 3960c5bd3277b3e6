package app.runtime;

import java.util.concurrent.atomic.AtomicReference;

// Stands in for the Parse SDK's core plugin registry (ParseCorePlugins): the shared config controller.
public final class CorePlugins {
    public static final CorePlugins INSTANCE = new CorePlugins();
    public final AtomicReference<ConfigController> configController = new AtomicReference<>();
}

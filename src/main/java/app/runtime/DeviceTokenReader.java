/*
 * Callable that returns the device token's last-modified time. It loads the value once from a file
 * in the GCMRegistrar directory and caches it on the shared DeviceTokenStore while holding that
 * store's lock.
 */
package app.runtime;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class DeviceTokenReader implements Callable {
    public final DeviceTokenStore registrar;

    public DeviceTokenReader(DeviceTokenStore registrar) {
        this.registrar = registrar;
    }

    @Override
    public Object call() {
        synchronized (this.registrar.lock) {
            // Zero marks the value as not yet loaded, so a stored or fallback 0 is read again on
            // every call. An IOException yields 0, but text that is not a number throws
            // NumberFormatException out of call.
            if (this.registrar.lastModified == 0L) {
                try {
                    File f = FileStore.getSubdirectory("GCMRegistrar");
                    String contents = FileUtils.readString(new File(f, "deviceTokenLastModified"), "UTF-8");
                    this.registrar.lastModified = Long.valueOf(contents);
                } catch (IOException unused) {
                    this.registrar.lastModified = 0L;
                }
            }
            return this.registrar.lastModified;
        }
    }
}

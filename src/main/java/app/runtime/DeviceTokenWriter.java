/*
 * Callable that stamps the current time as the device token's last-modified time. It sets the
 * value on the shared DeviceTokenStore and writes it to the file DeviceTokenReader reads, holding
 * the same lock so the two never interleave.
 */
package app.runtime;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

public class DeviceTokenWriter implements Callable {
    public final DeviceTokenStore registrar;

    public DeviceTokenWriter(DeviceTokenStore registrar) {
        this.registrar = registrar;
    }

    @Override
    public Object call() {
        synchronized (this.registrar.lock) {
            this.registrar.lastModified = Long.valueOf(TimeSource.now());
            String timestamp = String.valueOf(this.registrar.lastModified);
            // A failed write is ignored, so the cached value stays newer than the file until a
            // later write succeeds.
            try {
                File f = FileStore.getSubdirectory("GCMRegistrar");
                FileUtils.writeBytes(new File(f, "deviceTokenLastModified"), timestamp.getBytes(Charset.forName("UTF-8")));
            } catch (IOException unused) {
            }
            return null;
        }
    }
}

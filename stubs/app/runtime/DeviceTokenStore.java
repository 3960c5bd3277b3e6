package app.runtime;

// Stands in for the Parse SDK's GCM registrar state: the lock and the cached device-token timestamp.
public class DeviceTokenStore {
    public final Object lock = new Object();
    public long lastModified;
}

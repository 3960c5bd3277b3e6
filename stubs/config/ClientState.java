package config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stands in for the ads SDK's client state: its flag values by flag.
public final class ClientState {
    public static final ClientState instance = new ClientState();
    public final Map<Object, Object> flags = new ConcurrentHashMap<>();
}

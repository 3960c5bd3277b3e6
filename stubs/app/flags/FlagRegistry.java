package app.flags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stands in for the ads SDK's flag registry: flag values by flag.
public final class FlagRegistry {
    public static final FlagRegistry INSTANCE = new FlagRegistry();
    public final Map<Object, Object> values = new ConcurrentHashMap<>();
}

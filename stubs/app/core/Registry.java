package app.core;

import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// Stands in for Tink's registry: catalogues by name, registered wrappers and key managers.
public final class Registry {
    private static final Map<String, Catalogue> catalogues = new ConcurrentHashMap<>();
    private static final List<Object> wrappers = new CopyOnWriteArrayList<>();
    private static final Map<Object, Boolean> keyManagers = new ConcurrentHashMap<>();

    public static Catalogue getCatalogue(String name) throws GeneralSecurityException {
        Catalogue catalogue = catalogues.get(name);
        if (catalogue == null) {
            throw new GeneralSecurityException("no catalogue named " + name);
        }
        return catalogue;
    }

    public static void registerWrapper(Object wrapper) {
        if (!wrappers.contains(wrapper)) {
            wrappers.add(wrapper);
        }
    }

    public static void registerKeyManager(Object keyManager, boolean newKeyAllowed) {
        keyManagers.put(keyManager, newKeyAllowed);
    }
}

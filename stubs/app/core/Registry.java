package app.core;

import java.security.GeneralSecurityException;

// Stands in for Tink's registry. No Tink catalogue ships here, so no catalogue is found by name, and
// the registered wrappers and key managers are not kept (nothing here looks them up).
public final class Registry {
    public static Catalogue getCatalogue(String name) throws GeneralSecurityException {
        throw new GeneralSecurityException("no catalogue named " + name);
    }

    public static void registerWrapper(Object wrapper) {
    }

    public static void registerKeyManager(Object keyManager, boolean newKeyAllowed) {
    }
}

package app.core;

import java.util.Collections;
import java.util.List;

// Stands in for Tink's registry config (RegistryConfig). No Tink catalogue ships here, so the default
// config lists none.
public class CatalogueConfig {
    public static final CatalogueConfig DEFAULT = new CatalogueConfig();

    public List<CatalogueEntry> getEntries() {
        return Collections.emptyList();
    }
}

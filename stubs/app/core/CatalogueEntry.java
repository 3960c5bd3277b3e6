package app.core;

// Stands in for Tink's key-type entry of a registry config (KeyTypeEntry).
public class CatalogueEntry {
    private final String typeUrl;
    private final String primitiveName;
    private final String catalogueName;
    private final boolean newKeyAllowed;

    public CatalogueEntry(String typeUrl, String primitiveName, String catalogueName, boolean newKeyAllowed) {
        this.typeUrl = typeUrl;
        this.primitiveName = primitiveName;
        this.catalogueName = catalogueName;
        this.newKeyAllowed = newKeyAllowed;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public String getPrimitiveName() {
        return primitiveName;
    }

    public String getCatalogueName() {
        return catalogueName;
    }

    public boolean isNewKeyAllowed() {
        return newKeyAllowed;
    }
}

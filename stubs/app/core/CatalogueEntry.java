package app.core;

// Stands in for Tink's key-type entry of a registry config (KeyTypeEntry).
public interface CatalogueEntry {
    String getTypeUrl();

    String getPrimitiveName();

    String getCatalogueName();

    boolean isNewKeyAllowed();
}

package app.core;

// Stands in for Tink's catalogue: the wrapper and key manager of one primitive.
public interface Catalogue {
    Object getWrapper();

    Object getKeyManager();
}

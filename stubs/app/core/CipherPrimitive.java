package app.core;

// Stands in for the Tink primitive the ads SDK asks a keyset for.
public interface CipherPrimitive {
}

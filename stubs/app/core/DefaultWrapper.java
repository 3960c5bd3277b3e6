package app.core;

// Stands in for the ads SDK's primitive wrapper that it registers with Tink.
public enum DefaultWrapper {
    INSTANCE
}

package app.core;

// Stands in for the ads SDK's element type that NumberUtils.combine pairs.
public interface Element {
}

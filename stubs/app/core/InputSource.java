package app.core;

// Stands in for the media extractor's input type.
public interface InputSource {
}

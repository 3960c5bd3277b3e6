package app.core;

// Stands in for the ads SDK's ad event.
public class AdEvent {
}

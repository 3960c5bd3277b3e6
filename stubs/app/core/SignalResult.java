package app.core;

// Stands in for the ads SDK's signal result.
public class SignalResult {
}

package app.core;

// Stands in for the ads SDK's flag keys: the two flags the code reads.
public enum Flags {
    KEYSET,
    TASK_INTERVAL
}

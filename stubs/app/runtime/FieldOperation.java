package app.runtime;

// Stands in for the Parse SDK's field operation type (ParseFieldOperation).
public interface FieldOperation {
}

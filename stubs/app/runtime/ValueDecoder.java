package app.runtime;

// Stands in for the Parse SDK's value decoder (ParseDecoder) that field-operation decoders are handed.
public class ValueDecoder {
}

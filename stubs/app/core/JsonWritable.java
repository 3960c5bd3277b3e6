package app.core;

import android.util.JsonWriter;

import java.io.IOException;

// Stands in for the ads SDK's "writes itself as JSON" type.
public interface JsonWritable {
    void writeJson(JsonWriter writer) throws IOException;
}

package app.core;

import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// Stands in for the ads SDK's Base64 byte sink: bytes written to stream come back Base64-encoded from
// toString(). The int is the variant of the merged ads class; only this one exists here.
public class Base64Buffer {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final Base64OutputStream stream = new Base64OutputStream(bytes, Base64.NO_WRAP);

    public Base64Buffer(int variant) {
    }

    @Override
    public String toString() {
        try {
            stream.close();
        } catch (IOException e) {
            AdLogger.error("Error closing the Base64 stream", e);
        }
        return bytes.toString();
    }
}

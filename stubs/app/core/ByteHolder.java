package app.core;

// Stands in for the ads SDK's scratch byte buffer.
public class ByteHolder {
    public final byte[] data;

    public ByteHolder(int size) {
        this.data = new byte[size];
    }
}

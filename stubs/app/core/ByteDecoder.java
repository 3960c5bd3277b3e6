package app.core;

// Stands in for the ads SDK's keyset-string decoding. Crypto key loading is not available here, so every
// keyset string is refused, which is the caller's failure path.
public final class ByteDecoder {
    public static byte[] decode(String value, boolean urlSafe) {
        throw new IllegalArgumentException("keyset loading is not available");
    }
}

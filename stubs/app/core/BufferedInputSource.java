package app.core;

// Stands in for the media extractor's input over bytes in memory (ExtractorInput).
public class BufferedInputSource implements InputSource {
    private final byte[] source;
    private int position;

    public BufferedInputSource(byte[] source) {
        this.source = source;
    }

    /**
     * Running short throws IllegalStateException here, where ExtractorInput throws EOFException.
     */
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        if (position + length > source.length) {
            if (allowEndOfInput) {
                return false;
            }
            throw new IllegalStateException("end of input");
        }
        System.arraycopy(source, position, target, offset, length);
        position += length;
        return true;
    }
}

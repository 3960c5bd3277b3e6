package app.core;

// Stands in for the ads SDK's hashed phrase: its hash, text and word count. Two are the same phrase when
// their hashes are.
public class PhraseHash {
    public final long hash;
    public final String phrase;
    public final int length;

    public PhraseHash(long hash, String phrase, int length) {
        this.hash = hash;
        this.phrase = phrase;
        this.length = length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhraseHash && ((PhraseHash) o).hash == hash;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(hash);
    }
}

package app.core;

import java.util.Comparator;

// Stands in for the ads SDK's phrase ordering: by word count, then by hash.
public class PhraseHashComparator implements Comparator<PhraseHash> {
    @Override
    public int compare(PhraseHash a, PhraseHash b) {
        int byLength = Integer.compare(a.length, b.length);
        return byLength != 0 ? byLength : Long.compare(a.hash, b.hash);
    }
}

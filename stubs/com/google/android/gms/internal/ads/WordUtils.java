package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

// Stands in for the ads SDK's word helpers: a word's hash, and a line split into words (punctuation
// dropped unless kept).
public final class WordUtils {
    public static long hashWord(String word) {
        return word.hashCode();
    }

    public static String[] splitWords(String line, boolean keepPunctuation) {
        List<String> words = new ArrayList<>();
        for (String word : line.trim().split("\\s+")) {
            if (!keepPunctuation) {
                word = word.replaceAll("[^\\p{L}\\p{N}]", "");
            }
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words.toArray(new String[0]);
    }
}

package com.google.android.gms.internal.ads;

import app.core.PhraseHash;

import java.util.PriorityQueue;

// Stands in for the ads SDK's phrase-hash helpers: a polynomial rolling hash of word windows (base
// 16785407, modulus 1073807359, as the caller rolls it), phrase text, and a queue keeping the top phrases.
public final class PhraseHashUtils {
    private static final long BASE = 16785407;
    private static final long MODULUS = 1073807359;

    public static long power(int base, int exponent) {
        long result = 1;
        for (int i = 0; i < exponent; i++) {
            result = (result * base) % MODULUS;
        }
        return result;
    }

    public static String joinWords(String[] words, int start, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < start + count; i++) {
            if (i > start) {
                sb.append(' ');
            }
            sb.append(words[i]);
        }
        return sb.toString();
    }

    public static void offerTop(int limit, long hash, String phrase, int length, PriorityQueue queue) {
        PhraseHash entry = new PhraseHash(hash, phrase, length);
        if (queue.contains(entry)) {
            return;
        }
        queue.add(entry);
        if (queue.size() > limit) {
            queue.poll();
        }
    }

    public static long hashWords(String[] words, int start, int count) {
        long hash = 0;
        for (int i = start; i < start + count; i++) {
            hash = ((hash * BASE) % MODULUS + (WordUtils.hashWord(words[i]) + 2147483647L) % MODULUS) % MODULUS;
        }
        return hash;
    }
}

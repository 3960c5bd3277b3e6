package com.google.android.gms.internal.ads;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

// Stands in for the ads SDK's phrase hasher: the first four bytes of the phrase's MD5.
public class PhraseHasher {
    public byte[] hash(String phrase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(phrase.getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, 4);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

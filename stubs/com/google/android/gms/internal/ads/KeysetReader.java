package com.google.android.gms.internal.ads;

import app.core.KeyHandle;

import java.security.GeneralSecurityException;

// Stands in for the ads SDK's keyset reader. Crypto key loading is not available here: no keyset is read.
public final class KeysetReader {
    public static KeyHandle read(byte[] keyset) throws GeneralSecurityException {
        throw new GeneralSecurityException("keyset loading is not available");
    }
}

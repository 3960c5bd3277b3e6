package app.core;

import java.security.GeneralSecurityException;

// Stands in for Tink's keyset handle (KeysetHandle).
public interface KeyHandle {
    Object getPrimitive(Class<?> primitiveType) throws GeneralSecurityException;
}

/*
 * A named, typed setting used as a key in Options. Equality and hashing depend only on the key
 * string, so two options with the same key but different defaults count as the same map key. The
 * value is the default that Options.get returns when none is stored, and the updater writes the
 * key bytes and a value into a digest when Options builds a cache key.
 */
package app.option;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Objects;

@SuppressWarnings("unused")
public final class Option<T> {

    public final String key;
    public final T value;
    public final Updater<T> updater;
    // Filled lazily with the key's bytes when the option is written to a digest
    public volatile byte[] keyBytes;

    public Option(String key, T value, Updater<T> updater) {
        // A null or empty key is rejected here, so equals and hashCode never work on a null key.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = Objects.requireNonNull(updater, "Argument must not be null");
    }

    public static <T> Option<T> forKey(String key) {
        // The double cast reuses the one shared no-op updater for any T; options made this way add
        // nothing to a digest, so they don't change cache keys.
        return new Option<T>(key, null, (Updater<T>) (Updater<?>) EMPTY_UPDATER);
    }

    public static <T> Option<T> forKeyWithValue(String key, T value) {
        return new Option<T>(key, value, (Updater<T>) (Updater<?>) EMPTY_UPDATER);
    }

    public static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] bytes, Object value, MessageDigest digest) {

        }
    };

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + key + '\'' + '}';
    }

    public interface Updater<T> {
        void update(byte[] bytes, T value, MessageDigest digest);
    }
}

/*
 * A map from Option to value that serves as part of a Glide cache key. get returns a stored value
 * or falls back to the option's default, and updateDiskCacheKey feeds each entry through its
 * option's updater so the key reflects the values that are set. Equality and hashing delegate to
 * the map.
 */
package app.option;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

@SuppressWarnings("unused")
public final class Options implements Key {

    /**
     * CachedHashCodeArrayMap keeps its hash code until the map changes, so repeated hashCode calls
     * stay cheap.
     */
    public final SimpleArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        // Feed every option's key bytes and value into the digest
        for (int index = 0; index < values.size(); index++) {
            Option option = values.keyAt(index);
            Object value = values.valueAt(index);
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key.CHARSET);
            }
            option.updater.update(option.keyBytes, value, digest);
        }
    }

    public <T> T get(Option<T> option) {
        // indexOfKey separates an option stored with a null value, which returns null, from one
        // never stored, which returns the option's default.
        return values.indexOfKey(option) >= 0 ? (T) values.getOrDefault(option, null) : option.value;
    }

    public void putAll(Options other) {
        values.putAll(other.values);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}

/*
 * Number and collection helpers: sizing HashMap capacity, pairing two Elements, copying a map's
 * first entry into a singleton map, and adding boxed numbers at the widest type either one uses.
 */
package app.support;

import app.core.Element;

import com.google.android.gms.internal.ads.CompositeElement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public class NumberUtils {

    /**
     * Gives an initial capacity that holds expectedSize entries at the 0.75 load factor. For
     * example, 12 gives 17 and 2 gives 3, negative sizes come back unchanged, and sizes of 2^30 or
     * more give Integer.MAX_VALUE.
     */
    public static final int grow(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize >= 1073741824) {
            return Integer.MAX_VALUE;
        }
        return (int) (expectedSize / 0.75f + 1.0f);
    }

    public static Element combine(Element first, Element second) {
        Objects.requireNonNull(first);
        Objects.requireNonNull(second);
        List list = Arrays.asList(first, second);
        return new CompositeElement(list);
    }

    public static final <K, V> Map<K, V> singletonMapOf(Map<? extends K, ? extends V> map) {
        // An empty map throws NoSuchElementException here. For a larger map, only the first entry
        // in iteration order is kept.
        Map.Entry<? extends K, ? extends V> next = map.entrySet().iterator().next();
        Map<K, V> singletonMap = Collections.singletonMap(next.getKey(), next.getValue());
        Intrinsics.checkNotNullExpressionValue(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return singletonMap;
    }

    /**
     * Types are checked widest first, so Integer 2 plus Long 3 gives Long 5. Short and Byte sums
     * are computed as int and boxed as Integer. Integer sums wrap on overflow. Any other Number
     * type throws unless it is paired with a Double, Float, Long or Integer.
     */
    public static Number addNumbers(Number n, Number n2) {
        if ((n instanceof Double) || (n2 instanceof Double)) {
            return n.doubleValue() + n2.doubleValue();
        }
        if ((n instanceof Float) || (n2 instanceof Float)) {
            return n.floatValue() + n2.floatValue();
        }
        if ((n instanceof Long) || (n2 instanceof Long)) {
            return n.longValue() + n2.longValue();
        }
        if ((n instanceof Integer) || (n2 instanceof Integer)) {
            return n.intValue() + n2.intValue();
        }
        if ((n instanceof Short) || (n2 instanceof Short)) {
            return n.shortValue() + n2.shortValue();
        }
        if ((n instanceof Byte) || (n2 instanceof Byte)) {
            return n.byteValue() + n2.byteValue();
        }
        throw new RuntimeException("Unknown number type.");
    }
}

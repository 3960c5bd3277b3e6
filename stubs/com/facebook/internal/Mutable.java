// Stand-in for the Facebook SDK's internal Mutable holder (com.facebook.internal.Mutable).
package com.facebook.internal;

public class Mutable<T> {
    public T value;

    public Mutable(T value) {
        this.value = value;
    }
}

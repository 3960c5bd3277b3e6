package com.google.android.gms.internal.ads;

import app.core.Element;

import java.util.List;

// Stands in for the ads SDK's element made of other elements.
public final class s5_2 implements Element {
    public s5_2(List<Element> elements) {
    }
}

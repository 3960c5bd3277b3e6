package com.google.android.gms.internal.ads;

import app.core.Element;

import java.util.List;

// Stands in for the ads SDK's element made of other elements.
public final class CompositeElement implements Element {
    public CompositeElement(List<Element> elements) {
    }
}

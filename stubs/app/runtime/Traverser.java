package app.runtime;

// Stands in for the Parse SDK's object-graph visitor (ParseTraverser): visit is told each object met.
public abstract class Traverser {
    public abstract boolean visit(Object object);
}

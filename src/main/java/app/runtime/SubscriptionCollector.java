/*
 * Traverser visitor that gathers each DataObject it meets into results, keyed by id. It skips
 * objects with no id or not marked complete, and a later object with the same id replaces an
 * earlier one.
 */
package app.runtime;

import java.util.Map;

public class SubscriptionCollector extends Traverser {
    public final Map results;

    public SubscriptionCollector(DataObject root, Map map) {
        super();
        this.results = map;
    }

    @Override
    public boolean visit(Object obj) {
        if (obj instanceof DataObject) {
            DataObject object = (DataObject) obj;
            DataObject.State state = object.getState();
            String id = state.id;
            if (id != null && state.complete) {
                this.results.put(id, object);
            }
        }
        return true;
    }
}

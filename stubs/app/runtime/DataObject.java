package app.runtime;

// Stands in for the Parse SDK's object (ParseObject) and its state: the object id and whether its data
// has been fetched.
public class DataObject {
    private final State state;

    public DataObject(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public static class State {
        public final String id;
        public final boolean complete;

        public State(String id, boolean complete) {
            this.id = id;
            this.complete = complete;
        }
    }
}

package n3;

/**
 * Marks the result screen as the context of its "more apps" grid (app.adapters.FinalAdapter),
 * whose taps ActivityClickListener handles.
 */
public interface MoreAppClickListener {
}

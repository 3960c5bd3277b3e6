/*
 * One-method callback; the chosen item arrives as its string value.
 */
package callbacks;

/** Implemented by the activity hosting an ItemsFragment: told the value of the chosen item. */
public interface SelectionCallback {
    void onSelected(String value);
}

/*
 * One-method callback carrying the picked image's URL as a string.
 */
package callbacks;

/**
 * Host of the background pages: told which background image was picked.
 */
public interface OnBackgroundSelectedListener {
    void onBackgroundSelected(String imageUrl);
}

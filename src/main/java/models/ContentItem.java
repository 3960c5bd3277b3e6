/*
 * Immutable: the image URL is fixed when the object is built.
 */
package models;

/** One cell of the effects screen's server grid (a border, bokeh or lighting image). */
public class ContentItem {
    public final String imageUrl;

    public ContentItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

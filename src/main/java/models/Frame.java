/*
 * Mutable holder filled field by field, as SuitsLoader does for each suit.
 */
package models;

/**
 * A frame preview of a category page: its image and the URL of the next page (null on the last
 * page).
 */
public class Frame {
    public String imageUrl;
    public String cursor;
}

/*
 * Plain holder of public strings; even the content id is kept as text.
 */
package models;

/**
 * A sticker or overlay pack: its name, cover image and content id.
 */
public class PackCategory {
    public String name;
    public String imageUrl;
    public String id;
}

/*
 * Plain holder whose only field is the image's URL.
 */
package models;

/**
 * One sticker or overlay image of a pack.
 */
public class Item {
    public String imageUrl;
}

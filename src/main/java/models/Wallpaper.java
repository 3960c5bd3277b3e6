package models;

/**
 * One background image of a background category.
 */
public class Wallpaper {
    /**
     * Plain holder whose single field is the image's URL.
     */
    public String wallpaperUrl;
}

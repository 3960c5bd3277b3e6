/*
 * Plain holder; refCode is stored as a string, not as a number.
 */
package models;

/**
 * A frame category: the tab title and the numeric code of its first page.
 */
public class FrameCategory {
    public String title;
    public String refCode;
}

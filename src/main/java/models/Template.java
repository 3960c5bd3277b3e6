/*
 * Plain holder pairing a preview URL with its frame JSON as a string.
 */
package models;

/**
 * A template preview and the frame JSON it opens.
 */
public class Template {
    public String url;
    public String json;
}

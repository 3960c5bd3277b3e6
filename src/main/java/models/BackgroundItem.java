/*
 * Plain holder with public fields; the id is kept as a string.
 */
package models;

/**
 * A background category of the picker: its tab name and its content id.
 */
public class BackgroundItem {
    public String name;
    public String id;
}

/*
 * Plain holder; unlike the other categories, its id is an int.
 */
package models;

/**
 * A numbered content category (a suit style): its label and the content id its pages load from.
 */
public class NumberedCategory {
    public String name;
    public int id;
}

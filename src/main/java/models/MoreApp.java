/*
 * Plain holder of four public strings: name, icon URL, app id and URL.
 */
package models;

/**
 * One app of the "more apps" lists (home grid, exit dialog, result screen).
 */
public class MoreApp {
    public String name;
    public String iconUrl;
    public String appId;
    public String appUrl;
}

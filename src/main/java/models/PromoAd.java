/*
 * Plain holder of three public strings, with no URL besides the icon.
 */
package models;

/**
 * One promo of the home screen's slideshow.
 */
public class PromoAd {
    public String name;
    public String iconUrl;
    public String appId;
}

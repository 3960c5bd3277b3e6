package n3;

/**
 * The listener of the result screen's "more apps" loader (loader.PromoAppsLoader).
 */
public interface ShareListener {
}

package ads;

/**
 * Stand-in for the ad SDK's banner size (AdSize), which can't be had: the standard 320x50 banner.
 */
public final class BannerSize {
    public static final BannerSize STANDARD = new BannerSize();

    private BannerSize() {
    }
}

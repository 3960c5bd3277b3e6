package b5;

/**
 * Stands in for the outside ad library's native-ad row type that the suits grid gives the full
 * width (TraditionalActivity.SuitAdapter). Ads never load here, so no instance is ever made.
 */
public final class f_2 {
    private f_2() {
    }
}

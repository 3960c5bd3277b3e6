package y4;

/**
 * Stand-in for the ads library's AdRequest, built from its Builder (a_2). Carries nothing.
 */
public class e_2 {
    public e_2(a_2 builder) {
    }

    /** Stand-in for AdRequest.Builder. */
    public static class a_2 {
    }
}

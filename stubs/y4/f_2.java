package y4;

/**
 * Stand-in for the ads library's AdSize: h is the banner size.
 */
public class f_2 {
    public static final f_2 h = new f_2();

    private f_2() {
    }
}

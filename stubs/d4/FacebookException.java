// Stand-in for the Facebook SDK's FacebookException (com.facebook.FacebookException).
package d4;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

package errors;

/**
 * The app's own message for a request's error code. It holds none: the callers then show the server's text.
 */
public abstract class ErrorMessages {

    public static String getMessage(int errorCode) {
        return "";
    }
}

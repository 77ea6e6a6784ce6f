package errors;

/**
 * The message shown for a pay check's error code.
 */
public abstract class ErrorMessages {

    public static String getMessage(int errorCode) {
        return "支付失败（" + errorCode + "）";
    }
}

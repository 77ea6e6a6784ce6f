package reserve;

/**
 * Hands the booking tip screen's answer back to the room detail that opened it (1 = go on and book).
 */
public abstract class ReserveCallbackHolder {

    public interface ReserveCallback {
        void onResult(int status);
    }

    private static ReserveCallback callback;

    public static void setCallback(ReserveCallback cb) {
        callback = cb;
    }

    public static ReserveCallback getCallback() {
        return callback;
    }
}

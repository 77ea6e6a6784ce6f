package app.callback;

/**
 * Reports whether a collect / cancel-collect request succeeded.
 */
public interface CollectCallback {
    void onResult(boolean isSuccess);
}

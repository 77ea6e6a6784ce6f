// The app's key for its hidden strings (not in the repo). No key is made: getKey fails, and the caller takes its own failure path.
package keys;

public final class KeyProvider {
    private KeyProvider() {
    }

    public static String getKey() {
        throw new UnsupportedOperationException("no key");
    }
}

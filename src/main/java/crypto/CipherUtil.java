// The app's reader of its hidden strings (not in the repo). It is not rebuilt: with no key, every call fails and the caller takes its own failure path.
package crypto;

public final class CipherUtil {
    private CipherUtil() {
    }

    public static String decrypt(String text, String key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}

// The first step of reading the app's hidden config.data (not in the repo). It is not rebuilt: decode fails, and the loader returns its null.
package codec;

public final class TextDecoder {
    private TextDecoder() {
    }

    public static byte[] decode(String text) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}

/*
 * Encrypts bytes with an XXTEA block scheme. The data is padded, packed little-endian into ints,
 * mixed with a four-int key over several rounds, and then unpacked to bytes.
 */
package app.httpcontrol;

public abstract class XxteaCipher {

    /**
     * block size
     */
    private static int blockSize = 4;

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data.length == 0) return data;
        // Padding is always 1 to 4 bytes, and each padding byte holds the count. For example, 5
        // bytes get three 3s to reach 8, and 8 bytes get four 4s to reach 12.
        int padLen = blockSize - data.length % blockSize;
        int paddedLength = (data.length / blockSize + 1) * blockSize;
        byte[] work = new byte[paddedLength];
        System.arraycopy(data, 0, work, 0, data.length);
        for (int i = data.length; i < paddedLength; i++) {
            work[i] = (byte) padLen;
        }
        return toBytes(xxteaCore(toInts(work), toInts(key)));
    }

    private static byte[] toBytes(int[] data) {
        int n = data.length << 2;
        byte[] result = new byte[n];

        for (int i = 0; i < n; i++) {
            // Byte i comes from int i/4 shifted right by 8 times i%4, so the int 0x04030201 yields
            // bytes 01 02 03 04.
            result[i] = (byte) (0xff & (data[i >>> 2] >>> ((i & 0x3) << 3)));
        }
        return result;
    }

    private static int[] toInts(byte[] data) {
        int[] result = new int[data.length >>> 2];
        int n = data.length;
        for (int i = 0; i < n; i++) {
            result[i >>> 2] |= (0xff & data[i]) << ((i & 0x3) << 3);
        }
        return result;
    }

    private static int[] xxteaCore(int[] v, int[] k) {
        int n = v.length - 1;
        if (n <= 0) {
            return v;
        }
        // Missing key ints are zero-filled up to four.
        if (k.length < 4) {
            int[] key = new int[4];
            System.arraycopy(k, 0, key, 0, k.length);
            k = key;
        }

        int z = v[n], sum, y, mx, e, p, delta = 0x9e3779b9;
        // Example: 8 padded bytes give n=1 and 6+52/2=32 rounds.
        int rounds = 6 + 52 / (n + 1);

        for (sum = 0; rounds-- > 0; ) {
            sum += delta;

            for (e = (sum >>> 2) & 3, p = 0; p < n; p++) {
                y = v[p + 1];
                mx = (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
                z = v[p] += mx;
            }

            // The last word wraps around, mixing with v[0] and with the key index left by p=n.
            y = v[0];
            mx = (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
            z = v[n] += mx;
        }
        return v;
    }
}

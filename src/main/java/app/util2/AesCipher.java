/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, and passes the
 * ciphertext through HexCodec as a string. Both public methods go through doCipher, which builds
 * the key and IV from the UTF-8 bytes of the given strings on every call, so no state is kept
 * between calls.
 */
package app.util2;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.codec.HexCodec;

public abstract class AesCipher {
    public static String encrypt(String text, String key, String initVector)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return HexCodec.encode(doCipher(text.getBytes("UTF-8"), key, initVector, Cipher.ENCRYPT_MODE));
    }

    /**
     * Reverses encrypt only when given the same key and IV; a mismatch normally shows up as a
     * BadPaddingException from doFinal.
     */
    public static String decrypt(String text, String key, String initVector)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] encypted = HexCodec.decode(text);
        byte[] original = doCipher(encypted, key, initVector, Cipher.DECRYPT_MODE);

        return new String(original, "UTF-8");
    }

    private static byte[] doCipher(byte[] data, String key, String initVector, int mode)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Key length is counted in UTF-8 bytes, so AES accepts only 16, 24 or 32 bytes here, and
        // the IV below must be 16 bytes. A 16-character ASCII key gives AES-128, but a single
        // multibyte character changes the count and makes init throw.
        byte[] bkey = key.getBytes("UTF-8");
        byte[] biv = initVector.getBytes("UTF-8");
        SecretKeySpec keySpec = new SecretKeySpec(bkey, "AES");
        IvParameterSpec iv = new IvParameterSpec(biv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        cipher.init(mode, keySpec, iv);
        // PKCS5 always adds padding, so 5 input bytes give 16 output bytes and 16 input bytes give
        // 32.
        byte[] result = cipher.doFinal(data);
        return result;
    }
}

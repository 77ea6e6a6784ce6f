package app.httpcontrol;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * app.httpcontrol
 * 默认加密器
 */
public final class DefaultEncryptor extends ByteTransform {

    public DefaultEncryptor() {}

    /**
     * Encrypts with AesCipher. Any cipher failure propagates as one of the declared checked
     * exceptions.
     */
    @Override
    protected final byte[] transform(byte[] in)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 实现默认加密
        return AesCipher.encrypt(in);
    }

    /**
     * Passes next on to ByteTransform; transform itself never reads it.
     */
    public DefaultEncryptor(ByteTransform next) {
        super(next);
    }
}

/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as standard Base64 text. Both public methods turn their text and key into UTF-8 bytes
 * and hand them to one private routine, which builds the key spec, the IV from a constant string
 * and the cipher, then runs a single doFinal. The IV and the transformation are class constants,
 * so a string encrypted here decrypts only through the same routine with the same key bytes. A
 * main method round-trips a sample JSON string through both public methods.
 */
package com.tortera.Utils;

import java.util.Base64;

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

public class AesUtil {

    /**
     * 加密模式与填充方式
     */
    private final static String CIPHERMODEPADDING = "AES/CBC/PKCS5Padding";
    /**
     * CBC模式的初始向量
     */
    private final static String IV_STRING = "whjd-2021IV-Byte";
    /**
     * 字符编码
     */
    private final static String charset = "UTF-8";
    /**
     * 密钥(该密钥长度必须是16）
     */
    private final static String sKey = "YOUR_AES_KEY_16B";

    /**
     * 加密
     * 传入的密码长度必须是16、24或32字节
     *
     * @param value    待加密字符串
     * @param password 密钥
     * @return base64转码后的内容
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws UnsupportedEncodingException
     */
    public static String aesEncryptString(String value, String password) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {

        // The key's UTF-8 byte length must be 16, 24 or 32, or init throws InvalidKeyException;
        // sixteen ASCII characters give 16 bytes, but a multibyte character pushes the byte count
        // past the character count.
        byte[] out = cipherOperation(value.getBytes(charset), password.getBytes(charset), Cipher.ENCRYPT_MODE);

        // Padding always adds 1 to 16 bytes, so 20 input bytes become 32 cipher bytes, which
        // Base64 writes as 44 characters.
        return Base64.getEncoder().encodeToString(out);
    }

    /**
     * 加密或解密
     *
     * @param value    待处理bytes
     * @param password 密钥
     * @param mode     1 加密
     *                 2 解密
     * @return 处理后的bytes
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    private static byte[] cipherOperation(byte[] value, byte[] password, int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(password, "AES");
        // CBC needs an IV of exactly 16 bytes, so the constant must stay 16 bytes long in UTF-8 or
        // init throws InvalidAlgorithmParameterException.
        final byte[] iv = IV_STRING.getBytes(charset);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        // A new Cipher is made on each call, so calls share no cipher state.
        Cipher cipher = Cipher.getInstance(CIPHERMODEPADDING);
        cipher.init(mode, skeySpec, ivParameterSpec);
        // When decrypting, input whose length is not a multiple of 16 raises
        // IllegalBlockSizeException, and a wrong key or altered data usually fails the padding
        // check with BadPaddingException.
        byte[] encrypted = cipher.doFinal(value);


        return encrypted;
    }

    /**
     * 按照密钥，解密
     *
     * @param value    base64转码后的内容
     * @param password 密钥
     * @return 解密后的字符内容
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws UnsupportedEncodingException
     */
    public static String aesDecryptString(String value, String password) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // Text that is not valid Base64 makes decode throw IllegalArgumentException, which is not
        // among the declared exceptions.
        byte[] input = Base64.getDecoder().decode(value);
        byte[] decrypted = cipherOperation(input, password.getBytes(charset), Cipher.DECRYPT_MODE);

        // UTF-8 here undoes the encoding that aesEncryptString applied before encrypting.
        return new String(decrypted, charset);
    }

    public static void main(String args[]) throws Exception {
        String SourceMsg = "{\"pageTotal\":1,\"status\":0,\"data\":[{\"userRemark\":\"\",\"sourceCode\":1,\"teamUserSize\":0,\"userCity\":\"\",\"userQq\":\"\",\"calturaCalendarCount\":0,\"userIsLogin\":1,\"userEmail\":\"\",\"userCardNo\":\"\",\"userType\":1,\"userAddress\":\"\",\"userMobileNo\":\"130****0000\",\"userId\":\"fe6973da77d54956830bb93051acf7d0\",\"userName\":\"demo_user\",\"userHeadImgUrl\":\"\",\"userTypeStr\":\"普通用户\",\"userArea\":\"\",\"hasInformation\":0,\"userIntegral\":75,\"commentStatus\":1,\"userTelephone\":\"\",\"userNickName\":\"\",\"betweenDays\":4,\"userBirth\":0,\"userProvince\":\"\",\"userSex\":1,\"registerOrigin\":1,\"userAge\":\"\",\"userIsDisable\":1}]}";

        System.out.println("加密前的字串是：" + SourceMsg);
        // The same key bytes go to both calls, so the third printed line should equal the first.
        String encryptedMsg = aesEncryptString(SourceMsg, sKey);
        System.out.println("加密后的字串是：" + encryptedMsg);
        String decryptedMsg = aesDecryptString(encryptedMsg, sKey);
        System.out.println("解密后的字串是：" + decryptedMsg);
    }
}

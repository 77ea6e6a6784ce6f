package app.httpcontrol;

import android.content.Context;
import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * app.httpcontrol
 * 构建传输信息 并加密
 */
public final class PayloadBuilder2 extends BaseRequest {

    private Context context;
    private String format;
    private ByteTransform encryptor;
    private Object[] formatArgs;

    /**
     * formatArgs fill the decoded format template, so their order must match its placeholders.
     */
    public PayloadBuilder2(
        Context context, BaseRequest baseRequest, ByteTransform encryptor,
        String format, Object... formatArgs) {
        super(baseRequest);
        this.context = context;
        this.format = format;
        this.encryptor = encryptor;
        this.formatArgs = formatArgs;
    }

    @Override
    protected final byte[] encrypt(byte[] bytes)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // An empty encoding returns null instead of building a payload with an empty els list.
        String payloadStr = CodecUtils.encode(bytes);
        if (TextUtils.isEmpty(payloadStr)) {
            return null;
        }

        String formatStr = formatTemplate();
        byte[] infoByte = CodecUtils.toBytes(formatStr);
        byte[] infoEncryptByte = encryptor.apply(infoByte);
        String pInfoStr = CodecUtils.encode(infoEncryptByte);
        // payloadStr goes in raw between the brackets, so it must already be valid JSON element
        // text. Nothing here is escaped.
        String payload = "{\"pinfo\":\"" + pInfoStr + "\",\"els\":[" + payloadStr + "]}";

        return CodecUtils.toBytes(payload);
    }

    /**
     * Any failure while decoding or formatting is reported and returns "", so encrypt still runs
     * with an empty info string.
     */
    private String formatTemplate() {
        String originFormat = null;
        try {
            originFormat = CodecUtils.decodeString(format);
            return String.format(originFormat, formatArgs);
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.reportThrowable(e, "ofm", "gpj");
        }
        return "";
    }

}

/*
 * Turns a server reply string into an ExtendedResponse, first AES-decrypting it when asked, using
 * a key and IV read from stored config. The three public methods all delegate to parseInternal;
 * they differ only in declared return type and in whether decryption can be requested. No failure
 * throws out: empty text, missing config, decryption errors and bad JSON each return a result with
 * status "999" and an error message as data.
 */
package app.net2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.tortera.Base.ApiResponse;
import com.tortera.Base.ExtendedResponse;
import com.tortera.Base.ParsedResponse;
import com.v4.util.SecurityUtil;

import app.common.StringUtil;
import app.util2.AesCipher;

public abstract class ResponseParser {
    /**
     * Callers tell failures apart by status "999"; the message sits in data as a JSON string
     * primitive.
     */
    private static <T> ExtendedResponse<T> errorResult(String err) {
        ExtendedResponse<T> result = new ExtendedResponse<>();
        result.setStatus("999");
        result.setData(new JsonPrimitive(err));
        return result;
    }

    public static <T> ApiResponse<T> parseJson(String data) {
        return parseInternal(data, false);
    }

    public static <T> ApiResponse<T> parseEncrypted(String data, boolean needDecrypt) {
        return parseInternal(data, needDecrypt);
    }

    public static <T> ParsedResponse<T> parseResult(String data) {
        return parseInternal(data, false);
    }

    // 解析并返回错误信息
    private static <T> ExtendedResponse<T> parseInternal(String text, boolean needDecrypt) {
        if (StringUtil.isEmpty(text))
            return errorResult("服务器返回数据为空");

        try {
            if (needDecrypt) {
                Context appContext = SampleApplicationLike.getAppContext();
                JsonObject savedData = SecurityUtil.loadConfig(appContext);
                if (savedData == null)
                    return errorResult("无法进行数据解码");

                try {
                    // A missing serverAesKey or serverAesIv entry makes get return null. The
                    // resulting NullPointerException lands in this catch, giving the decoding
                    // error rather than the parse error.
                    String key = savedData.get("serverAesKey").getAsString();
                    String iv = savedData.get("serverAesIv").getAsString();
                    text = AesCipher.decrypt(text, key, iv);
                } catch (Exception e) {
                    e.printStackTrace();
                    return errorResult("数据解码异常");
                }
            }

            Gson gson = new Gson();
            // The raw ExtendedResponse class is passed, so T plays no part in parsing and the
            // generic return types are unchecked.
            return gson.fromJson(text, ExtendedResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return errorResult("数据解析失败");
        }
    }
}

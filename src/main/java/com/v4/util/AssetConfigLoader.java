/*
 * Reads a named asset and decodes its text with TextDecoder, then passes the bytes to the native
 * SecurityUtil.aslgjg to get plain text, which loadJsonConfig parses with Gson into a JsonObject.
 * Data flows from readAssetBytes to readAssetText, then to readDecodedText, then to
 * loadJsonConfig. Each step turns its failures into an empty or null result instead of throwing.
 */
package com.v4.util;

import codec.TextDecoder;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;

public abstract class AssetConfigLoader {
       /**
        * Returns "" for an empty asset, and null when decoding throws or the native call gives
        * null or one of its two error strings; otherwise it returns the text. With trimLineContent
        * set, kept lines are joined with no separator, so "a\n//x\n\nb" becomes "ab".
        */
       public static String readDecodedText(Context context, String assetName, boolean trimLineContent) {
        try {
            String encoded = readAssetText(context, assetName);
            if (encoded.isEmpty()) {
                return "";
            }
            byte[] encryptedBytes = TextDecoder.decode(encoded);
            String decoded = SecurityUtil.aslgjg(context, encryptedBytes);
            if (decoded == null || decoded.equals("sign_error") || decoded.equals("error_params")) return null;
            if (!trimLineContent) return decoded;
            String raw = decoded;
            StringBuilder builder = new StringBuilder();
            String[] lines = raw.split("[\\r\\n]+");
            // Drop blank lines and "//" comment lines, joining the rest
            for (String line : lines) {
                if (line.trim().length() > 0 && (!line.matches("^\\s*\\/\\/.*"))) {
                    builder.append(line);
                }
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null unless the decoded text parses to a non-empty JsonObject that also passes
     * isJsonObject().
     */
    public static JsonObject loadJsonConfig(Context context, String assetName) {
        try {
            String json = readDecodedText(context, assetName, false);
            if (json != null && json.length() > 0) {
                JsonObject result = new Gson().fromJson(json, JsonObject.class);
                if (result != null && result.isJsonObject() && result.size() > 0) {
                    return result;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readAssetBytes(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // The buffer is sized from available(), so an asset that reports zero bytes yields an
            // empty array, the same result as a failed open.
            int len = in.available();
            if (len <= 0) return new byte[0];
            byte[] buffer = new byte[len];
            in.read(buffer, 0, len);
            in.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    public static String readAssetText(Context context, String fileName) {
        byte[] bytes = readAssetBytes(context, fileName);
        // Decodes with the platform default charset, and a failed read gives "".
        return new String(bytes, 0, bytes.length);
    }
}

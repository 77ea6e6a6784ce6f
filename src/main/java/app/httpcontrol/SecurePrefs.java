/*
 * SharedPreferences helpers; most of them catch any `Throwable`, report or swallow it, and return
 * the caller's default. The secure string pair Base64-encodes values encrypted by `AesCipher`. The
 * key is the bytes of the API key and the IV is derived from that key. Both are stored in static
 * fields on first use and shared by all callers for the life of the process. The put helpers only
 * stage changes in an editor; nothing is written until `applyEditor` or `apply` runs.
 */
package app.httpcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;

public final class SecurePrefs {
	/**
	 * Nothing in this class resets these fields, so the first non-empty key fixes encryption for
	 * the process.
	 */
	static byte[] cachedKey;
	static byte[] cachedIv;
	private String prefName;

	public SecurePrefs(String name) {
		// Names made only of digits are replaced with "SPUtil" before encoding.
		prefName = KeyEncoder.encode(TextUtils.isDigitsOnly(name) ? "SPUtil" : name);
	}

	/**
	 * Skips a null editor or empty key. `putInt` and `putBoolean` lack this check, so a null
	 * editor there throws and gets reported instead.
	 */
	public static void putLong(SharedPreferences.Editor editor, String s, long l) {
		if(editor != null && !TextUtils.isEmpty(s)) {
			try {
				editor.putLong(s, l);
			} catch (Throwable e) {
				CrashReporter.reportThrowable(e, "csp", "plv");
			}

		}
	}

	/**
	 * Mode 0 equals `Context.MODE_PRIVATE`, as in the other getters here.
	 */
	public static int getInt2(Context context, String s, String s1, int i) {
		try {
			return context.getSharedPreferences(s, 0).getInt(s1, i);
		} catch (Throwable e) {
			CrashReporter.reportThrowable(e, "csp", "giv");
			return i;
		}
	}

	public static long getLong2(Context c, String sp_name,
			String prop_name, long defaultVal) {
		try {
			return c.getSharedPreferences(sp_name, 0).getLong(prop_name,
					defaultVal);
		} catch (Throwable e) {
			CrashReporter.reportThrowable(e, "csp", "glv");
			return defaultVal;
		}
	}

	public static SharedPreferences.Editor getEditor(Context context, String name) {
		try {
			if (context != null && !TextUtils.isEmpty(name)) {
				SharedPreferences prefs = context.getSharedPreferences(name,
						Context.MODE_PRIVATE);
				return prefs.edit();
			} else {
				return null;
			}
		} catch (Throwable e) {
			BaseReporter.logError(e, "sp", "ge");
			return null;
		}
	}

	/**
	 * Reads the stored Base64 text, decodes it, decrypts it and converts the plaintext bytes back
	 * to a string. Any exception along the way leaves the result as "", and a null context returns
	 * "" at once.
	 */
	public static String getSecureString(Context context, String sp_name,
			String key) {
		if (context == null) {
			return "";
		} else {
			String result = "";

			try {
				SharedPreferences preference = context.getSharedPreferences(
						sp_name, Context.MODE_PRIVATE);
				String encodedString = preference.getString(key, "");
				byte[] encodedStrBytes = CodecUtils.decodeBase64(encodedString);
				byte[] decodedBytes = decrypt(context, encodedStrBytes);
				result = CodecUtils.encodeBytes(decodedBytes);
			} catch (Throwable e) {
				;
			}

			return result;
		}
	}

	public static void applyEditor(SharedPreferences.Editor editor) {
		if (editor == null) {
			return;
		}

		try {
			editor.apply();
		} catch (Throwable t) {
			BaseReporter.logError(t, "sp", "cm");
		}

	}

	/**
	 * Encodes the value to bytes, encrypts, Base64-encodes and stores. Empty values are never
	 * stored, so this cannot overwrite an entry with "". Because `encrypt` returns an empty array
	 * on failure, a failed encryption still stores the encoding of empty bytes.
	 */
	public static void putSecureString(Context c, String fileName, String key,
			String value) {
		if (c != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			try {
				SharedPreferences sp = c.getSharedPreferences(fileName,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				byte[] valueBytes = CodecUtils.toBytes(value);
				byte[] encryptedValueBytes = encrypt(c, valueBytes);
				String encryptedValueStr = CodecUtils
						.encodeBase64(encryptedValueBytes);
				editor.putString(key, encryptedValueStr);
				applyEditor(editor);
			} catch (Throwable e) {
				;
			}

		}
	}

	public static void removeKey(SharedPreferences.Editor editor, String key) {
		try {
			if(editor != null && !TextUtils.isEmpty(key)) {
				editor.remove(key);
			}
		} catch (Throwable e) {
			BaseReporter.logError(e, "sp", "rk");
		}

	}

	public static void putInt(SharedPreferences.Editor editor, String k, int v) {
		try {
			editor.putInt(k, v);
		} catch (Throwable ex) {
			CrashReporter.reportThrowable(ex, "csp", "putPrefsInt");
		}

	}

	/**
	 * Empty values are skipped, so this cannot be used to blank an existing entry.
	 */
	public static void putString(SharedPreferences.Editor editor, String k, String v) {
		try {
			if(editor != null && !TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
				editor.putString(k, v);
			}
		} catch (Throwable ex) {
			BaseReporter.logError(ex, "sp", "ps");
		}

	}

	public static void putBoolean(SharedPreferences.Editor editor, String k, boolean v) {
		try {
			editor.putBoolean(k, v);
		} catch (Throwable ex) {
			CrashReporter.reportThrowable(ex, "csp", "setPrefsStr");
		}

	}

	public static boolean getBoolean2(Context c, String sp_name, String prop_name, boolean v) {
		try {
			return c.getSharedPreferences(sp_name, 0).getBoolean(prop_name,
					v);
		} catch (Throwable ex) {
			CrashReporter.reportThrowable(ex, "csp", "gbv");
			return v;
		}
	}

	/**
	 * Any failure, including a null API key surfacing as `NullPointerException`, yields an empty
	 * array rather than an exception.
	 */
	public static byte[] encrypt(Context context, byte[] data) {
		try {
			byte[] keyBytes = getKeyBytes(context);
			byte[] iv = getIvBytes(context);
			return AesCipher.encrypt(keyBytes, data, iv);
		} catch (Throwable e) {
			return new byte[0];
		}
	}

	/**
	 * A null context yields an empty array that is not cached. The first non-null context
	 * determines the key, using the platform default charset for `getBytes`.
	 */
	private static byte[] getKeyBytes(Context c) {
		if (c == null) {
			return new byte[0];
		} else if (cachedKey != null && cachedKey.length > 0) {
			return cachedKey;
		} else {
			String apiKey = ApiKeyHelper.getApiKey(c);
			cachedKey = apiKey.getBytes();
			return cachedKey;
		}
	}

	/**
	 * Unlike the other getters, a null context returns null, not the default.
	 */
	public static String getString2(Context c, String sp_name,
			String prop_name, String defaultVal) {
		if (c == null) {
			return null;
		} else {
			try {
				return c.getSharedPreferences(sp_name, 0).getString(prop_name,
						defaultVal);
			} catch (Throwable e) {
				CrashReporter.reportThrowable(e, "csp", "gsv");
				return defaultVal;
			}
		}
	}

	// The IV is the first half of the key bytes.
	private static byte[] getIvBytes(Context c) {
		// An empty key gives an empty IV, which fails the length check and is recomputed on every
		// call. A 32-byte key gives a 16-byte IV of bytes 0 to 15.
		if (cachedIv != null && cachedIv.length > 0) {
			return cachedIv;
		} else {
			cachedIv = Arrays.copyOfRange(getKeyBytes(c), 0, getKeyBytes(c).length / 2);
			return cachedIv;
		}
	}

	public static byte[] decrypt(Context context, byte[] data) {
		try {
			byte[] keyBytes = getKeyBytes(context);
			byte[] iv = getIvBytes(context);
			return AesCipher.decrypt(keyBytes, data, iv);
		} catch (Exception e) {
			return new byte[0];
		}
	}
}

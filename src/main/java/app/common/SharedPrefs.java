/*
 * Static wrapper over one private SharedPreferences file with a single shared editor. init must
 * run before any other call, because both fields stay null until then.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class SharedPrefs {
    private static SharedPreferences.Editor editor;
    private static SharedPreferences preferences;

    public static boolean getBoolean(String key) {
        // Missing keys read as false here and as null in getString.
        return preferences.getBoolean(key, false);
    }

    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static void init(Context context) {
        // A private preferences file named "sun3d".
        SharedPreferences sharedPreferences = context.getSharedPreferences("sun3d", Context.MODE_PRIVATE);
        preferences = sharedPreferences;
        editor = sharedPreferences.edit();
    }

    public static void putBoolean(String key, boolean value) {
        // Null or empty keys are ignored silently, here and in putString.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, so the value is stored before the
        // method returns.
        editor.commit();
    }

    public static void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        editor.putString(key, value);
        editor.commit();
    }
}

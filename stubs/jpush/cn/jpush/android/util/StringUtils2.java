// Stand-in for JPush's StringUtils2: string checks.
package cn.jpush.android.util;

public class StringUtils2 {
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}

package app.common;

import app.util2.TextUtil;

/**
 * Null-safe text checks the screens use; the blank checks are TextUtil's, the number check is
 * StringUtils'.
 */
public abstract class StringUtil {
    public static boolean isEmpty(String text) {
        return TextUtil.isEmpty2(text);
    }

    public static boolean isNotEmpty(String text) {
        return TextUtil.isNotEmpty(text);
    }

    public static boolean isBlank(String text) {
        return TextUtil.isBlank(text);
    }

    public static boolean isNotBlank(String text) {
        return TextUtil.isNotBlank(text);
    }

    /** Text that holds more than whitespace. */
    public static boolean isValid(String text) {
        return TextUtil.isNotBlank(text);
    }

    public static boolean isNumeric(String text) {
        return StringUtils.isNumeric(text);
    }

    /** Null gives "", other text is shown as it is. */
    public static String toDisplayText(String text) {
        return text == null ? "" : text;
    }

    /** Same as toDisplayText. */
    public static String formatText(String text) {
        return toDisplayText(text);
    }
}

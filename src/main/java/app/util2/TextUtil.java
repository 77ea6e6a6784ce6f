/*
 * Styles TextView text so that numeric characters get their own colour and size, and adds
 * null-tolerant string checks, defaulting and splitting. Blank means null or whitespace-only after
 * trimming, and empty means null or zero length.
 */
package app.util2;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public abstract class TextUtil {
	public static void setHighlightText(TextView txtHighlight, String text, int numberForeColor, int textSize, int numberSize) {
		// A null text throws here, before any styling.
		StringBuffer codeBuffer = new StringBuffer(text);

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(textSize,false);
        // A base size span covers the whole text, and per-character spans are added on top for
        // numeric characters. A false dip flag means the sizes are in pixels.
        builder.setSpan(textSizeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (int i = 0; i < text.length(); i++) {
        	// Each character is tested on its own as a one-character string.
        	if (StringUtils.isNumeric(String.valueOf(codeBuffer.charAt(i)))) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(numberForeColor);
                builder.setSpan(colorSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                AbsoluteSizeSpan spanSizeSmall = new AbsoluteSizeSpan(numberSize, false);
                builder.setSpan(spanSizeSmall, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	}
		}
        txtHighlight.setText(builder);
	}

    /**
     * Returns the text untrimmed, and a whitespace-only string like "  " gives the default.
     */
    public static String defaultIfBlank(String text, String defaultValue) {
        if (isNotBlank(text)) {
            return text;
        }

        return defaultValue;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty2(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text){
        return !isEmpty2(text);
    }

    public static boolean isNotBlank(String text){
        return !isBlank(text);
    }

    public static List<String> splitToList(String text, String separator) {
        List<String> result = new ArrayList<>();

        if (TextUtil.isNotBlank(text)) {
            // The separator is a regular expression, so "." or "|" must be escaped. Example: "a,,
            // b" split on "," yields "a", "" and " b", and only "a" and " b" are kept, untrimmed.
            String[] array = text.split(separator);
            for (String s : array) {
                if (isNotBlank(s)) result.add(s);
            }
        }

        return result;
    }
}

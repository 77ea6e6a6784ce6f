/*
 * Converts between Date values and display strings using shared SimpleDateFormat patterns in the
 * device's default locale and time zone. Null or empty input gives null or an empty string rather
 * than an exception.
 */
package app.common;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateFormatter {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Only the yyyy-MM-dd HH:mm pattern is accepted. Any parse failure returns null, so callers
     * cannot tell bad text from empty text.
     */
    public static Date parseDateTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return dateTimeFormat.parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatDateTime(Date date) {
        if (date == null) {
            return "";
        }
        return dateTimeFormat.format(date);
    }

    public static String formatShortDateTime(Date date) {
        if (date == null) {
            return "";
        }
        return shortDateTimeFormat.format(date);
    }

    /**
     * A null date becomes an empty string on its own side, so one null end still yields the
     * separator and the other date.
     */
    public static String formatDateRange(Date start, Date end) {
        return formatDateTime(start) + " 至 " + formatDateTime(end);
    }

    // timestamp is given in seconds
    public static String formatTimestamp(long seconds) {
        Calendar calendar = Calendar.getInstance();
        // The multiplication is done in long, turning seconds into epoch milliseconds. The result
        // uses the minute pattern, so seconds are dropped.
        calendar.setTimeInMillis(seconds * 1000);
        return dateTimeFormat.format(calendar.getTime());
    }
}

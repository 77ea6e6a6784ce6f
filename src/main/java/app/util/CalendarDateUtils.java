package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar days as "yyyy-MM-dd" text.
 */
public abstract class CalendarDateUtils {
    public static String getTodayString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** True when the text starts with today's date; a time after the date is allowed. */
    public static boolean isToday(String date) {
        return date != null && date.trim().startsWith(getTodayString());
    }
}

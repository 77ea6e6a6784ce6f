/*
 * Converts between millisecond timestamps, Date objects and display strings, and splits durations
 * into zero-padded day, hour, minute and second parts with Chinese unit labels. Each method builds
 * its own SimpleDateFormat per call, so no formatter is shared between threads. parseDate pins the
 * zone to GMT+8, while the format methods use the device default zone.
 */
package app.util2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateUtil {

    static char[] chineseDigits = new char[]{'零', '一', '二', '三', '四', '五',

            '六', '日', '八', '九'};

    /**
     * Integer division truncates toward zero: a 36-hour span gives 1, and -36 hours gives -1.
     */
    public static long daysBetween(long startDate, long endDate) {
        return (endDate - startDate) / (24 * 60 * 60 * 1000);
    }

    /**
     * 使用预设格式提取字符串日期
     *
     * @param strDate   日期字符串
     * @param pattern   日期格式
     */
    public static Date parseDate(String strDate, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm:ss"; //默认全格式
        }

        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINESE);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        // Any parse failure, including null input, is swallowed, so callers get null and must
        // check for it.
        try {
            date = dateFormat.parse(strDate);
        } catch (Exception e) {
        }

        return date;
    }

    /**
     * 时间戳直接生成 xx 天xx 时xx 分xx 秒
     */
    public static String formatDuration(Long ms) {
        // Example: 90061000 ms is 90061 s, which gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1
        // minute and 1 second, so the result is "01天01时01分01秒". Days above 99 keep all their
        // digits.
        long days = (ms / 1000) / (60 * 60 * 24);
        String strDays = days > 9 ? days + "" : "0" + days;
        long hours = (ms / 1000) / (60 * 60) % 24;
        String strHours = hours > 9 ? hours + "" : "0" + hours;
        long min = (ms / 1000) / 60 % 60;
        String strMin = min > 9 ? min + "" : "0" + min;
        long seconds = (ms / 1000) % 60;
        String strSeconds = seconds > 9 ? seconds + "" : "0" + seconds;

        // The day part is dropped only when it is zero, so 3661000 ms gives "01时01分01秒".
        if (strDays.equals("00")) {
            return strHours + "时" + strMin + "分" + strSeconds + "秒";
        } else {
            return strDays + "天" + strHours + "时" + strMin + "分" + strSeconds + "秒";
        }
    }

    /**
     * 时间戳直接生成hh:mm:ss
     */
    public static String formatHms(Long ms) {
        // Hours do not wrap at 24, so 90061000 ms gives "25:01:01".
        int hours = (int) (ms / 1000 / 60 / 60);
        String strHours = hours > 9 ? hours + "" : "0" + hours;
        int min = (int) (ms / 1000 / 60 % 60);
        String strMin = min > 9 ? min + "" : "0" + min;
        int seconds = (int) (ms / 1000) % 60;
        String strSeconds = seconds > 9 ? seconds + "" : "0" + seconds;

        return strHours + ":" + strMin + ":" + strSeconds;
    }

    /**
     * 将时间转换为指定的格式
     */
    public static String formatDateWithPattern(long milliseconds, String format) {
        SimpleDateFormat simpleDateFormat = null;
        // A null or empty format falls back to a date-only pattern.
        if (format == null || "".equals(format)) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            simpleDateFormat = new SimpleDateFormat(format);
        }
        // DateFormat.format accepts a Number and reads it as epoch milliseconds.
        String formatStr = simpleDateFormat.format(milliseconds);
        try {
            Date parseDate = simpleDateFormat.parse(formatStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatStr;
    }

    /**
     * 毫秒时间戳，转化为String格式的yyyy-MM-dd
     */
    public static String formatDate(long milliseconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formatStr = simpleDateFormat.format(milliseconds);
        try {
            Date parseDate = simpleDateFormat.parse(formatStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatStr;
    }
}

/*
 * Produces second-precision timestamps in yyyyMMddHHmmss form from the device clock; the expiry
 * time is derived from a fresh current-time string rather than from a separate clock read.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtil {

    /**
     * 获取当前时间
     * 格式：yyyyMMddHHmmss
     *
     * @return 返回当前时间
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return sdf.format(new Date());
    }

    /**
     * 获取过期时间
     * 格式：yyyyMMddHHmmss
     *
     * @return 返回过期时间
     */
    public static String getExpireTime() {
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();

        try {
            // Parsing the formatted string drops milliseconds, so the result lands on a whole
            // second; on ParseException the calendar keeps the raw current instant with no minutes
            // added.
            Date currentDate = sdf.parse(getCurrentTime());
            if (currentDate != null) {
                // Calendar.add carries into hours and days, so 23:50:00 becomes 00:05:00 on the
                // following day.
                calendar.setTime(currentDate);
                // 设置15分钟后过期
                calendar.add(Calendar.MINUTE, 15);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sdf.format(calendar.getTime());
    }
}

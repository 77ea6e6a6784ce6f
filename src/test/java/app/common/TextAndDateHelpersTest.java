/*
 * Checks the static helpers in DateUtil, DateFormatter, StringUtils and TextUtil against fixed
 * inputs, with no screen involved. Durations, parsing in the server's zone, date ranges, image URL
 * suffixes, number checks and tag splitting are each tested with worked values.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.util2.DateUtil;
import app.util2.TextUtil;

/** The date and text rules the lists and detail screens show their values by. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextAndDateHelpersTest {

    @Test
    public void countdownsPadEachPartAndLeaveOutZeroDays() {
        // 90061000 ms is 86400000 (one day) + 3600000 (one hour) + 60000 (one minute) + 1000 (one
        // second), and each part is padded to two digits; 3661000 has no whole day, so the 天 part
        // is left out.
        assertEquals("01天01时01分01秒", DateUtil.formatDuration(90061000L));
        assertEquals("01时01分01秒", DateUtil.formatDuration(3661000L));
        // Twelve days and five seconds: zero hours and minutes stay as 00, because only a zero day
        // count is dropped.
        assertEquals("12天00时00分05秒", DateUtil.formatDuration(12 * 86400000L + 5000L));
        // formatHms has no day field, so the same 90061000 ms reads as 25 hours.
        assertEquals("25:01:01", DateUtil.formatHms(90061000L));
    }

    @Test
    public void serverTimesAreReadInChinaTimeAndBadTextGivesNull() {
        // 2026-01-01 08:00 in GMT+8 is midnight UTC
        assertEquals(1767225600000L, DateUtil.parseDate("2026-01-01 08:00:00", null).getTime());
        // A pattern given as the second argument replaces the full date-time form used when it is
        // null, and the text is still read in the same zone.
        assertEquals(1767225600000L, DateUtil.parseDate("2026-01-01 08", "yyyy-MM-dd HH").getTime());
        // Text that does not fit the pattern gives null rather than an exception.
        assertNull(DateUtil.parseDate("明天", "yyyy-MM-dd"));
        // parseDateTime needs the time part, so a date on its own gives null.
        assertNull(DateFormatter.parseDateTime("2026-01-01"));
        assertEquals("12-16 09:30", DateFormatter.formatShortDateTime(DateFormatter.parseDateTime("2026-12-16 09:30")));
        // A null start leaves the left side empty, but the separator and the end are still
        // written.
        assertEquals(" 至 2026-12-16 09:30", DateFormatter.formatDateRange(null, DateFormatter.parseDateTime("2026-12-16 09:30")));
    }

    @Test
    public void aDateRangeIsWrittenOutAndCollapsesToOneDay() {
        assertEquals("2026年12月01日至2026年12月03日", StringUtils.formatDateRange("2026-12-01", "2026-12-03"));
        assertEquals("2026年12月01日", StringUtils.formatDateRange("2026-12-01", "2026-12-01"));
        // An empty end gives an empty string, not the start date on its own.
        assertEquals("", StringUtils.formatDateRange("2026-12-01", ""));
    }

    @Test
    public void imageUrlsGetTheirSizeSuffixExceptOnTheCloudStore() {
        // The size suffix goes just before the extension: _600_450 for medium, _300_300 for small.
        assertEquals("https://img.example/a/b_600_450.jpg", StringUtils.toMediumImageUrl("https://img.example/a/b.jpg"));
        assertEquals("https://img.example/a/b_300_300.png", StringUtils.toSmallImageUrl("https://img.example/a/b.png"));
        // URLs on the cloud-store host come back unchanged, and null comes back as "".
        assertEquals("https://x.aliyuncs.com/b.jpg", StringUtils.toSmallImageUrl("https://x.aliyuncs.com/b.jpg"));
        assertEquals("", StringUtils.toSmallImageUrl(null));
    }

    @Test
    public void numbersTagsAndBlankText() {
        assertTrue(StringUtils.isNumeric("3.5"));
        // A decimal point between digits is accepted, but a sign or a trailing point is not.
        assertFalse(StringUtils.isNumeric("-1"));
        assertFalse(StringUtils.isNumeric("1."));
        // "亲子, ,讲座," splits into four parts, and the blank and empty ones are dropped, which
        // leaves two tags.
        assertEquals(Arrays.asList("亲子", "讲座"), TextUtil.splitToList("亲子, ,讲座,", ","));
        assertTrue(TextUtil.splitToList("  ", ",").isEmpty());
        assertEquals("无", TextUtil.defaultIfBlank("  ", "无"));
        // isEmpty2 counts whitespace-only text as not empty, while defaultIfBlank treats the same
        // text as blank.
        assertFalse(TextUtil.isEmpty2("  "));
    }
}

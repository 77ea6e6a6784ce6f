/*
 * Estimates today's sunrise and sunset clock times for the current or a default location, and
 * answers whether the present minute falls outside that daylight window. updateSunTimes reads the
 * location and date, then computeSunrise and computeSunset each run the same chain of solar terms
 * starting from 180. Each refines its estimate recursively until two successive estimates differ
 * by less than 0.1. The results go into four static fields that isNightTime reads. Until
 * updateSunTimes has run, those fields hold −1 and isNightTime returns false.
 */
package com.amap.api.col.navi;

import android.content.Context;

import com.amap.api.navi.model.NaviLatLng;

import java.util.Calendar;

public abstract class SolarTimeCalc {

    /**
     * −1 means not yet computed; isNightTime checks both hour fields for it.
     */
    static int sunriseHour = -1;
    static int sunriseMinute = -1;
    static int sunsetHour = -1;
    static int sunsetMinute = -1;
    /**
     * Month lengths indexed 0..11; dayOfYear sums the first month−1 entries.
     */
    static int[] daysInMonth = new int[]{
            31, 28, 31, 30, 31, 30,
            31, 31, 30, 31, 30, 31
    };
    static int[] daysInMonthLeap = new int[]{
            31, 29, 31, 30, 31, 30,
            31, 31, 30, 31, 30, 31
    };
    /**
     * Altitude in degrees at which the sun counts as rising or setting; it is passed to every
     * hourAngleOf call.
     */
    static double riseSetAltitude = -0.833;
    static int leapCycle400 = 400;
    static int leapCycle100 = 100;
    static int leapCycle4 = 4;
    /**
     * dayOfYear adds whole years only from this year up to the given one, so earlier years add
     * none.
     */
    static int baseYear = 2000;
    /**
     * Convergence threshold in degrees for both recursive refinements.
     */
    static double epsilon = 0.1;
    /**
     * Starting estimate in degrees of time for both iterations; after the division by 15 it equals
     * 12 hours.
     */
    static double meridian = 180.0;

    public static void updateSunTimes(Context context) {
        NaviLatLng currentLocation = NaviLocationCache.getCurrentLocation(context);
        // With no cached location, fixed coordinates are used so the times can still be computed.
        if (currentLocation == null) {
            // 默认坐标为北京
            currentLocation = new NaviLatLng(39.909178, 116.397454);
        }

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get 1..12 for dayOfYear's tables.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        double latitude = currentLocation.getLatitude();
        double longitude = currentLocation.getLongitude();

        computeSunrise(year, month, day, latitude, longitude);
        computeSunset(year, month, day, latitude, longitude);
    }


    /**
     * Angles in these helpers are in degrees and are never reduced to 0..360; only their sines and
     * cosines are used afterwards.
     */
    private static double meanLongitude(double timeRatio) {
        return 280.46 + 36000.77 * timeRatio;
    }

    private static double trueLongitude(double meanLongitude, double meanAnomaly) {
        double y = Math.sin(meanAnomaly * Math.PI / 180.0);
        double z = Math.sin(meanAnomaly * 2.0 * Math.PI / 180.0);
        return meanLongitude + 1.915 * y + 0.02 * z;
    }

    private static double meanAnomaly(double timeRatio) {
        return 357.528 + 35999.05 * timeRatio;
    }

    /**
     * Returns the first argument minus 180, minus the anomaly terms, plus the 2λ term, minus the
     * 4λ term. Callers pass the current time estimate as the first argument.
     */
    private static double correctedLongitude(double meaningLongitude, double anomaly, double trueLongitude) {
        double sinAnom = Math.sin(anomaly * Math.PI / 180.0);
        double sinAnom2 = Math.sin(anomaly * 2.0 * Math.PI / 180.0);
        double sinTrue = Math.sin(2.0 * trueLongitude * Math.PI / 180.0);
        double sin4True = Math.sin(trueLongitude * 4.0 * Math.PI / 180.0);
        return meaningLongitude - 180.0
                - 1.915 * sinAnom
                - 0.02 * sinAnom2
                + 2.466 * sinTrue
                - 0.053 * sin4True;
    }

    /**
     * The two constants convert degrees to radians and back, giving δ = asin(sin ε · sin λ) in
     * degrees.
     */
    private static double declination(double obliquity, double trueLongitude) {
        double y1 = Math.sin(obliquity * 0.017453292519943295);
        double y2 = Math.sin(trueLongitude * 0.017453292519943295);
        double y = y1 * y2;
        return Math.asin(y) * 57.29577951308232;
    }

    private static double obliquity(double timeRatio) {
        return 23.4393 - 0.013 * timeRatio;
    }

    /**
     * Solves cos H = (sin h − sin φ sin δ) / (cos φ cos δ) for H in degrees. When the quotient
     * leaves −1..1, Math.acos returns NaN.
     */
    private static double hourAngleOf(double altitude, double latitude, double declination) {
        double y1 = Math.sin(altitude * Math.PI / 180.0);
        double y2 = Math.sin(latitude * Math.PI / 180.0);
        double y3 = Math.sin(declination * Math.PI / 180.0);
        double y = y1 - y2 * y3;
        double z1 = Math.cos(latitude * Math.PI / 180.0);
        double z2 = Math.cos(declination * Math.PI / 180.0);
        double z = y / (z1 * z2);
        return Math.acos(z) * 57.29577951308232;
    }

    private static double iterateSunrise(
            double initialTime,
            double timeness,
            double longitude,
            double latitude,
            int year, int month, int day
    ) {
        // Absolute difference between the new estimate and the previous one.
        double timeDiff = initialTime - timeness;
        if (timeness > initialTime) {
            timeDiff = timeness - initialTime;
        }

        // Each recursion passes the new estimate as initialTime and the old one as timeness, so it
        // stops once a step moves less than 0.1. A NaN difference also fails this test and ends
        // the recursion.
        if (timeDiff >= epsilon) {
            double tm = julianCenturies(dayOfYear(year, month, day), initialTime);
            double l0 = meanLongitude(tm);
            double m = meanAnomaly(tm);
            double l = trueLongitude(l0, m);
            double oo = obliquity(tm);
            double dd = declination(oo, l);
            double ha = hourAngleOf(riseSetAltitude, latitude, dd);
            double tt = correctedLongitude(initialTime, m, l);

            double corrected = reduceAngle(initialTime, tt, longitude, ha);
            // The value returned is the result of the recursive refinement.
            return iterateSunrise(corrected, initialTime, longitude, latitude, year, month, day);
        }
        return initialTime;
    }

    /**
     * Turns a day count plus a time estimate into centuries, with 360 degrees counting as one day.
     * For example, day 1 at estimate 180 gives (1 + 0.5) / 36525.
     */
    private static double julianCenturies(int dayOfYear, double timeDiff) {
        return (dayOfYear + timeDiff / 360.0) / 36525.0;
    }

    /**
     * Returns the first argument minus the sum of the other three. For sunrise this subtracts the
     * hour angle, whereas adjustTimeTerm adds it back for sunset.
     */
    private static double reduceAngle(double baseTime, double timeDiff, double longitude, double hourAngle) {
        return baseTime - (timeDiff + longitude + hourAngle);
    }

    /**
     * Counts days from 1 January of baseYear, with that date as day 1. For example, 2 March 2001
     * gives 366 for 2000 (leap), plus 59 for January and February 2001, plus 2, for 427.
     */
    private static int dayOfYear(int year, int month, int day) {
        int dayOfYear = 0;
        for (int i = baseYear; i < year; i++) {
            if (isLeapYear(i)) {
                dayOfYear += 366;
            } else {
                dayOfYear += 365;
            }
        }

        if (isLeapYear(year)) {
            for (int i = 0; i < month - 1; i++) {
                dayOfYear += daysInMonthLeap[i];
            }
        } else {
            for (int i = 0; i < month - 1; i++) {
                dayOfYear += daysInMonth[i];
            }
        }

        return dayOfYear + day;
    }

    /**
     * Gregorian rule: 2000 is a leap year (divisible by 400), 1900 is not, and 2024 is.
     */
    private static boolean isLeapYear(int year) {
        return year % leapCycle400 == 0
                || (year % leapCycle100 != 0 && year % leapCycle4 == 0);
    }

    private static void computeSunrise(int year, int month, int day, double latitude, double longitude) {
        double initialTime = meridian;
        double timeness = initialTime;
        double tm = julianCenturies(dayOfYear(year, month, day), initialTime);
        double l0 = meanLongitude(tm);
        double m = meanAnomaly(tm);
        double l = trueLongitude(l0, m);
        double oo = obliquity(tm);
        double dd = declination(oo, l);
        double ha = hourAngleOf(riseSetAltitude, latitude, dd);
        double tt = correctedLongitude(initialTime, m, l);
        double adjustedTime = reduceAngle(initialTime, tt, longitude, ha);
        double newTime = iterateSunrise(adjustedTime, timeness, longitude, latitude, year, month, day);

        // The converged value is in degrees of time. Dividing by 15 gives hours, then a fixed 8 is
        // added; 90 gives 6 + 8 = 14.0.
        double finalTime = newTime / 15.0 + 8.0;
        // Casts truncate: 14.75 gives hour 14 and minute 45, and a fraction that lands just under
        // a whole minute loses that minute.
        int hour = (int) finalTime;
        double fraction = finalTime - (double) hour;
        int minute = (int) (fraction * 60.0);
        sunriseHour = hour;
        sunriseMinute = minute;

    }

    /**
     * Returns first − (second + third − fourth). With the caller's argument order (estimate, tt,
     * longitude, ha), the hour angle is added instead of subtracted.
     */
    private static double adjustTimeTerm(double correctedLong, double baseLong, double hourAngle, double initialTime) {
        return correctedLong - (baseLong + hourAngle - initialTime);
    }

    private static double iterateSunset(
            double initialTime,
            double timeness,
            double longitude,
            double latitude,
            int year, int month, int day
    ) {
        double timeDiff = initialTime - timeness;
        if (timeness > initialTime) {
            timeDiff = timeness - initialTime;
        }

        if (timeDiff >= epsilon) {
            double tm = julianCenturies(dayOfYear(year, month, day), initialTime);
            double l0 = meanLongitude(tm);
            double m = meanAnomaly(tm);
            double l = trueLongitude(l0, m);
            double oo = obliquity(tm);
            double dd = declination(oo, l);
            double ha = hourAngleOf(riseSetAltitude, latitude, dd);
            double tt = correctedLongitude(initialTime, m, l);

            double corrected = adjustTimeTerm(initialTime, tt, longitude, ha);
            return iterateSunset(corrected, initialTime, longitude, latitude, year, month, day);
        }
        return initialTime;
    }

    private static void computeSunset(int year, int month, int day, double latitude, double longitude) {
        double initialTime = meridian;
        double timeness = initialTime;
        double tm = julianCenturies(dayOfYear(year, month, day), initialTime);
        double l0 = meanLongitude(tm);
        double m = meanAnomaly(tm);
        double l = trueLongitude(l0, m);
        double oo = obliquity(tm);
        double dd = declination(oo, l);
        double ha = hourAngleOf(riseSetAltitude, latitude, dd);
        double tt = correctedLongitude(initialTime, m, l);
        double adjustedTime = adjustTimeTerm(initialTime, tt, longitude, ha);
        double newTime = iterateSunset(adjustedTime, timeness, longitude, latitude, year, month, day);

        double finalTime = newTime / 15.0 + 8.0;
        int hour = (int) finalTime;
        double fraction = finalTime - (double) hour;
        int minute = (int) (fraction * 60.0);
        sunsetHour = hour;
        sunsetMinute = minute;

    }

    /**
     * Night is any minute at or after sunset, or at or before sunrise, both bounds inclusive. For
     * example, with sunset 18:30 (1110) and sunrise 05:45 (345), both 23:00 and 05:45 count as
     * night but 12:00 does not.
     */
    public static boolean isNightTime() {
        Calendar calendar = Calendar.getInstance();
        int nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60
                + calendar.get(Calendar.MINUTE);
        if (sunsetHour == -1 || sunriseHour == -1) {
            return false;
        }

        int sunsetTotalMinutes = sunsetHour * 60 + sunsetMinute;
        int sunriseTotalMinutes = sunriseHour * 60 + sunriseMinute;
        if (nowMinutes >= sunsetTotalMinutes || nowMinutes <= sunriseTotalMinutes) {
            return true;
        }
        return false;
    }
}

package com.qualeria.culturalJD.Util;

/**
 * App-wide settings kept in memory.
 */
public class AppConfigUtil {

    /**
     * The device's last located position (GaoDeLocationUtil writes it), as text; empty until located.
     */
    public static class LocalLocation {
        public static String Location_latitude = "";
        public static String Location_longitude = "";
    }
}

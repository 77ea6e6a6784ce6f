/*
 * Samples the middle of a bitmap to decide whether it is one solid black frame, and counts retries
 * up to 20 for each instance. The static flags are process-wide switches shared by every instance;
 * this class only stores and reads them. uploadBlackScreenInfo reports a marker exception through
 * ErrorReporter.
 */
package com.amap.api.col.navi;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BlackScreenDetector {
    private static boolean checkEnabled;
    private static boolean blackScreenDetected;
    private static boolean pureScreenEnabled;

    private boolean blackScreen = false;
    private int retryCount = 0;
    /**
     * isRetryExceeded turns true once incrementRetry has been called 20 times on this instance.
     */
    private int maxRetry = 20;

    public static void setCheckEnabled(boolean isOn) {
        checkEnabled = isOn;
    }

    public static boolean isCheckEnabled() {
        return checkEnabled;
    }

    public static void setPureScreenEnabled(boolean isOn) {
        pureScreenEnabled = isOn;
    }

    public static void setBlackScreenDetected(boolean isOn) {
        blackScreenDetected = isOn;
    }

    public static boolean isPureScreenEnabled() {
        return pureScreenEnabled;
    }

    public static boolean isBlackScreenDetected() {
        return blackScreenDetected;
    }

    public static void uploadBlackScreenInfo() {
        Exception e = new Exception("BlackScreen");
        ErrorReporter.report(e, "PureScreenCheckTool", "uploadInfo");
    }

    public final void incrementRetry() {
        retryCount++;
    }

    /**
     * Returns true for a null bitmap, for an all-black sampled area, or when reading pixels throws
     * (the throwable is reported and swallowed). Returns false at the first pixel that is not
     * black. The finally block sets blackScreen to true on every path, so isBlackScreen reports
     * true after any call.
     */
    public final boolean checkBlackScreen(Bitmap bitmap) {
        try {
            if (null == bitmap) {
                blackScreen = true;
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // 1/2方块
                int stepX = width / 4;
                int stepY = height / 4;
                int color = -1;

                // Scans the central half on each axis: for a 100x80 bitmap, x runs from 25 to 74
                // and y from 20 to 59.
                for (int i = stepX; i < (width * 3 / 4.0f); i++) {
                    for (int j = stepY; j < (height * 3 / 4.0f); j++) {
                        int ne = bitmap.getPixel(i, j);

                        if (color == -1) {
                            color = ne;
                        }
                        // 存在不同颜色
                        if (ne != color) {
                            blackScreen = true;
                            return false;
                        }

                        // 颜色不是黑色
                        if (ne != Color.BLACK) {
                            blackScreen = true;
                            return false;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, "AMapdelegate", "checkBlackScreen");
        } finally {
            blackScreen = true;
        }
        return true;
    }

    public final boolean isBlackScreen() {
        return blackScreen;
    }

    public final boolean isRetryExceeded() {
        return retryCount >= maxRetry;
    }
}

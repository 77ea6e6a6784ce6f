/*
 * Computes a compass heading from gravity and geomagnetic readings, and decides which sensor set
 * the device offers. Each mode check caches its answer in a static field for the life of the
 * process. isFullMode calls isSimpleMode first.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.hardware.SensorManager;

public abstract class CompassUtils {

    private static Boolean cachedSimpleMode;
    private static Boolean cachedFullMode;

    public static float getAzimuth(float[] gravity, float[] geomagnetic) {
        float[] orientationAngles = new float[3];
        float[] rotationMatrix = new float[9];

        // No inclination matrix is requested, so null is passed as the second argument.
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientationAngles);

        // Orientation index 0 is the azimuth in radians in −π..π. After conversion, 360 is added
        // to negative values, so −90° becomes 270° and the result lies in 0..360.
        float azimuthDegrees = (float) Math.toDegrees(orientationAngles[0]);
        if (azimuthDegrees < 0.0f) {
            azimuthDegrees += 360.0f;
        }
        return azimuthDegrees;
    }

    public static boolean isSimpleMode(Context context) {
        if (cachedSimpleMode != null) {
            return cachedSimpleMode;
        }

        Context appContext = context.getApplicationContext();
        // Simple mode means sensor type 3 is absent; the answer is stored and never checked again.
        cachedSimpleMode = !SensorUtil.hasSensorType(appContext, 3);
        return cachedSimpleMode;
    }

    public static boolean isFullMode(Context context) {
        if (cachedFullMode != null) {
            return cachedFullMode;
        }

        // Without type 3, full mode needs both types 2 and 1; otherwise it re-queries type 3 and
        // stores that answer.
        if (isSimpleMode(context)) {
            Context appContext = context.getApplicationContext();
            boolean hasSensor2 = SensorUtil.hasSensorType(appContext, 2);
            boolean hasSensor1 = SensorUtil.hasSensorType(appContext, 1);
            cachedFullMode = hasSensor2 && hasSensor1;
        } else {
            cachedFullMode = SensorUtil.hasSensorType(context.getApplicationContext(), 3);
        }
        return cachedFullMode;
    }
}

/*
 * Tells whether the device reports a sensor of the given type by listing every sensor from the
 * SensorManager and checking their type codes.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public abstract class SensorUtil {

    public static boolean hasSensorType(Context context, int type) {
        SensorManager mSensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service the answer is false.
        if (mSensorManager == null) {
            return false;
        }
        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        ArrayList<Integer> listSensors = new ArrayList<>();
        for (Sensor item : sensors) {
            listSensors.add(item.getType());
        }
        return listSensors.contains(type);
    }
}

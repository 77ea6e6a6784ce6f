/*
 * Wraps Android's SensorManager in a process-wide singleton that registers sensors on its own
 * HandlerThread and forwards readings to one SensorDataListener. A scene number, requested through
 * updateScene and applied by SensorHandler, decides which sensors feed sensorListener. Scene 1
 * yields compass angles throttled to 100 ms. Scene 2 also streams accelerometer, gyroscope and
 * magnetometer data through three SensorWindow instances, which resample them into 40 ms averages,
 * and reports stored orientation at most every 37 ms. A separate lightListener relays light
 * readings with the gap since the previous one. Every registration passes the handler, so sensor
 * callbacks and window callbacks all run on that thread.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.util.List;

/**
 * At most one instance is referenced at a time; release clears the static reference, so the next
 * getInstance builds a new thread and handler.
 */
public class SensorProxy {
    /**
     * volatile so the unlocked first check in getInstance cannot see a partly constructed object.
     */
    private static volatile SensorProxy instance;
    private SensorManager sensorManager;
    /**
     * Cached result of the temperature scan in getSensor; once set, it is reused for later
     * registrations.
     */
    private Sensor sensor = null;
    private Context context;
    private SensorDataListener listener;
    /**
     * elapsedRealtime in milliseconds of the last compass report; both branches of
     * dealWithOrientation share it, so they throttle against the same clock.
     */
    private long lastUpdateTime = 0;
    /**
     * Latest temperature reading, written by dealWithTemperature and passed on by the gyroWindow
     * callback; both run on the sensor thread.
     */
    private float temperature = 0;
    /**
     * Scene requested before the handler exists; onLooperPrepared reads it once under the instance
     * lock.
     */
    private volatile int scene = 0;
    private SensorThread sensorThread;
    /**
     * Stays null until the thread's looper is ready, and onSensorChanged drops events until then.
     */
    private SensorHandler handler;

    // 传感器延迟配置
    private final SparseIntArray sensorDelays = new SparseIntArray(5);

    /**
     * Keeps the application context, so the long-lived singleton holds no reference to the
     * caller's context. The handler is created later on the new thread, so it may still be null
     * when the constructor returns. A failure here is only printed, leaving the later fields null.
     */
    private SensorProxy(Context context) {
        try {
            this.context = context.getApplicationContext();
            sensorManager = (SensorManager) this.context.getSystemService(
                    Context.SENSOR_SERVICE);
            sensorThread = new SensorThread("AchSensorThread");
            sensorThread.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Temperature is found by scanning all sensors and caching the first match, because the
     * platform's default sensor for that type is not used here. Every other type comes straight
     * from getDefaultSensor and may be null if the device lacks it.
     */
    private Sensor getSensor(int type) {
        if (type == Sensor.TYPE_TEMPERATURE) {
            if (sensor == null) {
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                for (Sensor sensor : sensors) {
                    String type_name = sensor.getStringType();
                    // Matches when the upper-cased type string holds "TEMP" at an index above
                    // zero; an empty or null type string is skipped.
                    if (!TextUtils.isEmpty(type_name) && type_name.toUpperCase().indexOf("TEMP") > 0) {
                        this.sensor = sensor;
                        break;
                    }
                }
            }
            return sensor;
        } else {
            return sensorManager.getDefaultSensor(type);
        }
    }

    /**
     * Only the context passed on the very first call is used; later calls return the existing
     * instance and ignore their argument.
     */
    public static SensorProxy getInstance(Context context) {
        // 双重检查锁定
        if (instance == null) {
            synchronized (SensorProxy.class) {
                if (instance == null) {
                    instance = new SensorProxy(context);
                }
            }
        }
        return instance;
    }

    /**
     * Stored without locking and read on the sensor thread; a null listener makes every report a
     * no-op.
     */
    public void setListener(SensorDataListener listener) {
        this.listener = listener;
    }

    /**
     * 传感器监听器
     */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        private final Position3D position = new Position3D();
        private long lastOrientationTime = 0;
        private long lastAccelTime = 0;
        // These hold references to the latest event arrays rather than copies, and they start as
        // zero vectors until both sensors have reported.
        private float[] accValues = new float[3];
        private float[] magValues = new float[3];
        private float[] acc3dValues = new float[6];
        private float[] gyroValues = new float[6];
        private float[] magneticValues = new float[6];
        // Wall-clock time of the previous orientation report; the first report measures from when
        // the listener was created.
        private  long lastFrameTime = System.currentTimeMillis();

        @Override
        public final void onSensorChanged(SensorEvent event) {
            try {
                if (handler == null) {
                    return;
                }
                // currentScene is updated on this same thread in updateLocationSensor, so it
                // matches the set of sensors registered at that moment.
                if (handler.currentScene != 0) {
                    dealWithOrientation(event);
                }
                if (handler.currentScene == 2) {
                    dealWithAll(event);
                }
                // 处理温度传感器
                dealWithTemperature(event);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorLogger.printThrowable(e, "SensorProxy", "onSensorChanged");
            }
        }

        /**
         * 处理方向传感器
         */
        private void dealWithOrientation(SensorEvent event) {
            try {
                if (CompassUtils.isSimpleMode(context) && CompassUtils.isFullMode(context)) {
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        accValues = event.values;
                    } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                        magValues = event.values;
                    }
                    long time = SystemClock.elapsedRealtime();
                    // For example, with the last report at 5000 ms, an event at 5060 is skipped
                    // and one at 5100 is reported.
                    if (lastUpdateTime == 0 || time - lastUpdateTime >= 100) {
                        float angle = CompassUtils.getAzimuth(accValues, magValues);
                        try {
                            if (listener != null) {
                                listener.onDistanceUpdate(angle, time);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            ErrorLogger.printThrowable(e, "SensorProxy", "onCompassChange");
                        }
                        lastUpdateTime = time;
                    }
                } else {
                    if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                        long time = SystemClock.elapsedRealtime();
                        if (lastUpdateTime == 0 || time - lastUpdateTime >= 100) {
                            if (event.values.length > 2) {
                                float angle = event.values[0]; // 方向角
                                try {
                                    if (listener != null) {
                                        listener.onDistanceUpdate(angle, time);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    ErrorLogger.printThrowable(e, "SensorProxy", "onCompassChange1");
                                }
                                lastUpdateTime = time;
                                // Only this branch fills position; in the first branch,
                                // dealWithAll keeps reporting whatever it last held, zeros if
                                // never set.
                                Position3D.set(position, event.values[1], event.values[2], event.values[0]);
                            }
                        }
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
                ErrorLogger.printThrowable(e, "SensorProxy", "dealWithOrientation");
            }
        }

        /**
         * 处理综合传感器
         */
        private void dealWithAll(SensorEvent event) {
            try {
                if (event == null || event.sensor == null) {
                    return;
                }
                // 验证传感器数据
                if (!isValid(event)) {
                    return;
                }

                long time = SystemClock.elapsedRealtime();
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        // 加速计数据，换算为g
                        acc3dValues[0] = event.values[0]/SensorManager.GRAVITY_EARTH;
                        acc3dValues[1] = event.values[1]/SensorManager.GRAVITY_EARTH;
                        acc3dValues[2] = event.values[2]/SensorManager.GRAVITY_EARTH;
                        // The last three slots are set to 1000 so every sample has six values, as
                        // SensorWindow and its callbacks expect.
                        acc3dValues[3] = 1000;
                        acc3dValues[4] = 1000;
                        acc3dValues[5] = 1000;
                        // event.timestamp is in nanoseconds, which is the unit SensorWindow's 40
                        // ms window arithmetic assumes.
                        acc3dWindow.addSample(event.timestamp, acc3dValues);
                        lastAccelTime = event.timestamp;
                        break;
                    case Sensor.TYPE_GYROSCOPE:
                        // 陀螺仪数据
                        gyroValues[0] = event.values[0];
                        gyroValues[1] = event.values[1];
                        gyroValues[2] = event.values[2];
                        gyroValues[3] = 1000;
                        gyroValues[4] = 1000;
                        gyroValues[5] = 1000;
                        gyroWindow.addSample(event.timestamp, gyroValues);
                        break;
                    case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                        // 未校准陀螺仪数据：减去漂移估计，并保留原始值
                        gyroValues[0] = event.values[0] - event.values[3];
                        gyroValues[1] = event.values[1] - event.values[4];
                        gyroValues[2] = event.values[2] - event.values[5];
                        gyroValues[3] = event.values[0];
                        gyroValues[4] = event.values[1];
                        gyroValues[5] = event.values[2];
                        gyroWindow.addSample(event.timestamp, gyroValues);
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        // 磁力计数据
                        magneticValues[0] = event.values[0];
                        magneticValues[1] = event.values[1];
                        magneticValues[2] = event.values[2];
                        magneticValues[3] = 1000;
                        magneticValues[4] = 1000;
                        magneticValues[5] = 1000;
                        magneticWindow.addSample(event.timestamp, magneticValues);
                        break;
                }
                // Throttles to one report per 37 ms of elapsedRealtime. For example, events at
                // 1000, 1020 and 1040 ms report at 1000 and 1040 only.
                if (lastOrientationTime == 0 || time - lastOrientationTime >= 37) {
                    lastOrientationTime = time;
                    // frameTime is the wall-clock gap since the previous report, so it can exceed
                    // 37 ms when events arrive sparsely.
                    int frameTime = (int) (System.currentTimeMillis() - lastFrameTime);
                    lastFrameTime = System.currentTimeMillis();
                    try {
                        if (listener != null) {
                            listener.onSatelliteUpdate(frameTime, (float) position.valueOne, (float) position.valueTwo,
                                    (float) position.valueThree, SystemClock.elapsedRealtime());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ErrorLogger.printThrowable(e, "SensorProxy", "onOrientationChange");
                    }
                }
            } catch (Throwable e) {
                ErrorLogger.printThrowable(e, "SensorProxy", "dealWithAll");
                e.printStackTrace();
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * 验证传感器数据
         */
        private static boolean isValid(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED
                    && event.values.length < 6) {
                return false;
            }
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE
                    || event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                return true;
            }
            if (event.values.length < 3) {
                return false;
            }
            return event.values[0] != 0 || event.values[1] != 0 || event.values[2] != 0;
        }

        /**
         * 处理温度传感器
         */
        private void dealWithTemperature(SensorEvent event) {
            try {
                String type_name = event.sensor.getStringType();
                if (!TextUtils.isEmpty(type_name) && type_name.toUpperCase().indexOf("TEMP") > 0) {
                    temperature = event.values[0];
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorLogger.printThrowable(e, "SensorProxy", "dealWithTemperature");
            }
        }
    };

    /**
     * 光线传感器监听器
     */
    private final SensorEventListener lightListener = new SensorEventListener() {
        private long lastLightTime = 0;

        @Override
        public final void onSensorChanged(SensorEvent event) {
            try {
                if (event != null && event.sensor != null
                        && Sensor.TYPE_LIGHT == event.sensor.getType()) {
                    long time = SystemClock.elapsedRealtime();
                    // The first event reports an interval of 0; later ones report the
                    // elapsedRealtime gap, e.g. 200 for events at 1000 and 1200 ms.
                    int interval = 0;
                    if (lastLightTime > 0) {
                        interval = (int) (time - lastLightTime);
                    }
                    lastLightTime = time;
                    try {
                        if (listener != null) {
                            listener.onSpeedUpdate(event.values[0], interval, time);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ErrorLogger.printThrowable(e, "SensorProxy", "onLightChange");
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorLogger.printThrowable(e, "SensorProxy", "onSensorChanged1");
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    // 3D加速度传感器数据窗口
    private final SensorWindow acc3dWindow = new SensorWindow(new SensorWindow.SampleCallback() {
        @Override
        public final void onSample(long time, float[] averaged) {
            if (averaged != null && averaged.length == 6) {
                try {
                    if (listener != null) {
                        listener.onGyroUpdate(averaged[0], averaged[1], averaged[2],
                                averaged[3], averaged[4], averaged[5], time / 1000000);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorLogger.printThrowable(e, "SensorProxy", "onAcce3DChange");
                }
            }
        }
    });


    // 3D陀螺仪传感器数据窗口
    private final SensorWindow gyroWindow = new SensorWindow(new SensorWindow.SampleCallback() {
        @Override
        public final void onSample(long time, float[] averaged) {
            if (averaged != null && averaged.length == 6) {
                try {
                    if (listener != null) {
                        listener.onAttitudeChanged(averaged[0], averaged[1], averaged[2],
                                averaged[3], averaged[4], averaged[5], temperature, time / 1000000);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorLogger.printThrowable(e, "SensorProxy", "onGyroChange");
                }
            }
        }
    });

    // 3D磁力计传感器数据窗口
    private final SensorWindow magneticWindow = new SensorWindow(new SensorWindow.SampleCallback() {
        @Override
        public final void onSample(long time, float[] averaged) {
            if (averaged != null && averaged.length == 6) {
                try {
                    if (listener != null) {
                        listener.onAccelerationUpdate(averaged[0], averaged[1], averaged[2], time / 1000000);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorLogger.printThrowable(e, "SensorProxy", "onMagneticChange");
                }
            }
        }
    });

    /**
     * 更新场景
     */
    public final void updateScene() {
        synchronized (this) {
            if (handler != null) {
                handler.obtainMessage(1, 2, 0).sendToTarget();
            } else {
                scene = 2;
            }
        }
    }

    /**
     * 释放传感器资源
     */
    public final void release() {
        try {
            sensorManager.unregisterListener(sensorListener);
            sensorManager.unregisterListener(lightListener);
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if(sensorThread != null) {
                sensorThread.quitSafely();
            }
            listener = null;
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 传感器线程
     */
    final class SensorThread extends HandlerThread {

        public SensorThread(String name) {
            super(name);
        }

        /**
         * Runs once on the new thread when its looper is ready. It builds the handler there and
         * applies any scene requested earlier.
         */
        @Override
        protected final void onLooperPrepared() {
            try {
                // 初始化Handler
                int initialScene;
                // Creating the handler and reading scene under the same lock as updateScene
                // ensures a concurrent request either sees the handler or leaves its value in
                // scene.
                synchronized (SensorProxy.this) {
                    handler = new SensorHandler(getLooper());
                    initialScene = scene;
                }
                // 初始化传感器
                handler.updateLocationSensor(initialScene);
                // Applying scene 0 is a no-op because currentScene starts at 0; the light sensors
                // are then registered from sensorDelays.
                handler.updateSceneSensor();
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorLogger.printThrowable(e, "SensorProxy", "onLooperPrepared");
            }
        }
    }

    /**
     * 传感器处理Handler
     */
    final class SensorHandler extends Handler {
        /**
         * Scene whose sensors are registered now; read by onSensorChanged on this same thread.
         */
        private int currentScene = 0;

        public SensorHandler(Looper looper) {
            super(looper);
        }

        /**
         * Message 1 carries the requested scene in arg1; message 2 re-registers the light sensors.
         */
        @Override
        public final void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        updateLocationSensor(msg.arg1);
                        break;
                    case 2:
                        updateSceneSensor();
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorLogger.printThrowable(e, "SensorProxy", "handleMessage");
            }
        }

        /**
         * 更新传感器
         */
        private void updateLocationSensor(int scene) {
            // Re-registers sensorListener only when the scene changes. Every scene except 1 and 2
            // ends with no sensors registered for it.
            try {
                if (scene == currentScene) {
                    return;
                }

                // Clearing all of sensorListener's registrations first keeps the previous scene's
                // sensors from continuing to deliver.
                sensorManager.unregisterListener(sensorListener);

                // Scene 1 registers only the sensors needed for the compass, at UI rate.
                if (scene == 1) {
                    if (CompassUtils.isSimpleMode(context) && CompassUtils.isFullMode(context)) {
                        registerSensor(Sensor.TYPE_MAGNETIC_FIELD,
                                SensorManager.SENSOR_DELAY_UI, sensorListener);
                        registerSensor(Sensor.TYPE_ACCELEROMETER,
                                SensorManager.SENSOR_DELAY_UI, sensorListener);
                    } else {
                        registerSensor(Sensor.TYPE_ORIENTATION,
                                SensorManager.SENSOR_DELAY_UI, sensorListener);
                    }
                } else if (scene == 2) {
                    // Scene 2 also uses the legacy orientation sensor when the CompassUtils checks
                    // fail, which dealWithOrientation then reads.
                    if (!CompassUtils.isSimpleMode(context) || !CompassUtils.isFullMode(context)) {
                        registerSensor(Sensor.TYPE_ORIENTATION,
                                SensorManager.SENSOR_DELAY_UI, sensorListener);
                    }
                    // 注册传感器
                    registerSensor(Sensor.TYPE_MAGNETIC_FIELD,
                            SensorManager.SENSOR_DELAY_GAME, sensorListener);
                    registerSensor(Sensor.TYPE_ACCELEROMETER,
                            SensorManager.SENSOR_DELAY_GAME, sensorListener);
                    // Prefers the uncalibrated gyroscope when present; dealWithAll subtracts its
                    // drift values itself.
                    if(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED) == null){
                        registerSensor(Sensor.TYPE_GYROSCOPE,
                                SensorManager.SENSOR_DELAY_GAME, sensorListener);
                    }else{
                        registerSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED,
                                SensorManager.SENSOR_DELAY_GAME, sensorListener);
                    }

                    // Goes through getSensor's scan; nothing is registered if no type string
                    // matches.
                    registerSensor(Sensor.TYPE_TEMPERATURE,
                            SensorManager.SENSOR_DELAY_GAME, sensorListener);
                }

                // Updated even if individual sensors were missing, so asking for the same scene
                // again does not retry them.
                currentScene = scene;
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.printThrowable(e, "SensorProxy", "updateLocationSensor");
            }
        }

        /**
         * 更新场景传感器
         */
        private void updateSceneSensor() {
            // Removes every light registration, then registers lightListener once for each
            // type-and-rate pair in sensorDelays; an empty map leaves none.
            try {
                sensorManager.unregisterListener(lightListener);
                if (sensorDelays.size() > 0) {
                    for (int i = 0; i < sensorDelays.size(); i++) {
                        int sensorType = sensorDelays.keyAt(i);
                        registerSensor(sensorType,
                                sensorDelays.get(sensorType), lightListener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.printThrowable(e, "SensorProxy", "updateSceneSensor");
            }
        }

        /**
         * 注册传感器
         */
        private void registerSensor(int type, int rate, SensorEventListener listener) {
            // Silently skips types the device lacks.
            try {
                Sensor sensor = getSensor(type);
                if (sensor != null) {
                    // Passing the handler makes callbacks run on the sensor thread, which is what
                    // lets the listeners share state without locks.
                    sensorManager.registerListener(listener, sensor, rate, handler);
                }
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }
}

package com.amap.api.col.navi;

/**
 * Listener for live sensor and satellite data. Each method takes the sample time as its last
 * argument.
 */
public interface SensorDataListener {

    /**
     * 速度实时更新
     * @param speed 速度
     * @param accuracy 精度
     * @param time 时间戳
     */
    void onSpeedUpdate(float speed, int accuracy, long time);

    /**
     * 距离实时更新
     * @param distance 实时距离
     * @param time 时间戳
     */
    void onDistanceUpdate(double distance, long time);

    /**
     * 加速度
     */
    void onAccelerationUpdate(float x,float y,float z, long time);
    /**
     * Rate and angle values per axis, with the sample time.
     */
    void onGyroUpdate(float angleSpeedX ,float angleSpeedY ,float angleSpeedZ ,float angleX, float angleY, float angleZ, long time);
    void onAttitudeChanged(float x, float y, float z, float w, float yaw_x, float yaw_y, float yaw_z, long time);

    /**
     * 实时更新 卫星个数，snr等信息
     * @param satNum 有效卫星数目
     * @param snr 信噪比
     * @param elevation 仰角
     * @param azimuth 方位角
     */
    void onSatelliteUpdate(int satNum,float snr,float elevation,float azimuth, long time);
}

/*
 * Wraps one AMap location client in a lazily created singleton whose state lives entirely in
 * static fields. getInstance builds the client with the default options and registers this object
 * as its listener. Callers tune cycle and timeout through the setters, attach an
 * OnLocationListener, then call startLocation. Each successful fix is stored, copied into
 * AppConfigUtil.LocalLocation as strings and handed to the listener, and unless cycle mode is on
 * the first fix stops the client. run() reports a timeout failure and stops the client if no fix
 * has been stored yet.
 */
package com.qualeria.culturalJD.Util;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qualeria.culturalJD.SampleApplication;

public class GaoDeLocationUtil  implements  AMapLocationListener, Runnable{

    private static  String TAG = "GaoDeLocationUtil";

    private static GaoDeLocationUtil mGaoDeLocationUtil;

    private static OnLocationListener mOnLocationListener;

    private static Handler handler = new Handler();
    /**
     * False means onLocationChanged stops the client after the first successful fix; true keeps
     * updates coming until stopLocation is called.
     */
    private static Boolean isCycle = false;
    /**
     * Update interval in milliseconds, applied to the options only when startLocation runs.
     */
    private static int  LocationCycleTime = 2000;
    /**
     * Last successful fix; run() treats null as "no fix yet". It is only ever assigned non-null
     * values, so after the first fix run() does nothing for the rest of the process.
     */
    private static AMapLocation  aMapLocation ;
    /**
     * Used only to build run()'s failure text, divided by 1000, so 12000 appears as 12.
     */
    public   static  int LocationOutTime = 12000;
    private static Boolean isLocationOutTime = true;

    /**
     * Stays null if initLocation throws, in which case startLocation and stopLocation end in their
     * catch blocks.
     */
    private static AMapLocationClient locationClient = null;
    private static AMapLocationClientOption locationOption = null;

    private GaoDeLocationUtil(){
        initLocation();
    }

    public static GaoDeLocationUtil getInstance() {
        // First call creates the instance and with it the client; later calls return the same
        // object.
        if (mGaoDeLocationUtil == null) {
            mGaoDeLocationUtil = new GaoDeLocationUtil();
        }
        return mGaoDeLocationUtil;
    }


    private void initLocation() {
        try {
            // SampleApplication.appContext must already be set when getInstance first runs.
            locationClient = new AMapLocationClient(SampleApplication.appContext);
            locationOption =  getDefaultOption();
            locationClient.setLocationOption(locationOption);
            // Registering this object is what routes every result into onLocationChanged.
            locationClient.setLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Address lookup is needed for the province, city, district and desc values logged on
        // success.
        mOption.setNeedAddress(true);
        // Continuous updates every LocationCycleTime ms (2000 by default). onLocationChanged stops
        // the client after the first fix unless isCycle is true.
        mOption.setOnceLocation(false);
        mOption.setInterval(2000);
        mOption.setWifiScan(true);
        // Network request timeout of 30000 ms, i.e. 30 seconds.
        mOption.setHttpTimeOut(30000);
        mOption.setLocationCacheEnable(true);
        mOption.setSensorEnable(false);
        mOption.setGpsFirst(false);
        mOption.setOnceLocationLatest(false);
        // Static call, so the protocol is set for the whole process rather than for this option
        // object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    public void setIsLocationOutTime(Boolean isLocationOutTime){
         GaoDeLocationUtil.isLocationOutTime = isLocationOutTime;
    }

     public void setLocationOutTime(int   outTime){
          LocationOutTime = outTime;
    }
    /**
     * Takes effect at the next startLocation, which copies it into the options.
     */
    public void setLocationCycleTime(int cycleTime){
        LocationCycleTime = cycleTime;
    }

    /**
     * Read on every successful fix, so it can be changed while the client runs.
     */
    public void setLocationCycleType(Boolean cycle){
         isCycle = cycle;
    }

    public void startLocation() {
        try {
            // Re-applying the interval here makes a new cycle time count; after
            // setLocationCycleTime(5000) updates arrive every 5 seconds instead of every 2.
            locationOption.setInterval(LocationCycleTime);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        try {
            locationClient.stopLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A non-null result with error code 0 counts as a success. It is stored for run(), and its
        // coordinates are copied into AppConfigUtil as strings.
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            GaoDeLocationUtil.aMapLocation  = aMapLocation;
            Double geoLat = aMapLocation.getLatitude();
            Double geoLng = aMapLocation.getLongitude();
            String cityCode = "";
            String desc = "";
            Bundle bundle = aMapLocation.getExtras();
            if (null != bundle) {
                // Either extra may be missing, in which case getString returns null and the log
                // shows "null".
                cityCode = bundle.getString("citycode");
                desc = bundle.getString("desc");
            }
            String locationInfo = ("定位成功:(" + geoLng + "," + geoLat + ")"
                    + "\n精    度    :" + aMapLocation.getAccuracy() + "米"
                    + "\n定位方式:" + aMapLocation.getProvider() + "\n城市编码:"
                    + cityCode + "\n位置描述:" + desc + "\n省:"
                    + aMapLocation.getProvince() + "\n市:"
                    + aMapLocation.getCity() + "\n区(县):" + aMapLocation.getDistrict()
                    + "\n区域编码:" + aMapLocation.getAdCode());
            Log.d(TAG, "定位成功：" + locationInfo);
            // Stored as decimal strings, e.g. latitude 30.5 becomes "30.5".
            AppConfigUtil.LocalLocation.Location_latitude = String.valueOf(aMapLocation.getLatitude());
            AppConfigUtil.LocalLocation.Location_longitude = String.valueOf(aMapLocation.getLongitude());

            // The listener is told before the client is stopped, so it sees the fix even in
            // one-shot mode.
            if(mOnLocationListener!=null){
                mOnLocationListener.onLocationSuccess(aMapLocation);
            }
            if(!isCycle){
                stopLocation();
            }

        } else {
            // A null or failed result is reported as a failure, but the client keeps running.
            if(mOnLocationListener!=null){
                mOnLocationListener.onLocationFailure("定位失败："+"没有位置信息.");
            }
        }

    }

    /**
     * Returns a fixed message for a null location, the "desc" extra when extras exist, or another
     * fixed message when they don't; the desc extra itself may still be null.
     */
    public String getLocationAddressText(AMapLocation location) {
        String locationDetail = "";
        if (null == location) {
            locationDetail = "位置没有找到！！";
            return locationDetail;
        }

        Bundle locBundle = location.getExtras();
        if (null != locBundle) {
            locationDetail = locBundle.getString("desc");
        } else {
            locationDetail = "位置信息为空！";
        }
        return locationDetail;
    }

    @Override
    public void run() {
         if(aMapLocation==null){
             Log.d(TAG, "定位失败：12秒内还没有定位成功，停止定位");
             if(mOnLocationListener!=null){
                 // With the default LocationOutTime of 12000 the message reads "12" seconds.
                 mOnLocationListener.onLocationFailure("定位失败："+(LocationOutTime/1000)+"秒内还没有定位成功，停止定位");
             }
             stopLocation();
         }
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one for every caller.
     */
    public void setOnLocationListener(OnLocationListener onLocationListener){
        GaoDeLocationUtil.mOnLocationListener = onLocationListener;
    }

    public  interface  OnLocationListener{
        void onLocationSuccess(AMapLocation aMapLocation);

        void onLocationFailure(String errorInfo);
    }
}

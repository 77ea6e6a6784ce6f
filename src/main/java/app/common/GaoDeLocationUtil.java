/*
 * Lazily created singleton that wraps an AMap location client. The private constructor builds the
 * client with high-accuracy, continuous 2-second updates and registers itself as the listener.
 * Callers get it through getInstance, optionally set a callback and keepAlive, then call
 * startLocation. Each successful fix is stored and published to SampleApplicationLike and
 * CoordinateDefaults, then passed to the callback. The client stops after the first fix unless
 * keepAlive is true, and run acts as a timeout check that reports failure if no fix ever arrived.
 */
package app.common;

import android.os.BaseBundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qualeria.culturalJD.SampleApplication;
import com.qualeria.culturalJD.SampleApplicationLike;

import app.util2.ToastUtil;

public class GaoDeLocationUtil implements AMapLocationListener, Runnable{
  private static String TAG = "GaoDeLocationUtil";
  private static Handler handler = new Handler();
  /**
   * This flag is static, so setKeepAlive on the singleton affects every later fix; false means
   * stop after the first successful one.
   */
  private static Boolean keepAlive = false;
  private static Boolean enabled = true;
  private static AMapLocationClient locationClient = null;
  private static AMapLocationClientOption clientOption = null;
  private static AMapLocation lastLocation;
  public interface LocationCallback {
    void onLocationSuccess(AMapLocation location);
    void onLocationFailed(String message);
  }
  private static LocationCallback callback;
  /**
   * Used only to build the timeout message: 12000 / 1000 gives "12" seconds.
   */
  public static int timeoutMillis = 12000;
  private static int locationInterval = 2000;

  private GaoDeLocationUtil(){
    initClient();
  }

  private AMapLocationClientOption createOption() {
    AMapLocationClientOption option = new AMapLocationClientOption();
    AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
    option.setLocationMode(locationMode);
    option.setGpsFirst(false);
    option.setHttpTimeOut(30000);
    option.setInterval(2000L);
    option.setNeedAddress(true);
    // Continuous mode lets keepAlive keep receiving fixes every 2000 ms; stopping after a single
    // fix is done manually in onLocationChanged.
    option.setOnceLocation(false);
    option.setOnceLocationLatest(false);
    AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
    option.setSensorEnable(false);
    option.setWifiScan(true);
    option.setLocationCacheEnable(true);
    option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
    return option;
  }

  public void setKeepAlive(Boolean keep){
    keepAlive = keep;
  }
  public void setCallback(LocationCallback locCallback){
    callback = locCallback;
  }

  private void initClient() {
    try {

      // If construction throws, locationClient stays null, and later start and stop calls fail
      // inside their own try blocks, which only print the stack trace.
      locationClient = new AMapLocationClient(SampleApplication.appContext);
      clientOption = createOption();
      locationClient.setLocationOption(clientOption);
      // 设置定位监听
      locationClient.setLocationListener(this);
    } catch (Exception e){
      e.printStackTrace();
    }

  }

  public void stopLocation(){
    try {
      locationClient.stopLocation();
    } catch (Exception e){
      e.printStackTrace();
    }

  }

  public void startLocation() {
    try {
      // The stored option is reapplied before every start, so each session uses the same settings.
      locationClient.setLocationOption(clientOption);
      locationClient.startLocation();
    } catch (Exception e){
      e.printStackTrace();
    }

  }

  @Override
  public void onLocationChanged(AMapLocation location) {
    // Only error code 0 counts as a fix; a null location or a nonzero code goes to
    // onLocationFailed and leaves the client running.
    if (location != null && location.getErrorCode() == 0) {
      SampleApplicationLike.currentLocation = location;
      lastLocation = location;
      Double geoLat = location.getLatitude();
      Double geoLng = location.getLongitude();
      String cityCode = "";
      String desc = "";
      BaseBundle bundle = location.getExtras();
      if (bundle != null) {
        cityCode = bundle.getString("citycode");
        desc = bundle.getString("desc");
      }
      String locationInfo = ("定位成功:(" + geoLng + "," + geoLat + ")"
          + "\n精    度    :" + location.getAccuracy() + "米"
          + "\n定位方式:" + location.getProvider() + "\n城市编码:" + cityCode
          + "\n位置描述:" + desc + "\n省:" + location.getProvince() + "\n市:"
          + location.getCity() + "\n区(县):" + location.getDistrict() + "\n区域编码:" + location.getAdCode());
      ToastUtil.logMessage(TAG, "定位成功：" + locationInfo);
      CoordinateDefaults.defaultLat = String.valueOf(location.getLatitude());
      CoordinateDefaults.defaultLng = String.valueOf(location.getLongitude());
      if (callback != null) {
        callback.onLocationSuccess(location);
      }
      if (!keepAlive) {
        stopLocation();
      }
    } else {
      if(callback != null){
        callback.onLocationFailed("定位失败：没有位置信息.");
      }
    }
  }

  @Override
  public void run() {
    // Reports failure only when no fix was ever received; any earlier fix, even one from a
    // previous session, suppresses the timeout.
    if(lastLocation == null){
      ToastUtil.logMessage(TAG, "定位失败：12秒内还没有定位成功，停止定位");
      if(callback != null){
        callback.onLocationFailed("定位失败：" + timeoutMillis/1000 + "秒内还没有定位成功，停止定位");
      }
      stopLocation();
    }
  }
  private static GaoDeLocationUtil instance;
  public static GaoDeLocationUtil getInstance(){
    if(instance == null){
      instance = new GaoDeLocationUtil();
    }
    return instance;
  }
}

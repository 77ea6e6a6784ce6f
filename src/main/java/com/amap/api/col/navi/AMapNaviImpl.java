/*
 * Wraps a navigation engine, a location facade and a TTS manager behind one object: the
 * constructor loads the native library, boots shared services, builds the engine and pushes stored
 * preference values into it, and most public methods then null-check the engine or player and
 * forward the call. Location reaches the engine along one of two paths, chosen by
 * externalLocationEnabled: fixes from the built-in location facade come in through
 * onLocationReceived, caller-supplied fixes come in through setExtraGpsData, and both end in
 * pushLocation. Many forwarding methods catch Throwable, report it and return a neutral value
 * (false, null or -1), though some let exceptions through. destroy stops location first, then the
 * engine, then TTS, and nulls the engine so later calls become no-ops. Timeouts and the TTS flags
 * are static, so they are shared by every instance.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.BaseBundle;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviNetWorkProxy;
import com.amap.api.navi.AMapNaviRestrictAreaInfoListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.NaviSetting;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.TTSPlayListener;
import com.amap.api.navi.core.network.NetworkTimeout;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.autonavi.ae.guide.SoundInfo;
import com.autonavi.amap.mapcore.MsgProcessor;
import com.autonavi.amap.navicore.AMapNaviCoreManager;
import com.autonavi.config.AMapBuildConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements LocationDataListener because the constructor registers this object with the location
 * facade, which delivers NMEA sentences and fixes to onNmeaReceived and onLocationReceived. The
 * constructor also stores the same object in the static NaviConfigProvider.listener.
 */
public final class AMapNaviImpl implements LocationDataListener {
   /**
    * Set by startAimlessMode and cleared by stopAimlessMode. It makes a repeated start a no-op and
    * makes a stop without a prior start a no-op.
    */
   private boolean aimlessModeActive = false;
   /**
    * Set once hasGpsProvider has read the provider list, so that list is only read once for the
    * life of this object.
    */
   private boolean gpsCheckDone = false;
   /**
    * Cached result of the provider check. It stays false until the first successful check.
    */
   private boolean gpsAvailable = false;
   /**
    * Chooses the location source. When true, fixes from the built-in facade are dropped and only
    * setExtraGpsData feeds the engine. When false, setExtraGpsData converts its input but never
    * forwards it.
    */
   private boolean externalLocationEnabled = false;
   /**
    * Null if the constructor failed before creating it, or after destroy. This is why nearly every
    * method checks it before use.
    */
   private NaviEngine naviCore;
   private Context appContext;
   private NaviSetting naviSetting;
   private TtsManager ttsPlayer;
   private LocationFacade gpsLocator;
   /**
    * Works out whether GPS can deliver fixes and posts the answer to the main thread as message
    * 35, with a Boolean as its object. A device needs a "gps" provider, and the secure
    * location_mode setting must not be one of the two excluded values.
    */
   private void checkGpsState() {
      try {
         LocationManager locationManager = (LocationManager)this.appContext.getSystemService("location");
         boolean gpsEnabled = this.hasGpsProvider(locationManager);
         // If the setting is missing, the default 0 is returned, which counts as switched off, so
         // gpsEnabled becomes false.
         int locationMode = Settings.Secure.getInt(this.appContext.getContentResolver(), "location_mode", 0);
         // location switched off or network-only mode
         if (locationMode == 0 || locationMode == 2) {
            gpsEnabled = false;
         }

         // Any failure, such as a missing system service or a SecurityException from Settings,
         // lands in the catch below and nothing is posted.
         MainThreadPoster.getInstance().obtainMessage(35, Boolean.valueOf(gpsEnabled)).sendToTarget();
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "onGpsCheck");
      }

   }

   /**
    * Loads the native library at most once per process, guarded by the static isSoLoaded flag. If
    * loadLibrary throws, the flag stays false, so the next construction tries again, and the error
    * is only reported, never rethrown.
    */
   private static void loadNativeLibrary(Context context) {
      try {
         if (!AMapBuildConfig.isSoLoaded) {
            System.loadLibrary(AMapBuildConfig.SO_FILENAME);
            // The flag is set only after loadLibrary returns normally, so a failed load is not
            // remembered as a success.
            AMapBuildConfig.isSoLoaded = true;
         }
         AeConfig instance = AeConfig.getInstance(NaviSdkInfo.getNaviConfig());
         // Native info initialisation runs only when the AeConfig instance reports itself enabled
         // for this context. The app key passed in is read from that same config.
         if (instance.isEnabled(context)) {
            MsgProcessor.nativeInitInfo(context,AeConfig.getInstance(NaviSdkInfo.getNaviConfig()).getAppKey(context), "navi", "10.0.800", "10.0.800", NaviSdkInfo.naviPackages);
         }

      } catch (final Throwable e) {
         ErrorReporter.report(e, "AeUtil", "loadLib");
      }

   }

   /**
    * Returns whether the LocationManager lists a "gps" provider, caching the first answer in
    * gpsAvailable and gpsCheckDone. If getAllProviders returns null, false is cached. If it
    * throws, gpsCheckDone stays false, so the next call retries, and this call returns the earlier
    * value, false on the first try.
    */
   private boolean hasGpsProvider(LocationManager locationManager) {
      try {
         // the provider list is only queried once and cached
         if (this.gpsCheckDone) {
            return this.gpsAvailable;
         } else {
            List providers = locationManager.getAllProviders();
            boolean hasGps = false;
            if (providers != null) {
               hasGps = false;
               if (providers.contains("gps")) {
                  hasGps = true;
               }
            }

            this.gpsAvailable = hasGps;
            this.gpsCheckDone = true;
         }
      } catch (final Throwable e) {
         e.printStackTrace();
      }

      return this.gpsAvailable;
   }

   /**
    * Common sink for both location paths. locationSource is passed through unchanged:
    * onLocationReceived uses 2 and setExtraGpsData passes the caller's value.
    */
   private void pushLocation(int locationSource, AMapLocation location) {
      try {
         // The result of toString is discarded. A null location makes this line throw a
         // NullPointerException, which the catch reports, so the engine is never called with null.
         location.toString();
         if (this.naviCore != null) {
            this.naviCore.updateLocation(locationSource, location);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "setLocation");
      }

   }

   /**
    * Boot order matters. The application context is taken first so nothing holds the caller's
    * Activity. Resources and the native library come before any engine object. The engine and
    * location facade are built next, then preference values are pushed into the engine, then
    * NaviSetting, which needs the engine, is created, then TTS is started. Any Throwable stops the
    * sequence where it happened and is only reported, so later fields can be left null.
    */
   public AMapNaviImpl(Context context) {
      try {
         context.getApplicationContext();
         this.appContext = context.getApplicationContext();
         ResourcesUtil.initResources(this.appContext);
         loadNativeLibrary(this.appContext);
         AMapNaviCoreManager.setCustomCloudControlEnable(NaviSdkInfo.isDebug);
         FullLinkLog.initFullLinkLog(this.appContext);
         ServiceHub.getInstance().init(this.appContext);
         AuthUtils.startLoad(this.appContext);
         SolarTimeCalc.updateSunTimes(this.appContext);
         this.naviCore = new NaviEngine(this.appContext);
         this.gpsLocator = new LocationFacade(this.appContext);
         // The listener is attached before startDefaultLocation and startNmea are called on the
         // line below.
         this.gpsLocator.setListener(this);
         this.gpsLocator.startDefaultLocation();
         this.gpsLocator.startNmea();
         // The location facade is also given to the engine as its UI callback, so the engine can
         // call back into location handling.
         this.naviCore.setUiCallback(this.gpsLocator);
         // Each preference has a default for when it has never been stored. With nothing stored,
         // grid-cross requests are on and all three route distance limits are enabled.
         boolean requestGridCross = PreferenceStore.getBoolean3(context, "request_grid_cross_able", true);
         boolean rideLimitEnabled = PreferenceStore.getBoolean3(context, "route_dis_limit_ride_able", true);
         boolean walkLimitEnabled = PreferenceStore.getBoolean3(context, "route_dis_limit_walk_able", true);
         boolean truckLimitEnabled = PreferenceStore.getBoolean3(context, "route_dis_limit_truck_able", true);
         int rideLimitMax = PreferenceStore.getInt3(context, "route_dis_limit_ride_max", 1200);
         int walkLimitMax = PreferenceStore.getInt3(context, "route_dis_limit_walk_max", 100);
         int truckLimitMax = PreferenceStore.getInt3(context, "route_dis_limit_truck_max", 5000);
         this.naviCore.setRequestGridCross(requestGridCross);
         // Route-distance restrictions are keyed by the integers 1, 2 and 5, each paired with the
         // matching ride, walk and truck preferences read above. With no stored values the limits
         // are 1200, 100 and 5000.
         this.naviCore.setCalRouteRestriction(1, rideLimitEnabled, rideLimitMax);
         this.naviCore.setCalRouteRestriction(2, walkLimitEnabled, walkLimitMax);
         this.naviCore.setCalRouteRestriction(5, truckLimitEnabled, truckLimitMax);
         // Defaults to true, so external cloud control is on unless a stored preference turns it
         // off.
         boolean customConfigEnabled = PreferenceStore.getBoolean3(context, "pos_custom_config_able", true);
         this.naviCore.setExternalCloudControlEnable(customConfigEnabled);
         // These nine flags all default to false except car_network_locate_able, which defaults to
         // true. They are passed to setInnerCloudControlConfig in exactly this order, so the
         // argument order must match that method's parameters.
         boolean yawOpt = PreferenceStore.getBoolean3(context, "pos_yaw_opt_able", false);
         boolean routingTilesDownload = PreferenceStore.getBoolean3(context, "pos_routingtiles_download_able", false);
         boolean carNetworkLocate = PreferenceStore.getBoolean3(context, "car_network_locate_able", true);
         boolean networkOpt = PreferenceStore.getBoolean3(context, "pos_network_opt_able", false);
         boolean snrDownload = PreferenceStore.getBoolean3(context, "pos_snr_download_able", false);
         boolean beltwayDownload = PreferenceStore.getBoolean3(context, "pos_beltway_download_able", false);
         boolean simpleLog = PreferenceStore.getBoolean3(context, "pos_simple_log_able", false);
         boolean detailLogWrite = PreferenceStore.getBoolean3(context, "pos_detail_log_write_able", false);
         boolean detailLogUpload = PreferenceStore.getBoolean3(context, "pos_detail_log_upload_able", false);
         this.naviCore.setInnerCloudControlConfig(yawOpt, routingTilesDownload, carNetworkLocate, networkOpt, snrDownload, beltwayDownload, simpleLog, detailLogWrite, detailLogUpload);
         this.naviSetting = new NaviSetting(this.appContext, this.naviCore);
         // Taken from the original context argument rather than appContext. The engine is started
         // right away, although voice guidance only reaches the player once setUseInnerVoice(true)
         // registers it as a navi listener.
         this.ttsPlayer = TtsManager.getInstance(context);
         this.ttsPlayer.startEngine();
         // Static assignment, so only the most recently constructed instance is reachable through
         // NaviConfigProvider.
         NaviConfigProvider.listener = this;
         AuthUtils.initFlags(context);
         AuthUtils.applyLogOptRecordConfig(context);
         AuthUtils.initRequestOptRecord(context);
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "init");
      }

   }

   /**
    * Packs the four route preferences into one strategy integer using RouteStrategy. Returns 0 if
    * encoding throws.
    */
   public static int convertStrategy(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway) {
      try {
         return RouteStrategy.encodeStrategy(avoidCongestion, avoidHighway, avoidCost, prioritiseHighway);
      } catch (final Throwable e) {
         ErrorReporter.report(e, "AMapNavi", "strategyConvert");
         return 0;
      }
   }

   /**
    * Reads the static flag written by setUseInnerVoice and reset to false by destroy. It is
    * therefore shared by all instances.
    */
   public static boolean isUseInnerVoice() {
      return TtsConfig2.ttsComposeFlag;
   }

   /**
    * Static, so it changes the connect timeout for every instance in the process. For example,
    * 1000 becomes 3000, while 8000 is kept as 8000.
    */
   public static void setConnectionTimeout(int timeout) {
      try {
         // timeouts below 3000 ms are raised to 3000 ms
         NetworkTimeout.connectionTimeout = timeout < 3000 ? 3000 : timeout;
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "setConnectionTimeout");
      }

   }

   /**
    * Same 3000 floor as the connect timeout, applied to the static socket read timeout. For
    * example, 2999 becomes 3000.
    */
   public static void setSoTimeout(int timeout) {
      try {
         NetworkTimeout.soTimeout = timeout < 3000 ? 3000 : timeout;
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "setSoTimeout");
      }

   }

   /**
    * Passes the attribute map to the engine's configXmlElementAttribs. There is no catch here, so
    * engine exceptions reach the caller.
    */
   public final void sendEvent(int type, String element, Map attributes) {
      if (this.naviCore != null) {
         this.naviCore.configXmlElementAttribs(type, element, attributes);
      }

   }

   @Override
   public final void onNmeaReceived(long timestamp, String nmea) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setLocNmeaInfo(timestamp, nmea);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "onNmeaReceived");
      }

   }

   @Override
   public final void onLocationReceived(AMapLocation location) {
      try {
         if (this.externalLocationEnabled) {
            return;
         }

         this.pushLocation(2, location);
         if (this.naviCore != null) {
            this.naviCore.setSimulatedMode(true);
         }
      } catch (final Throwable e) {
         ErrorReporter.report(e, "AMapNavi", "onLocationChanged");
      }

   }

   /**
    * Converts a caller-supplied android Location into an AMapLocation. The location type is 1 when
    * the provider string is exactly "gps" and 7 otherwise, and the optional "locationDetail" extra
    * is copied. A null location returns quietly, and the converted fix reaches the engine only
    * while external location is enabled.
    */
   public final void setExtraGpsData(int locationSource, Location location) {
      if (location != null) {
         try {
            AMapLocation aMapLocation = new AMapLocation(location);
            if ("gps".equals(location.getProvider())) {
               aMapLocation.setLocationType(1);
            } else {
               aMapLocation.setLocationType(7);
            }

            BaseBundle extras = location.getExtras();
            // Stays null when there are no extras or the key is absent. setLocationDetail then
            // receives null.
            String locationDetail = null;
            if (extras != null) {
               locationDetail = extras.getString("locationDetail");
            }

            aMapLocation.setLocationDetail(locationDetail);
            if (this.externalLocationEnabled) {
               this.pushLocation(locationSource, aMapLocation);
            }
         } catch (final Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "AMapNavi", "setExtraGPSData");
         }
      }

   }

   /**
    * Tears down in dependency order: location is stopped and released first so no more fixes are
    * pushed, then the engine is destroyed, then TTS and settings. Only gpsLocator and naviCore are
    * set to null here, so later calls that check those fields become no-ops.
    */
   public final void destroy() {
      try {
         if (this.gpsLocator != null) {
            this.gpsLocator.stopLocation();
            this.gpsLocator.stopNmea();
            this.gpsLocator.destroy();
            this.gpsLocator = null;
         }

         if (this.naviCore != null) {
            this.naviCore.destroy();
            this.naviCore = null;
         }

         if (this.ttsPlayer != null) {
            this.ttsPlayer.destroy();
         }

         // Clears the shared last-known location so a later instance does not start from this
         // one's fix.
         NaviLocationCache.setLastLocation(null);
         if (this.naviSetting != null) {
            this.naviSetting.destroy();
         }
         // The TTS flags are static, so they are reset here to make a new instance start with
         // inner voice off. isUseInnerVoice returns false from this point on.
         TtsConfig2.ttsActive = false;
         TtsConfig2.ttsStopped = false;
         TtsConfig2.ttsComposeFlag = false;
         TtsConfig2.ttsReady = false;
         FullLinkLog.refreshLogState();
         // Uses appContext, which is still set after destroy, to fetch the provider singleton and
         // release it.
         NaviConfigProvider.getInstance(this.appContext).release();
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "destroy");
      }

   }

   /**
    * Forwards one element attribute value to the engine's configXmlElementAttrib. There is no
    * catch, so engine exceptions propagate.
    */
   public final void sendNaviData(int type, String element, String attribute, String value) {
      if (this.naviCore != null) {
         this.naviCore.configXmlElementAttrib(type, element, attribute, value);
      }

   }

   /**
    * Registration is forwarded to the engine, so listeners live with the engine and are lost when
    * destroy nulls it.
    */
   public final void addAMapNaviListener(AMapNaviListener listener) {
      try {
         if (this.naviCore != null) {
            this.naviCore.addNaviListener(listener);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "addAMapNaviListener");
      }

   }

   /**
    * Forwarded without a catch, so any exception from the engine propagates.
    */
   public final void setNetWorkProxy(AMapNaviNetWorkProxy proxy) {
      if (this.naviCore != null) {
         this.naviCore.setNetWorkProxy(proxy);
      }

   }

   public final void addParallelRoadListener(ParallelRoadListener listener) {
      try {
         if (this.naviCore != null) {
            this.naviCore.addParallelRoadListener(listener);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "addParallelRoadListener");
      }

   }

   public final void addAimlessModeListener(AimlessModeListener listener) {
      try {
         if (this.naviCore != null) {
            this.naviCore.addAimlessModeListener(listener);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "addAimlessModeListener");
      }

   }

   /**
    * TTS play listeners are held by the TTS manager, not by the engine, so they are kept
    * separately from the navi listeners.
    */
   public final void addTTSPlayListener(TTSPlayListener listener) {
      try {
         if (this.ttsPlayer != null) {
            this.ttsPlayer.addPlayListener(listener);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "addTTSPlayListener");
      }

   }

   /**
    * Applies the hailing type to the engine, then uploads a stat event carrying type.getValue().
    * The event is sent even when the engine is null. A null type throws inside the try, the
    * exception is reported, and no event is sent.
    */
   public final void setOnlineCarHailingType(AMapNaviOnlineCarHailingType type) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setOnlineCarHailingType(type);
         }

         NaviStatEvent event = new NaviStatEvent(this.appContext, "navi", "10.0.800", "O007");
         JSONObject payload = new JSONObject();
         payload.put("amap_navi_share", String.valueOf(type.getValue()));
         String payloadText = payload.toString();
         event.setPayload(payloadText);
         StatEventUploader.upload(event, this.appContext);
      } catch (final Throwable e) {
         ErrorReporter.report(e, "AMapNavi", "setAMapNaviOnlineCarHailingType");
      }

   }

   /**
    * Passes the string straight to the engine's setExternalCloudControlConfig. Only Exception is
    * caught here, not Throwable, and nothing is reported.
    */
   public final void setUserInfo(String config) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setExternalCloudControlConfig(config);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void setCarInfo(AMapCarInfo carInfo) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setCarInfo(carInfo);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "setCarInfo");
      }

   }

   /**
    * Logs the new value as 1 or 0, stores it, then switches the built-in positioning to match.
    * Enabling stops it, because fixes would be discarded anyway. Disabling restarts it with
    * startGps.
    */
   public final void setExternalLocationEnabled(boolean enabled) {
      try {
         StringBuilder message = new StringBuilder();
         message.append("enableExternalLocation:");
         byte flag;
         if (enabled) {
            flag = 1;
         } else {
            flag = 0;
         }

         message.append(flag);
         FullLinkLog.logWithTag("AMapNavi", message.toString());
         this.externalLocationEnabled = enabled;
         // internal positioning is only needed when no external location is supplied
         if (this.externalLocationEnabled) {
            this.stopGps();
         } else {
            this.startGps();
         }
      } catch (final Throwable e) {
         ErrorReporter.report(e, "AMapNavi", "setIsUseExtraGPSData");
      }

   }

   /**
    * Returns true whenever no exception is thrown, including when gpsLocator is null and nothing
    * was started.
    */
   public final boolean startGpsWithInterval(long interval) {
      try {
         if (this.gpsLocator != null) {
            this.gpsLocator.startLocation(interval);
         }

         return true;
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "startGPS");
         return false;
      }
   }

   /**
    * Starts guidance only when getRouteState returns -1, the same value it returns when there is
    * no engine. naviType 1 with internal location first checks GPS availability and starts
    * location. The log records naviType minus one, so type 1 is logged as 0. A stat event with the
    * current navigation seconds follows, and the engine's result is returned, or false on any
    * exception.
    */
   public final boolean startNavi(int naviType) {
      boolean started = false;

      try {
         if (-1 != this.getRouteState()) {
            return false;
         }

         if (1 == naviType && !this.externalLocationEnabled) {
            this.checkGpsState();
            this.startGps();
         }

         StringBuilder message = new StringBuilder();
         message.append("action:startNavi,type:");
         message.append(naviType - 1);
         FullLinkLog.logWithTag("AMapNavi", message.toString());
         // The engine is used here without a null check. If it is null, the Throwable catch below
         // reports the error and the method returns false.
         started = this.naviCore.startNavi(naviType);
         NaviStatEvent event = new NaviStatEvent(this.appContext, "navi", "10.0.800", "O004");
         JSONObject payload = new JSONObject();
         // getNaviSeconds returns -1 when there is no engine, so the payload then carries "-1".
         int naviSeconds = this.getNaviSeconds();
         payload.put("param_long_second", String.valueOf(naviSeconds));
         String payloadText = payload.toString();
         event.setPayload(payloadText);
         StatEventUploader.upload(event, this.appContext);
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "startNavi");
      }

      return started;
   }

   /**
    * Stores both values in static TTS flags, then registers or unregisters the TTS manager as a
    * navi listener. That registration is what routes engine guidance to the built-in voice. The
    * flags are written even when there is no TTS player.
    */
   public final void setUseInnerVoice(boolean useInnerVoice, boolean ready) {
      try {
         StringBuilder message = new StringBuilder();
         message.append("isUseInternalTTS:");
         byte flag;
         if (useInnerVoice) {
            flag = 1;
         } else {
            flag = 0;
         }

         message.append(flag);
         FullLinkLog.logWithTag("AMapNavi", message.toString());
         TtsConfig2.ttsComposeFlag = useInnerVoice;
         TtsConfig2.ttsReady = ready;
         if (this.ttsPlayer != null) {
            if (useInnerVoice) {
               this.addAMapNaviListener(this.ttsPlayer);
            } else {
               this.removeAMapNaviListener(this.ttsPlayer);
            }
         }
      } catch (final Throwable e) {
         ErrorReporter.report(e, "AMapNavi", "setUseInnerVoice");
      }

   }

   /**
    * Same gate, GPS start, logging and stat event as startNavi, but hands the engine a
    * caller-built path group instead of using its calculated routes.
    */
   public final boolean startNaviWithPath(int naviType, AMapNaviPathGroup pathGroup) {
      boolean started = false;

      try {
         if (-1 != this.getRouteState()) {
            return false;
         }

         if (1 == naviType && !this.externalLocationEnabled) {
            this.checkGpsState();
            this.startGps();
         }

         StringBuilder message = new StringBuilder();
         message.append("action:startNaviWithPath,type:");
         message.append(naviType - 1);
         FullLinkLog.logWithTag("AMapNavi", message.toString());
         boolean result = this.naviCore.startNaviWithPathGroup(naviType, pathGroup);
         started = result;
         NaviStatEvent event = new NaviStatEvent(this.appContext, "navi", "10.0.800", "O004");
         JSONObject payload = new JSONObject();
         int naviSeconds = this.getNaviSeconds();
         payload.put("param_long_second", String.valueOf(naviSeconds));
         String payloadText = payload.toString();
         event.setPayload(payloadText);
         StatEventUploader.upload(event, this.appContext);
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "startNaviWithPath");
      }

      return started;
   }

   /**
    * Returns the engine's configXmlElement result, or false when there is no engine. No catch, so
    * exceptions propagate.
    */
   public final boolean setRouteOption(int type, String element, String attribute) {
      boolean result;
      if (this.naviCore != null) {
         result = this.naviCore.configXmlElement(type, element, attribute);
      } else {
         result = false;
      }

      return result;
   }

   /**
    * A null path returns false without calling the engine. The listener is passed on unchecked.
    */
   public final boolean queryRestrictArea(AMapNaviPath path, AMapNaviRestrictAreaInfoListener listener) {
      boolean result;
      if (this.naviCore != null && path != null) {
         result = this.naviCore.requestRestrictArea(path, listener);
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Walk calculations pass travel type 3 to the engine. Ride calculations use 2 and electric-bike
    * calculations use 4. This overload gives only an end point, so the engine picks the start.
    */
   public final boolean calculateWalkRoute(NaviLatLng end) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateTravelRouteTo(end, 3);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateWalkRoute");
      }

      return result;
   }

   /**
    * A null strategy makes strategy.getValue() throw inside the try, so the error is reported and
    * false is returned.
    */
   public final boolean calculateWalkRouteByPoi(NaviPoi start, NaviPoi end, TravelStrategy strategy) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateTravelRouteByPoi(start, end, strategy.getValue(), 3);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateWalkRoute POI");
      }

      return result;
   }

   public final boolean calculateWalkRouteByLatLng(NaviLatLng start, NaviLatLng end) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateTravelRoute(start, end, 3);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateWalkRoute");
      }

      return result;
   }

   /**
    * Passes start and end POIs, the waypoint list and the caller's strategy integer to the engine
    * unchanged. The result is the engine's boolean, or false on error.
    */
   public final boolean calculateDriveRoute4(NaviPoi start, NaviPoi end, List wayPoints, int strategy) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateDriveRouteByPois(start, end, wayPoints, strategy);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateDriveRoute4");
      }

      return result;
   }

   /**
    * There is no try and no log line here, unlike the other calculate methods, so engine
    * exceptions reach the caller.
    */
   public final boolean calculateIndependentRoute(NaviPoi start, NaviPoi end, List wayPoints, int strategy, int transportType, AMapNaviIndependentRouteListener listener) {
      boolean result;
      if (this.naviCore != null) {
         result = this.naviCore.calculateIndependentRoute(start, end, wayPoints, strategy, transportType, listener);
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Forwards the element map to the engine's insertXmlElements, without a catch.
    */
   public final void onNaviEvent(int type, String element, Map attributes) {
      if (this.naviCore != null) {
         this.naviCore.insertXmlElements(type, element, attributes);
      }

   }

   /**
    * Speaks caller text through the engine's custom TTS. This is disabled outright when the
    * tts_custom_able preference is false. Priority is 1 only when the caller asks for forcePlay
    * and the tts_custom_forcible preference allows it, otherwise -2. For example, forcePlay true
    * with the preference stored false gives -2. true means the request was handed to the engine,
    * not that it was spoken.
    */
   public final boolean playTTS(String text, boolean forcePlay) {
      boolean played = false;

      try {
         if (!PreferenceStore.getBoolean3(this.appContext, "tts_custom_able", true)) {
            return false;
         }

         boolean forcible = PreferenceStore.getBoolean3(this.appContext, "tts_custom_forcible", true);
         SoundInfo soundInfo = new SoundInfo();
         soundInfo.text = text;
         // Every custom utterance is tagged with type -200 and uId 0.
         soundInfo.type = -200;
         byte priority;
         if (forcePlay && forcible) {
            priority = 1;
         } else {
            priority = -2;
         }

         soundInfo.priority = priority;
         soundInfo.uId = 0;
         if (this.naviCore != null) {
            this.naviCore.playCustomTts(soundInfo);
            played = true;
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "playTTS");
      }

      return played;
   }

   /**
    * Walk route through an ordered list of waypoints, travel type 3. Note that the waypoints are
    * passed to the engine before the end point.
    */
   public final boolean calculateWalkRouteWithWaypoints(NaviPoi start, List wayPoints, NaviPoi end, TravelStrategy strategy) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateTravelRoutePois(start, wayPoints, end, strategy.getValue(), 3);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateWalkRoute POI");
      }

      return result;
   }

   /**
    * Routes between two POI identifier strings. Both ids go to the engine unchecked.
    */
   public final boolean calculateDriveRoute2(String startPoiId, String endPoiId, List wayPoints, int strategy) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateDriveRouteByPoiIds(startPoiId, endPoiId, wayPoints, strategy);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "calculateDriveRoute2");
      }

      return result;
   }

   /**
    * Only an end POI id is given, and the engine's calculateDriveRouteWithoutStart supplies the
    * start.
    */
   public final boolean calculateDriveRoute3(String endPoiId, List wayPoints, int strategy) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateDriveRouteWithoutStart(endPoiId, wayPoints, strategy);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "calculateDriveRoute3");
      }

      return result;
   }

   /**
    * Forwards a list of end points to calculateDriveRouteMultiPoints. There is no start argument.
    */
   public final boolean calculateDriveRoute1(List ends, List wayPoints, int strategy) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateDriveRouteMultiPoints(ends, wayPoints, strategy);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateDriveRoute1");
      }

      return result;
   }

   /**
    * Lists of starts and ends are forwarded together to calculateDriveRouteMultiStartEnd.
    */
   public final boolean calculateDriveRoute(List starts, List ends, List wayPoints, int strategy) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateDriveRouteMultiStartEnd(starts, ends, wayPoints, strategy);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateDriveRoute");
      }

      return result;
   }

   /**
    * Pushes serialized route bytes to the engine together with the endpoints and strategy, with no
    * try. Returns false only when there is no engine.
    */
   public final boolean calculateRouteFromBytes(byte[] routeData, NaviPoi start, NaviPoi end, List wayPoints, int strategy) {
      boolean result;
      if (this.naviCore != null) {
         result = this.naviCore.pushDriveRouteWithBytes(routeData, start, end, wayPoints, strategy);
      } else {
         result = false;
      }

      return result;
   }

   /**
    * JSON variant of the byte route push, also without a catch.
    */
   public final boolean calculateRouteFromJson(JSONObject routeData, NaviPoi start, NaviPoi end, List wayPoints, int strategy) {
      boolean result;
      if (this.naviCore != null) {
         result = this.naviCore.pushDriveRouteWithData(routeData, start, end, wayPoints, strategy);
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns the engine's getRouteVersion string, or null without an engine.
    */
   public final String getNaviString() {
      String version;
      if (this.naviCore != null) {
         version = this.naviCore.getRouteVersion();
      } else {
         version = null;
      }

      return version;
   }

   /**
    * Forwards a single attribute value to the engine's insertXmlElement, without a catch.
    */
   public final void setNaviParam(int type, String element, String attribute, String value) {
      if (this.naviCore != null) {
         this.naviCore.insertXmlElement(type, element, attribute, value);
      }

   }

   public final void removeParallelRoadListener(ParallelRoadListener listener) {
      try {
         if (this.naviCore != null) {
            this.naviCore.removeParallelRoadListener(listener);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "removeParallelRoadListener");
      }

   }

   public final void removeAMapNaviListener(AMapNaviListener listener) {
      try {
         if (this.naviCore != null) {
            this.naviCore.removeNaviListener(listener);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "removeAMapNaviListener");
      }

   }

   /**
    * Forwards the path id to changeNaviPathToMainPath. Errors are reported without a stack trace
    * being printed.
    */
   public final void selectMainPathId(long pathId) {
      try {
         if (this.naviCore != null) {
            this.naviCore.changeNaviPathToMainPath(pathId);
         }
      } catch (final Throwable e) {
         ErrorReporter.report(e, "AMapNaviCore", "selectMainPathID");
      }

   }

   public final void removeAimlessModeListener(AimlessModeListener listener) {
      try {
         if (this.naviCore != null) {
            this.naviCore.removeAimlessModeListener(listener);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "removeAimlessModeListener");
      }

   }

   public final void removeTTSPlayListener(TTSPlayListener listener) {
      try {
         if (this.ttsPlayer != null) {
            this.ttsPlayer.removePlayListener(listener);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "removeTTSPlayListener");
      }

   }

   /**
    * Forwards to setMultiPathsNaviMode. On failure the error is only reported.
    */
   public final void setMultipleRouteNaviMode(boolean enabled) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setMultiPathsNaviMode(enabled);
         }
      } catch (final Throwable e) {
         ErrorReporter.report(e, "AMapNaviCore", "setMultipleRouteNaviMode");
      }

   }

   /**
    * Asks the engine for a manual traffic broadcast covering frontDistance ahead and returns its
    * result, or false.
    */
   public final boolean readTrafficInfo(int frontDistance) {
      boolean result = false;

      try {
         if (this.naviCore != null) {
            result = this.naviCore.playTrManual(frontDistance);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "readTrafficInfo");
      }

      return result;
   }

   /**
    * Returns the result of the engine's deleteCustomXmlElement for the given type, element and
    * attribute, or false without an engine. No catch.
    */
   public final boolean isRouteOptionValid(int type, String element, String attribute) {
      boolean result;
      if (this.naviCore != null) {
         result = this.naviCore.deleteCustomXmlElement(type, element, attribute);
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Ride route to an end point with travel type 2. The engine chooses the start.
    */
   public final boolean calculateRideRoute(NaviLatLng end) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateTravelRouteTo(end, 2);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateRideRoute");
      }

      return result;
   }

   /**
    * Ride route between explicit coordinates, travel type 2.
    */
   public final boolean calculateRideRouteByLatLng(NaviLatLng start, NaviLatLng end) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateTravelRoute(start, end, 2);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateRideRoute");
      }

      return result;
   }

   /**
    * Ride route between POIs, travel type 2. A null strategy is reported and gives false.
    */
   public final boolean calculateRideRouteByPoi(NaviPoi start, NaviPoi end, TravelStrategy strategy) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateTravelRouteByPoi(start, end, strategy.getValue(), 2);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateRideRoute POI");
      }

      return result;
   }

   /**
    * Ride route through ordered waypoints, travel type 2, with waypoints passed to the engine
    * before the end point.
    */
   public final boolean calculateRideRouteWithWaypoints(NaviPoi start, List wayPoints, NaviPoi end, TravelStrategy strategy) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateTravelRoutePois(start, wayPoints, end, strategy.getValue(), 2);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateRideRoute POI");
      }

      return result;
   }

   /**
    * Returns the engine's getRouteSdkVersion string, or null without an engine.
    */
   public final String getNaviDataString() {
      String version;
      if (this.naviCore != null) {
         version = this.naviCore.getRouteSdkVersion();
      } else {
         version = null;
      }

      return version;
   }

   /**
    * Passes the string to the engine's setLabelId. Only Exception is caught, and nothing is
    * reported.
    */
   public final void setNaviConfig(String labelId) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setLabelId(labelId);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Truck counterpart of setMultipleRouteNaviMode, forwarded to setTruckMultiPathsNaviMode.
    */
   public final void setTruckMultipleRouteNaviMode(boolean enabled) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setTruckMultiPathsNaviMode(enabled);
         }
      } catch (final Throwable e) {
         ErrorReporter.report(e, "AMapNaviCore", "setTruckMultipleRouteNaviMode");
      }

   }

   /**
    * Electric-bike route to an end point, travel type 4.
    */
   public final boolean calculateEleBikeRoute(NaviLatLng end) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateTravelRouteTo(end, 4);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateEleBikeRoute without start");
      }

      return result;
   }

   /**
    * Logged as a recalculate action before the engine call. Returns the engine's result, or false.
    */
   public final boolean reCalculateRoute(int strategy) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:recalculate");
         if (this.naviCore != null) {
            result = this.naviCore.reCalculateRoute(strategy);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "reCalculateRoute");
      }

      return result;
   }

   /**
    * Electric-bike route between explicit coordinates, travel type 4.
    */
   public final boolean calculateEleBikeRouteByLatLng(NaviLatLng start, NaviLatLng end) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateTravelRoute(start, end, 4);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateEleBikeRoute");
      }

      return result;
   }

   /**
    * Electric-bike route between POIs, travel type 4.
    */
   public final boolean calculateEleBikeRouteByPoi(NaviPoi start, NaviPoi end, TravelStrategy strategy) {
      boolean result = false;

      try {
         FullLinkLog.logWithTag("AMapNavi", "action:calculate");
         if (this.naviCore != null) {
            result = this.naviCore.calculateTravelRouteByPoi(start, end, strategy.getValue(), 4);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "calculateEleBikeRoute POI");
      }

      return result;
   }

   /**
    * -1 signals that there is no engine. startNavi and startNaviWithPath put this value into their
    * stat events.
    */
   public final int getNaviSeconds() {
      int seconds;
      if (this.naviCore != null) {
         seconds = this.naviCore.getNaviSeconds();
      } else {
         seconds = -1;
      }

      return seconds;
   }

   /**
    * Forwards the mode integer unchanged and returns the engine's result, or false on error.
    */
   public final boolean setBroadcastMode(int mode) {
      boolean result = false;

      try {
         if (this.naviCore != null) {
            result = this.naviCore.setBroadcastMode(mode);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "setBroadcastMode");
      }

      return result;
   }

   /**
    * Returns the engine's selectRoute result, or false when there is no engine or the call throws.
    */
   public final boolean selectRouteId(int routeId) {
      boolean result = false;

      try {
         if (this.naviCore != null) {
            result = this.naviCore.selectRoute(routeId);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "selectRouteId");
      }

      return result;
   }

   /**
    * null means either there is no engine or the call failed. Callers cannot tell these apart from
    * the return value.
    */
   public final List getTrafficStatuses() {
      List statuses = null;

      try {
         if (this.naviCore != null) {
            statuses = this.naviCore.getTrafficStatuses2();
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "getTrafficStatuses");
      }

      return statuses;
   }

   /**
    * Forwards the flag to the engine's setShareBizScene, without a catch.
    */
   public final void setTrafficEnabled(boolean enabled) {
      if (this.naviCore != null) {
         this.naviCore.setShareBizScene(enabled);
      }

   }

   public final void switchParallelRoad(int roadType) {
      try {
         if (this.naviCore != null) {
            this.naviCore.switchParallelRoad(roadType);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "switchParallelRoad");
      }

   }

   /**
    * Returns the engine's currently chosen path, or null when there is no engine or the call
    * fails.
    */
   public final AMapNaviPath getNaviPath() {
      AMapNaviPath path = null;

      try {
         if (this.naviCore != null) {
            path = this.naviCore.getCurrentChosenNaviPath();
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "getNaviPath");
      }

      return path;
   }

   /**
    * Returns the engine's map of calculated paths, or null on no engine or failure.
    */
   public final HashMap getNaviPaths() {
      HashMap paths = null;

      try {
         if (this.naviCore != null) {
            paths = this.naviCore.getMultipleNaviPathsCalculated();
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "getNaviPaths");
      }

      return paths;
   }

   /**
    * Forwarded to the TTS player without validation or catch.
    */
   public final void setTtsVolume(int volume) {
      if (this.ttsPlayer != null) {
         this.ttsPlayer.setPlayerVolume(volume);
      }

   }

   public final List getNaviGuideList() {
      List guides = null;

      try {
         if (this.naviCore != null) {
            guides = this.naviCore.getNaviGuideList();
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "getNaviGuideList");
      }

      return guides;
   }

   /**
    * Starts the facade's default location request. Returns true even when gpsLocator is null. It
    * is called by startNavi, startNaviWithPath, startAimlessMode and when external location is
    * disabled.
    */
   public final boolean startGps() {
      try {
         if (this.gpsLocator != null) {
            this.gpsLocator.startDefaultLocation();
         }

         return true;
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "startGPS");
         return false;
      }
   }

   /**
    * Stops only the location request. NMEA and the facade itself stay alive until destroy.
    */
   public final boolean stopGps() {
      try {
         if (this.gpsLocator != null) {
            this.gpsLocator.stopLocation();
         }

         return true;
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "stopGPS");
         return false;
      }
   }

   /**
    * Pauses the TTS manager's guidance output. startSpeak resumes it.
    */
   public final void stopSpeak() {
      try {
         if (this.ttsPlayer != null) {
            this.ttsPlayer.pauseGuidance();
         }
      } catch (final Throwable e) {
         ErrorReporter.report(e, "AMapNavi", "stopSpeak");
      }

   }

   /**
    * Shortcut for switchParallelRoad with the fixed road type 1.
    */
   public final void switchToMainRoad() {
      try {
         if (this.naviCore != null) {
            this.naviCore.switchParallelRoad(1);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "switchParallelRoad");
      }

   }

   /**
    * Returns the engine's active navigation id, or -1 without an engine. startNavi and
    * startNaviWithPath refuse to start unless this is -1.
    */
   public final int getRouteState() {
      int naviId;
      if (this.naviCore != null) {
         naviId = this.naviCore.getActiveNaviId();
      } else {
         naviId = -1;
      }

      return naviId;
   }

   public final boolean isExternalLocation() {
      return this.externalLocationEnabled;
   }

   /**
    * Calls the engine's clearNaviGuide. It leaves aimlessModeActive unchanged, so stopAimlessMode
    * still runs afterwards.
    */
   public final void pauseAimlessMode() {
      try {
         if (this.naviCore != null) {
            this.naviCore.clearNaviGuide();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void startSpeak() {
      try {
         if (this.ttsPlayer != null) {
            this.ttsPlayer.resumeGuidance();
         }
      } catch (final Throwable e) {
         ErrorReporter.report(e, "AMapNavi", "startSpeak");
      }

   }

   /**
    * false when there is no TTS player. Otherwise this is the player's own playing state.
    */
   public final boolean isSpeaking() {
      boolean playing;
      if (this.ttsPlayer != null) {
         playing = this.ttsPlayer.isPlaying();
      } else {
         playing = false;
      }

      return playing;
   }

   /**
    * Created in the constructor with the engine. It may be null if initialisation failed before
    * that point.
    */
   public final NaviSetting getNaviSetting() {
      return this.naviSetting;
   }

   /**
    * Returns the engine's isSimulatedMode value, or false without an engine.
    */
   public final boolean isNavigating() {
      boolean navigating;
      if (this.naviCore != null) {
         navigating = this.naviCore.isSimulatedMode();
      } else {
         navigating = false;
      }

      return navigating;
   }

   /**
    * Does nothing unless aimless mode was started. The flag is cleared only when the engine exists
    * and stopCruise returned, so a failed stop leaves it set.
    */
   public final void stopAimlessMode() {
      try {
         if (!this.aimlessModeActive) {
            return;
         }

         if (this.naviCore != null) {
            this.naviCore.stopCruise();
            this.aimlessModeActive = false;
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNaviCore", "stopAimlessMode");
      }

   }

   /**
    * Asks the engine to speak the current guidance manually and returns its result, or false.
    */
   public final boolean readNaviInfo() {
      boolean result = false;

      try {
         if (this.naviCore != null) {
            result = this.naviCore.playNaviManual();
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "readNaviInfo");
      }

      return result;
   }

   /**
    * Hands the string to the engine's setOnlineCarHailingXml. Only Exception is caught, and
    * nothing is reported.
    */
   public final void setNaviServerUrl(String xml) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setOnlineCarHailingXml(xml);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Passes the string to the engine's setSctxPassengerInfo, without a catch.
    */
   public final void setPlateNumber(String passengerInfo) {
      if (this.naviCore != null) {
         this.naviCore.setSctxPassengerInfo(passengerInfo);
      }

   }

   /**
    * Forwards the flag to setServiceAreaDetailsEnable.
    */
   public final void setAutoReroute(boolean enabled) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setServiceAreaDetailsEnable(enabled);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Pauses guidance in the engine. resumeNavi undoes it.
    */
   public final void pauseNavi() {
      try {
         if (this.naviCore != null) {
            this.naviCore.pauseNavi();
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "pauseNavi");
      }

   }

   /**
    * Values outside 1..3 are ignored without any report. For example, 0 and 4 do nothing, while 2
    * sets the engine's cruise detection mode, starts location and marks aimless mode active. A
    * second start while active returns early, so the mode cannot be changed without stopping
    * first.
    */
   public final void startAimlessMode(int detectedMode) {
      // only modes 1..3 are accepted
      if (detectedMode > 0 && detectedMode <= 3) {
         try {
            if (this.aimlessModeActive) {
               return;
            }

            if (this.naviCore != null) {
               this.naviCore.setCruiseDetectedMode(detectedMode);
               this.startGps();
               this.aimlessModeActive = true;
            }
         } catch (final Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "AMapNaviCore", "startAimlessMode");
         }

      }
   }

   /**
    * Logs the action before asking the engine to stop. Location keeps running afterwards.
    */
   public final void stopNavi() {
      try {
         FullLinkLog.logWithTag("AMapNavi", "action:stopNavi");
         if (this.naviCore != null) {
            this.naviCore.stopNavi();
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "stopNavi");
      }

   }

   /**
    * Forwards the string to the engine's setCpProduct.
    */
   public final void setNaviStyle(String product) {
      if (this.naviCore != null) {
         this.naviCore.setCpProduct(product);
      }

   }

   /**
    * The argument is passed to setPlayerPaused, so true pauses the built-in player.
    */
   public final void setInnerTtsEnabled(boolean paused) {
      if (this.ttsPlayer != null) {
         this.ttsPlayer.setPlayerPaused(paused);
      }

   }

   /**
    * Forwards the flag to the engine's setTtsCameraOpen.
    */
   public final void setRouteCache(boolean open) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setTtsCameraOpen(open);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Passes the path to the engine's enableInnerOptRecord.
    */
   public final void setNaviCacheDir(String path) {
      if (this.naviCore != null) {
         this.naviCore.enableInnerOptRecord(path);
      }

   }

   /**
    * Returns the engine's getPushDataNaviVersion string, or null without an engine.
    */
   public final String getNaviExtra() {
      String version;
      if (this.naviCore != null) {
         version = this.naviCore.getPushDataNaviVersion();
      } else {
         version = null;
      }

      return version;
   }

   /**
    * Passes the string to the engine's setCpOrderId.
    */
   public final void setNaviExtra(String orderId) {
      if (this.naviCore != null) {
         this.naviCore.setCpOrderId(orderId);
      }

   }

   /**
    * Forwards the flag to the engine's setTtsTrafficRadioOpen.
    */
   public final void setAutoLogEnabled(boolean open) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setTtsTrafficRadioOpen(open);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void resumeNavi() {
      try {
         if (this.naviCore != null) {
            this.naviCore.resumeNavi();
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "resumeNavi");
      }

   }

   /**
    * Forwards to setTmcEnable. Only Exception is caught.
    */
   public final void setTmcEnabled(boolean enabled) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setTmcEnable(enabled);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Passes the string to the engine's enableTrafficSignal.
    */
   public final void setNaviAppName(String value) {
      if (this.naviCore != null) {
         this.naviCore.enableTrafficSignal(value);
      }

   }

   /**
    * Forwards the speed unchanged to setSimulatedSpeed, so any range checking is left to the
    * engine.
    */
   public final void setEmulatorNaviSpeed(int speed) {
      try {
         if (this.naviCore != null) {
            this.naviCore.setSimulatedSpeed(speed);
         }
      } catch (final Throwable e) {
         e.printStackTrace();
         ErrorReporter.report(e, "AMapNavi", "setEmulatorNaviSpeed");
      }

   }
}

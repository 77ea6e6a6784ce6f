/*
 * Pulls remote switch settings for the navigation SDK in a background task, stores each section of
 * the reply in the preference store, and later reads the stored values back into static flags. The
 * chain runs loadAuthConfigAsync, then loadAuthConfig, which asks ConfigParser for a list of
 * section codes. The parser's callback enters applyCloudConfig, which passes the reply data to one
 * loader per section code. Most loaders only persist values, a few also set static fields that
 * take effect at once. initFlags, initRequestOptRecord and applyLogOptRecordConfig read only what
 * a previous reply persisted, so they show the last stored state, not a reply still in flight.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public abstract class AuthUtils {

   /**
    * The five switches stay false until initFlags copies them from storage. They are volatile so
    * that threads reading them see values written by whichever thread ran initFlags.
    */
   private static volatile boolean firstCloudSwitch;
   private static volatile boolean secondCloudSwitch;
   private static volatile boolean thirdCloudSwitch;
   private static volatile boolean fourthCloudSwitch;
   private static volatile boolean fifthCloudSwitch;

   public static boolean getFirstCloudSwitch() {
      return firstCloudSwitch;
   }

   public static boolean getSecondCloudSwitch() {
      return secondCloudSwitch;
   }

   public static boolean getThirdCloudSwitch() {
      return thirdCloudSwitch;
   }

   public static boolean getFourthCloudSwitch() {
      return fourthCloudSwitch;
   }


   public static boolean getFifthCloudSwitch() {
      return fifthCloudSwitch;
   }

   /**
    * 在后台任务中拉取云控配置
    */
   public static void loadAuthConfigAsync(final Context context) {
      // Moves the whole fetch and sync off the caller's thread. The captured context is used later
      // by the callback and the preference writes.
      TaskExecutor.getInstance().submit(new ThreadTask() {
         @Override
         public void runTask() {
            loadAuthConfig(context);
         }
      });
   }

   /**
    * Sets up the exception-log store, requests the listed sections, then runs a sync at most once
    * per calendar day. The outer catch of Throwable logs any failure through ErrorLogger, so
    * nothing escapes into the task executor.
    */
   private static void loadAuthConfig(final Context context) {
      try {
         ConfigStore configStore = NaviSettings.getNaviConfig();
         try {
            // The stored flag is written by applyCloudConfig from the reply's exceptionSwitch, so
            // each run applies the previous reply's choice, defaulting to true before any reply. A
            // ConfigException here is caught on its own so the fetch below still runs.
            configStore.setEnabled(PreferenceHelper.getBoolean(context, "is_exception_log_update", true));
            ErrorLogger.attachStore(context, configStore);
         } catch (ConfigException e) {
            e.printStackTrace();
         }
         // Semicolon-separated section codes. Every code read by a loader in applyCloudConfig
         // appears in this list, so a new loader needs its code added here or its section will not
         // be requested.
         String configToFetch = "11K;14P;14Q;15F;15Q;16V;165;17K;17R;17E;185;186;18Z;1A3;1A2";

         // applyCloudConfig runs on whatever thread the parser uses for the callback, not
         // necessarily this task's thread.
         ConfigParser.fetchConfig(context, configStore, configToFetch, new ConfigParser.ConfigCallback() {
            @Override
            public void onConfigLoaded(ConfigParser.ConfigResponse response) {
               applyCloudConfig(context, response);
            }
         });

         // 每天最多同步一次
         synchronized (AuthUtils.class) {
            // Compares calendar dates in the default time zone rather than elapsed time. Example:
            // a stamp at 23:59 and a check at 00:01 the next day give different strings, so the
            // sync runs after only two minutes. The check and the stamp write share the class
            // lock, so two concurrent runs cannot both sync on the same day. applyCloudConfig also
            // writes this stamp, so if its callback has finished before this read, today's date
            // matches and the sync is skipped.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String currentDate = sdf.format(new Date());
            String updateDate = sdf.format(new Date(PreferenceHelper.getLong(context, "cloud_update_timestamp")));
            if (!currentDate.equals(updateDate)) {
               ConfigParser.syncConfig(context, configStore, null, null);
               PreferenceHelper.putLong(context, "cloud_update_timestamp", System.currentTimeMillis());
            }
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadAuthConfig(Context context)");
      }
   }

   /**
    * The exception-log preference changes only when the reply carries exceptionSwitch. Each loader
    * returns early on null data and catches its own errors, so one malformed section does not stop
    * the sections after it.
    */
   private static void applyCloudConfig(Context context, ConfigParser.ConfigResponse response) {
      if (null != response.exceptionSwitch) {
         PreferenceHelper.putBoolean(context, "is_exception_log_update", response.exceptionSwitch.enabled);
      }

      JSONObject jsonObject = response.data;
      loadOnlineCarHailingConfig(context, jsonObject);
      loadOnlineTtsConfig(context, jsonObject);
      loadCustomTtsConfig(context, jsonObject);
      loadCarNetworkLocateConfig(context, jsonObject);
      loadTtsNewConfig(context, jsonObject);
      loadEyrieViewConfig(context, jsonObject);
      loadFullLinkLogSwitches(context, jsonObject);
      loadRouteDistanceLimitConfig(context, jsonObject);
      loadFullLinkGridCrossConfig(context, jsonObject);
      loadPosConfig(context, jsonObject);
      loadCloudSwitchConfig(context, jsonObject);
      loadTbtOptrRecordConfig(context, jsonObject);

      // Stamped even when data is null, which also suppresses the daily sync in loadAuthConfig for
      // the rest of that day.
      PreferenceHelper.putLong(context, "cloud_update_timestamp", System.currentTimeMillis());
   }

   /**
    * Reads two sections. 14P sets the TtsStatConfig fields, which take effect at once, and
    * persists the same values. A missing bc gives 0 and a missing able gives false, by org.json's
    * opt defaults. 14Q is applied only when both ky and sc are non-empty. Otherwise nothing from
    * it is stored, including its able flag.
    */
   private static void loadOnlineTtsConfig(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         if (jsonObject.has("14P")) {
            JSONObject configObj = jsonObject.getJSONObject("14P");
            int bc = configObj.optInt("bc");
            boolean isAbleRate = configObj.optBoolean("able");
            TtsStatConfig.statisticsRate = bc;
            TtsStatConfig.statisticsEnabled = isAbleRate;
            PreferenceHelper.putInt(context, "tts_statistics_rate", bc);
            PreferenceHelper.putBoolean(context, "tts_statistics_able", isAbleRate);
         }

         if (jsonObject.has("14Q")) {
            JSONObject configObj = jsonObject.getJSONObject("14Q");
            String sc = configObj.optString("sc");
            String ky = configObj.optString("ky");
            boolean ableAli = configObj.optBoolean("able");
            if (!TextUtils.isEmpty(ky) && !TextUtils.isEmpty(sc)) {
               // Values arrive encoded and are stored only in decoded form, both in TtsStatConfig
               // and in the preferences.
               String defaultKeyDecoded = StringCodec.decodeValue(ky);
               String defaultSecretDecoded = StringCodec.decodeValue(sc);
               TtsStatConfig.aliAppKey = defaultKeyDecoded;
               TtsStatConfig.aliSecret = defaultSecretDecoded;
               PreferenceHelper.putString(context, "t_a_i", defaultKeyDecoded);
               PreferenceHelper.putString(context, "t_a_s", defaultSecretDecoded);
               PreferenceHelper.putBoolean(context, "tts_ali_able", ableAli);
            }
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadOnlineTtsConfig(Context context, JSONObject jsonObject)");
      }
   }

   private static void loadCustomTtsConfig(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         if (jsonObject.has("15Q")) {
            JSONObject configObj = jsonObject.getJSONObject("15Q");
            // optString yields an empty string for an absent field, so a missing field stores
            // whatever parseBoolean returns for "" with the second argument given here.
            boolean isAble = ConfigParser.parseBoolean(configObj.optString("able"), true);
            boolean isForcible = ConfigParser.parseBoolean(configObj.optString("force"), true);
            PreferenceHelper.putBoolean(context, "tts_custom_able", isAble);
            PreferenceHelper.putBoolean(context, "tts_custom_forcible", isForcible);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadCustomTtsConfig(Context context, JSONObject jsonObject)");
      }
   }

   /**
    * Section 15F holds a single able flag, persisted only.
    */
   private static void loadOnlineCarHailingConfig(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         if (jsonObject.has("15F")) {
            JSONObject configObj = jsonObject.getJSONObject("15F");
            boolean isAble = ConfigParser.parseBoolean(configObj.optString("able"), true);
            PreferenceHelper.putBoolean(context, "online_car_hailing_able", isAble);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadOnlineCarHailingConfig(Context context, JSONObject jsonObject)");
      }
   }

   /**
    * Section 165 stores two flags. Note that able and cache pass different second arguments to
    * parseBoolean.
    */
   private static void loadCarNetworkLocateConfig(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         if (jsonObject.has("165")) {
            JSONObject configObj = jsonObject.getJSONObject("165");
            boolean isAble = ConfigParser.parseBoolean(configObj.optString("able"), true);
            boolean isCacheAble = ConfigParser.parseBoolean(configObj.optString("cache"), false);
            PreferenceHelper.putBoolean(context, "car_network_locate_able", isAble);
            PreferenceHelper.putBoolean(context, "car_network_locate_cache", isCacheAble);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadCarNetworkLocateConfig(Context context, JSONObject jsonObject)");
      }
   }

   /**
    * Section 17E persists five log flags and also hands them to FullLinkLogWriter, so logging
    * changes in the running session without rereading storage.
    */
   private static void loadFullLinkLogSwitches(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         if (jsonObject.has("17E")) {
            JSONObject configObj = jsonObject.getJSONObject("17E");
            boolean isAble = ConfigParser.parseBoolean(configObj.optString("able"), true);
            boolean logMobile = ConfigParser.parseBoolean(configObj.optString("mobile"), false);
            boolean logDebugWrite = ConfigParser.parseBoolean(configObj.optString("debugwrite"), true);
            boolean logDebugUpload = ConfigParser.parseBoolean(configObj.optString("debugupload"), false);
            boolean logDebugForcedUpload = ConfigParser.parseBoolean(configObj.optString("forcedUpload"), false);
            PreferenceHelper.putBoolean(context, "full_link_log_able", isAble);
            PreferenceHelper.putBoolean(context, "full_link_log_mobile", logMobile);
            PreferenceHelper.putBoolean(context, "full_link_log_debug_write", logDebugWrite);
            PreferenceHelper.putBoolean(context, "full_link_log_debug_upload", logDebugUpload);
            PreferenceHelper.putBoolean(context, "full_link_log_forced_upload", logDebugForcedUpload);

            // Argument order matches the five preference writes above.
            FullLinkLogWriter.setLogConfig(isAble, logMobile, logDebugWrite, logDebugUpload, logDebugForcedUpload);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadFullLinkLogConfig(Context context, JSONObject jsonObject)");
      }
   }

   /**
    * Section 17K holds one flag, persisted only.
    */
   private static void loadTtsNewConfig(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         if (jsonObject.has("17K")) {
            JSONObject configObj = jsonObject.getJSONObject("17K");
            boolean isAble = ConfigParser.parseBoolean(configObj.optString("able"), true);
            PreferenceHelper.putBoolean(context, "tts_new_able", isAble);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadTtsNewConfig(Context context, JSONObject jsonObject)");
      }
   }

   /**
    * Section 17R holds one flag, persisted only.
    */
   private static void loadEyrieViewConfig(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         if (jsonObject.has("17R")) {
            JSONObject configObj = jsonObject.getJSONObject("17R");
            boolean isAble = ConfigParser.parseBoolean(configObj.optString("able"), true);
            PreferenceHelper.putBoolean(context, "eyrie_view_able", isAble);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadEyrieViewConfig(Context context, JSONObject jsonObject)");
      }
   }

   /**
    * Section 185 stores a per-mode enable flag and a per-mode maximum length for ride, walk and
    * truck.
    */
   private static void loadRouteDistanceLimitConfig(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         if (jsonObject.has("185")) {
            JSONObject configObj = jsonObject.getJSONObject("185");
            boolean isRideAble = ConfigParser.parseBoolean(configObj.optString("rideAble"), true);
            boolean isWalkAble = ConfigParser.parseBoolean(configObj.optString("walkAble"), true);
            boolean isTruckAble = ConfigParser.parseBoolean(configObj.optString("truckAble"), true);

            // org.json optInt returns the fallback when the field is absent or cannot be read as a
            // number, and it converts numeric strings. Example: a rideMaxLength of "800" stores
            // 800, while a missing field stores 1200.
            int rideMaxLength = configObj.optInt("rideMaxLength", 1200);
            int walkMaxLength = configObj.optInt("walkMaxLength", 100);
            int truckMaxLength = configObj.optInt("truckMaxLength", 5000);

            PreferenceHelper.putBoolean(context, "route_dis_limit_ride_able", isRideAble);
            PreferenceHelper.putBoolean(context, "route_dis_limit_walk_able", isWalkAble);
            PreferenceHelper.putBoolean(context, "route_dis_limit_truck_able", isTruckAble);

            PreferenceHelper.putInt(context, "route_dis_limit_ride_max", rideMaxLength);
            PreferenceHelper.putInt(context, "route_dis_limit_walk_max", walkMaxLength);
            PreferenceHelper.putInt(context, "route_dis_limit_truck_max", truckMaxLength);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadFullLinkLogConfig(Context context, JSONObject jsonObject)");
      }
   }

   /**
    * Section 186 holds one flag, persisted only.
    */
   private static void loadFullLinkGridCrossConfig(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         if (jsonObject.has("186")) {
            JSONObject configObj = jsonObject.getJSONObject("186");
            boolean isAble = ConfigParser.parseBoolean(configObj.optString("able"), true);
            PreferenceHelper.putBoolean(context, "request_grid_cross_able", isAble);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadFullLinkLogConfig(Context context, JSONObject jsonObject)");
      }
   }

   /**
    * Section 18Z maps nine fields to nine preference keys. Only isCustomCC passes true as
    * parseBoolean's second argument, and the other eight pass false.
    */
   private static void loadPosConfig(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         if (jsonObject.has("18Z")) {
            JSONObject configObj = jsonObject.getJSONObject("18Z");
            boolean isCustomCC = ConfigParser.parseBoolean(configObj.optString("isCustomCC"), true);
            boolean yawOpt = ConfigParser.parseBoolean(configObj.optString("yawOpt"), false);
            boolean routeDD = ConfigParser.parseBoolean(configObj.optString("routeDD"), false);
            boolean networkOpt = ConfigParser.parseBoolean(configObj.optString("networkOpt"), false);
            boolean snrDDAndP = ConfigParser.parseBoolean(configObj.optString("snrDDAndP"), false);
            boolean beltwayDD = ConfigParser.parseBoolean(configObj.optString("beltwayDD"), false);
            boolean simpleLog = ConfigParser.parseBoolean(configObj.optString("simpleLog"), false);
            boolean detailLogW = ConfigParser.parseBoolean(configObj.optString("detailLogW"), false);
            boolean detailLogU = ConfigParser.parseBoolean(configObj.optString("detailLogU"), false);

            PreferenceHelper.putBoolean(context, "pos_custom_config_able", isCustomCC);
            PreferenceHelper.putBoolean(context, "pos_yaw_opt_able", yawOpt);
            PreferenceHelper.putBoolean(context, "pos_routingtiles_download_able", routeDD);
            PreferenceHelper.putBoolean(context, "pos_network_opt_able", networkOpt);
            PreferenceHelper.putBoolean(context, "pos_snr_download_able", snrDDAndP);
            PreferenceHelper.putBoolean(context, "pos_beltway_download_able", beltwayDD);
            PreferenceHelper.putBoolean(context, "pos_simple_log_able", simpleLog);
            PreferenceHelper.putBoolean(context, "pos_detail_log_write_able", detailLogW);
            PreferenceHelper.putBoolean(context, "pos_detail_log_upload_able", detailLogU);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadFullLinkLogConfig(Context context, JSONObject jsonObject)");
      }
   }

   private static void loadCloudSwitchConfig(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         // Section 1A3 stores five raw strings, unparsed, and readBooleanSetting interprets them
         // later in initFlags. A missing field stores an empty string, overwriting any earlier
         // value.
         if (jsonObject.has("1A3")) {
            JSONObject keyObj = jsonObject.getJSONObject("1A3");
            // 本地存储键保持编码形式，下发字段名为解码后的值
            PreferenceHelper.putString(context, "ucmxjaQ==", keyObj.optString(StringCodec.decodeKey("ucmxjaQ==")));
            PreferenceHelper.putString(context, "lZGVjY2k=", keyObj.optString(StringCodec.decodeKey("lZGVjY2k=")));
            PreferenceHelper.putString(context, "LZW1tY2k=", keyObj.optString(StringCodec.decodeKey("LZW1tY2k=")));
            PreferenceHelper.putString(context, "MRGFya0dyZWVu", keyObj.optString(StringCodec.decodeKey("MRGFya0dyZWVu")));
            PreferenceHelper.putString(context, "MT3ZlclNwZWVk", keyObj.optString(StringCodec.decodeKey("MT3ZlclNwZWVk")));
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "LCAC");
      }
   }

   /**
    * 从本地缓存读取云控开关状态
    */
   public static void initFlags(Context context) {
      if (context == null) {
         return;
      }

      firstCloudSwitch = readBooleanSetting(context, "ucmxjaQ==");
      secondCloudSwitch = readBooleanSetting(context, "LZW1tY2k=");
      thirdCloudSwitch = readBooleanSetting(context, "lZGVjY2k=");
      fourthCloudSwitch = readBooleanSetting(context, "MRGFya0dyZWVu");
      fifthCloudSwitch = readBooleanSetting(context, "MT3ZlclNwZWVk");
   }

   /**
    * Section 1A2 values are stored as raw strings, not booleans. initRequestOptRecord and
    * applyLogOptRecordConfig parse them later through readBooleanSetting.
    */
   private static void loadTbtOptrRecordConfig(Context context, JSONObject jsonObject) {
      if (jsonObject == null) {
         return;
      }

      try {
         if (jsonObject.has("1A2")) {
            JSONObject configObj = jsonObject.getJSONObject("1A2");
            String optRecord = configObj.optString("optrecord");
            String able = configObj.optString("able");
            String isFilter = configObj.optString("isFilter");

            PreferenceHelper.putString(context, "request_opt_record_able", optRecord);
            PreferenceHelper.putString(context, "log_opt_record_able", able);
            PreferenceHelper.putString(context, "log_opt_record_filter", isFilter);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "loadTbtOptrRecordControlConfig(Context context, JSONObject jsonObject)");
      }
   }

   /**
    * Stays false until initRequestOptRecord runs, and reflects only the stored value at that
    * moment.
    */
   private static volatile boolean requestOptRecordAble;

   /**
    * 初始化配置参数
    */
   public static void initRequestOptRecord(Context context) {
      if (context == null) {
         return;
      }

      requestOptRecordAble = readBooleanSetting(context, "request_opt_record_able");
   }

   /**
    * 请求时是否写进日志
    */
   public static boolean getRequestOptRecordAble() {
      return requestOptRecordAble;
   }

   /**
    * Rereads both stored strings on every call. A null context makes both flags false through
    * readBooleanSetting before setup is called.
    */
   public static void applyLogOptRecordConfig(Context context) {
      boolean isAble = readBooleanSetting(context, "log_opt_record_able");
      boolean isFilter = readBooleanSetting(context, "log_opt_record_filter");
      LogRecorder.create(NaviSettings.getNaviConfig()).setup(context, isAble, isFilter);
   }

   /**
    * Returns false for a null context, an empty key or any thrown error. Otherwise it parses the
    * stored string, which is empty when the key is absent, with false as the second argument.
    */
   private static boolean readBooleanSetting(Context context, String key) {
      try {
         if (context != null && !TextUtils.isEmpty(key)) {
            String raw = PreferenceHelper.getString(context, key, "");
            return ConfigParser.parseBoolean(raw, false);
         }
      } catch (Throwable t) {
         t.printStackTrace();
         ErrorLogger.logError(t, "AuthUtils", "GCAC)");
      }
      return false;
   }

}

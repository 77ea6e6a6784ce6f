/*
 * Static TTS state flags and synthesis-statistics settings shared across the navigation code.
 * loadStatisticsConfig reads the compose count, reporting rate and enable flag from
 * PreferenceStore, and may swap in a stored key pair. isStatisticsAllowed sends a report once the
 * count reaches the rate and answers from the last server reply.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.text.TextUtils;

public abstract class TtsStatConfig {
    public static volatile boolean ttsReady = false;

    public static volatile boolean ttsStopped;
    /**
     * 是否正在播放
     */
    public static volatile boolean ttsActive;
    public static volatile boolean ttsComposeFlag;
    public static String aliAppKey = "YTWZOVX14B7dRLAI4Y3F2PJ==";
    public static String aliSecret = "OY8c3IJs4QmINrrQNB1Y1PBW9j62rK6HeBGHTJKzG";
    /**
     * 合成次数
     */
    public static int composeCount = 0;
    /**
     * 统计比例
     */
    public static int statisticsRate = 1;
    public static boolean statisticsEnabled = false;

    /**
     * 是否可以上传TTS合成记录
     */
    private static boolean serverAccepted = false;

    /**
     * 加载阿里的key和统计配置
     */
    public static void loadStatisticsConfig(Context context) {
        composeCount = PreferenceStore.getInt3(context, "tts_compose_count", 0);
        statisticsRate = PreferenceStore.getInt3(context, "tts_statistics_rate", 1);
        statisticsEnabled = PreferenceStore.getBoolean3(context, "tts_statistics_able", false);
        // The stored pair replaces the defaults only when this flag is set and both values are
        // non-empty.
        if (PreferenceStore.getBoolean3(context, "tts_ali_able", false)) {
            final String appKey = PreferenceStore.getString3(context, "t_a_i", null);
            final String appSecret = PreferenceStore.getString3(context, "t_a_s", null);
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                aliAppKey = appKey;
                aliSecret = appSecret;
            }
        }
    }

    public static synchronized boolean isStatisticsAllowed(Context context) {
        // A report goes out only when statistics are enabled and the count has reached the rate;
        // for example, count 3 with rate 3 sends one.
        if (composeCount >= statisticsRate) {
            if (statisticsEnabled) {
                sendComposeStatistic(context);
            }
        }
        return statisticsEnabled && serverAccepted;
    }

    /**
     * 发送合成上报
     */
    private static void sendComposeStatistic(Context context) {
        try {
            // Once the server has accepted, the request carries rate 0; otherwise it carries the
            // configured rate.
            final int rate = serverAccepted ? 0 : statisticsRate;
            TaskExecutor2.getInstance().execute(new com.amap.api.navi.core.network.ComposeStatisticsRequest(context, rate,
                    new com.amap.api.navi.core.network.ResultCallback() {
                @Override
                public final void onResult(int status) {
                    // Only these four codes count as accepted; any other status turns acceptance
                    // off.
                    final boolean alreadyUploaded = status == 10019 || status == 10020 || status == 10003 || status == 40000;
                    synchronized (TtsStatConfig.class) {
                        try {
                            // The count drops by one rate and clamps at zero; for example, count 5
                            // with rate 3 becomes 2.
                            composeCount -= statisticsRate;
                            if (composeCount < 0) {
                                composeCount = 0;
                            }
                            serverAccepted = alreadyUploaded;
                        } catch (Throwable e) {
                            ErrorReporter.reportException(e, "AliTTS", "onResult");
                        }
                    }
                }
            }));
        } catch (Throwable e) {
            ErrorReporter.reportException(e, "AliTTS", "statisticsTTSCompose");
            e.printStackTrace();
        }
    }
}

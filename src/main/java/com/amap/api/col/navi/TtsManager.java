/*
 * Speaks navigation guidance through a native speech-synthesis engine, held in a process-wide
 * singleton that listens for navigation events. startEngine creates the engine and runs initTts on
 * a background executor. initTts prepares model assets, initializes the engine from a JSON config,
 * sets playback parameters, marks the engine active and replays queued texts on the main thread.
 * onGetNavigationText passes texts to the engine and queues those rejected with code 140001, while
 * synthesized audio bytes go to TtsPlayer. The flags ttsActive, guidanceOn and ttsStopped gate
 * speaking, and destroy releases the player and blocks further audio.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.amap.api.navi.SimpleNaviListener;
import com.amap.api.navi.TTSPlayListener;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsManager extends SimpleNaviListener {

    /**
     * Created lazily under the class lock in getInstance; context arguments after the first call
     * are ignored.
     */
    private static TtsManager instance;

    private Context appContext;
    private NativeNui nui;

    private boolean ttsActive = false;
    private boolean guidanceOn = true;
    /**
     * Volatile because the engine callbacks and the main-thread drain read it while destroy and
     * startEngine write it.
     */
    private volatile boolean ttsStopped = false;
    private boolean ttsNewEnabled = true;
    private TtsPlayer ttsPlayer;
    /**
     * Thread-safe queue: texts rejected with 140001 wait here until initialization succeeds and
     * the main-thread runnable drains them in arrival order.
     */
    private LinkedBlockingQueue<String> pendingTexts = new LinkedBlockingQueue<>();

    private TtsManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.ttsPlayer = new TtsPlayer(this.appContext);
        // Read from preferences "tts_new_able", defaulting to true; when false, startEngine never
        // creates the engine.
        this.ttsNewEnabled = PreferenceStore.getBoolean3(context, "tts_new_able", true);
    }

    public static synchronized TtsManager getInstance(Context context) {
        if (instance == null) {
            instance = new TtsManager(context);
        }
        return instance;
    }

    @Override
    public void onArriveDestination() {
        try {
            boolean allowed = TtsConfig2.isStatisticsAllowed(this.appContext);
            if (!allowed) {
                return;
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onEndEmulatorNavi() {
        try {
            boolean allowed = TtsConfig2.isStatisticsAllowed(this.appContext);
            if (!allowed) {
                return;
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onGetNavigationText(int i, String s) {
        // Type 4 texts pass even while guidance is paused; type 5 with guidance on cancels current
        // speech instead of speaking.
        if (guidanceOn || i == 4) {
            if (5 == i) {
                stopTts();
            } else {
                // Texts that are empty or only whitespace are dropped.
                if (TextUtils.isEmpty(s.trim())) {
                    return;
                }
                if (ttsActive && nui != null) {
                    if (!TtsConfig2.isStatisticsAllowed(this.appContext)) {
                        ttsPlayer.currentText = s;

                        String section = s;
                        // Wraps the text in SSML that marks 少 with pinyin "shao3". For example,
                        // "少走500米" becomes "<speak><phoneme alphabet="py"
                        // ph="shao3">少</phoneme>走500米</speak>".
                        if (s.contains("少走")) {
                            String pinyin = "shao3";
                            section = "<speak>" + s.replace("少走",
                                    "<phoneme alphabet=\"py\" ph=\"" + pinyin + "\">少</phoneme>走") + "</speak>";
                        }

                        int result = nui.startTts("1", "101", section);

                        // engine not ready yet: keep the text for later
                        if (result == 140001) {
                            pendingTexts.add(section);
                        }
                    }

                    // Counted for every non-blank text that reaches an active engine, whether
                    // synthesized or not; destroy saves the count.
                    TtsConfig2.composeCount++;
                }
            }
        }
    }

    /**
     * Builds the engine's JSON configuration. A JSONException stops adding further keys, but the
     * partly filled object is still returned.
     */
    private String buildConfigJson(String deviceId) {
        JSONObject config = new JSONObject();
        try {
            config.put("url", "wss://nls-gateway-inner.aliyuncs.com:443/ws/v1");
            config.put(StringDecoder.decode("IYWtfaWQ="), StringDecoder.decode(TtsConfig2.encodedPrimaryValue));
            config.put(StringDecoder.decode("MYWtfc2VjcmV0"), StringDecoder.decode(TtsConfig2.encodedSecondaryValue));
            config.put(StringDecoder.decode("MYXBwX2tleQ=="), StringDecoder.decode("MMWFkM2JmOGE="));
            config.put(StringDecoder.decode("Mc2RrX2NvZGU="), StringDecoder.decode("QbnVpX3Nka19pbmM="));
            config.put(StringDecoder.decode("IdG9rZW4="), StringDecoder.decode("SODY5NWE1NzI3NGEzNGY1NjljNDE5MmQyN2QyMjllZmU="));

            // targetHost is added only when hostMode equals 1.
            if (1 == TtsConfig.hostMode) {
                config.put("targetHost", TtsConfig.targetHost);
            }

            config.put("device_id", deviceId);
            config.put("workspace", CommonUtils.getModelPath(this.appContext));
            config.put("mode_type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return config.toString();
    }

    private void initTts() {
        try {
            String deviceId = DeviceIdProvider.getDeviceId(this.appContext);
            // Without a device id the engine is never initialized, so ttsActive stays false and
            // texts are neither spoken nor queued.
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }

            final String version = nui.GetVersion();
            // Assets are copied only when the engine version differs from the stored one. The
            // version is stored only after a successful copy, so a failed copy is retried on the
            // next start.
            if (!TextUtils.equals(version, PreferenceStore.getString3(this.appContext, "tts_version", null))) {
                System.currentTimeMillis();
                boolean copied = CommonUtils.copyAssetsData(this.appContext);
                if (copied) {
                    PreferenceStore.putString2(this.appContext, "tts_version", version);
                }
            }

            INativeTtsCallback callback = new INativeTtsCallback() {
                @Override
                public void onTtsEventCallback(TtsEvent event, String s, int i) {
                    // Playback starts when the engine reports the start of a synthesis; the audio
                    // itself arrives through onTtsDataCallback.
                    if (event == TtsEvent.TTS_EVENT_START) {
                        ttsPlayer.start();
                    }
                }

                @Override
                public void onTtsVolCallback(int i) {
                }

                @Override
                public void onTtsDataCallback(String s, int i, byte[] bytes) {
                    // Empty chunks, and all chunks after destroy, are not passed to the player.
                    if (bytes != null && bytes.length > 0 && !ttsStopped) {
                        ttsPlayer.enqueue(bytes);
                    }
                }
            };

            String configJson = buildConfigJson(deviceId);
            int ret = nui.tts_initialize(callback, configJson, Constants.LogLevel.LOG_LEVEL_ERROR, false);

            // On a nonzero return the engine is released and ttsActive stays false.
            if (ret != 0) {
                nui.getparamTts("error_msg");
                nui.tts_release();
                // force the assets to be copied again on the next start
                if (140900 == ret || 140902 == ret) {
                    PreferenceStore.putString2(this.appContext, "tts_version", null);
                }
            } else {
                // If destroy ran during initialization, the engine is configured no further and
                // never marked active.
                if (ttsStopped) {
                    return;
                }

                nui.setparamTts("debug_level", "4");
                nui.setparamTts("mode_type", "0");
                nui.setparamTts("volume", "2.6");
                nui.setparamTts("encode_type", "pcm");

                ttsActive = true;

                // The queue is drained on the main thread under the class lock, in arrival order,
                // unless ttsStopped was set in the meantime.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (TtsManager.class) {
                            if (ttsStopped) {
                                return;
                            }

                            String text;
                            while ((text = pendingTexts.poll()) != null) {
                                String taskId = "1";
                                String apiKey = "101";
                                nui.startTts(taskId, apiKey, text);
                            }
                        }
                    }
                });
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * After a successful initialization, a call only clears ttsStopped so audio flows again.
     * Otherwise, when the new engine is enabled, it creates the engine and initializes it off the
     * calling thread.
     */
    public final void startEngine() {
        if (ttsActive) {
            ttsStopped = false;
            return;
        }

        if (ttsNewEnabled) {
            ttsStopped = false;
            TtsConfig2.loadStatisticsConfig(this.appContext);
            nui = new NativeNui(Constants.ModeType.MODE_TTS);
            BackgroundTask task = new BackgroundTask() {
                @Override
                public final void runTask() {
                    initTts();
                }
            };
            TaskExecutor2.getInstance().execute(task);
        }
    }

    private void stopTts() {
        // The engine is cancelled only once it is active; the player is stopped in every case.
        if (ttsActive && nui != null) {
            nui.cancelTts("");
        }
        ttsPlayer.stop();
    }

    public final void pauseGuidance() {
        // Pausing also silences speech already playing; type-4 texts still get through.
        guidanceOn = false;
        stopTts();
    }

    public final void resumeGuidance() {
        guidanceOn = true;
    }

    public final synchronized void destroy() {
        try {
            ttsPlayer.release();
            // Setting ttsStopped makes later audio chunks and any pending main-thread drain do
            // nothing.
            ttsStopped = true;

            PreferenceStore.putInt2(this.appContext, "tts_compose_count", TtsConfig2.composeCount);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public final boolean isPlaying() {
        // True only when the player exists and TtsPlayer.isListenDuringCall() returns true.
        return ttsPlayer != null && TtsPlayer.isListenDuringCall();
    }

    public final void setPlayerPaused(boolean paused) {
        if (ttsPlayer != null) {
            ttsPlayer.setListenDuringCall(paused);
        }
    }

    public final void setPlayerVolume(int volume) {
        if (ttsPlayer != null) {
            ttsPlayer.setVolumeMode(volume);
        }
    }

    public final void addPlayListener(TTSPlayListener listener) {
        ttsPlayer.addListener(listener);
    }

    public final void removePlayListener(TTSPlayListener listener) {
        ttsPlayer.removeListener(listener);
    }
}

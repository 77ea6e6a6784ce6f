/*
 * Plays synthesized speech as 16 kHz mono 16-bit PCM chunks through one shared AudioTrack. Callers
 * enqueue byte arrays and call start, which schedules a TtsPlayTask. That task drains the queue
 * and requests focus before the first chunk of each utterance. It writes to the track and abandons
 * focus once nothing has been written for over 300 ms. stop clears the queue, stops the track and
 * abandons focus. Listeners get onPlayStart from start and onPlayEnd when focus is abandoned.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.amap.api.navi.TTSPlayListener;
import com.autonavi.amap.navicore.AMapNaviCoreManager;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class TtsPlayer implements AudioManager.OnAudioFocusChangeListener {

    /**
     * 延迟关闭音频焦点的超时时间，单位毫秒
     */
    private static final long FOCUS_CLOSE_DELAY = 300;
    /**
     * 唤醒播放任务的锁
     */
    private static final Object lock = new Object();
    /**
     * 通话中继续听导航
     */
    private static boolean listenDuringCall;
    /**
     * 音量模式，1：使用导航语音的音频属性
     */
    private static int volumeMode;
    /**
     * Static, so every player shares one track; the play task rebuilds it on the music or
     * voice-call stream, depending on whether focus was granted.
     */
    private static AudioTrack audioTrack;
    private final String logTag = "TtsPlayer";
    /**
     * 最后写入时间
     */
    private long lastWriteTime = 0;
    private Context context;
    private AudioManager audioManager;
    /**
     * 标识TTS是否播放
     */
    public boolean playing = true;
    /**
     * TTS任务是否活动中
     */
    private boolean trackActive = false;
    /**
     * 当前是否正在写数据到音轨
     */
    private boolean writing = false;
    private final List listeners = new CopyOnWriteArrayList();
    private BlockingQueue audioQueue = new LinkedBlockingQueue();
    /**
     * 当前播报内容
     */
    public String currentText;
    private AudioFocusRequest focusRequest;

    public TtsPlayer(Context ctx) {
        context = ctx;
        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Both settings are static, so each new player overwrites what earlier players loaded.
        listenDuringCall = NaviPrefs.getBoolSettingOr(context, "LISTEN_TO_VOICE_DURING_CALL", false);
        volumeMode = NaviPrefs.getIntSetting(context, "MUSIC_VOLUME_MODE", 0);
    }

    public static boolean isListenDuringCall() {
        return listenDuringCall;
    }

    private static AudioTrack createAudioTrack(int streamType) {
        // Uses the minimum buffer for 16000 Hz mono 16-bit PCM in stream mode, so write blocks
        // until the track has room.
        final int minBufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        return new AudioTrack(streamType, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
    }

    /**
     * 获取请求焦点的类型
     */
    private static int getAudioStreamType() {
        // Returns a focus-gain constant: full transient focus only on Android O and later with
        // volume mode 1, and otherwise transient focus that allows ducking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (volumeMode == 1) {
                return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
            }
        }
        return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
    }

    /**
     * 获取旧版请求焦点时的音频流类型
     *
     * @return 通话中继续听导航时：0，其他：3
     */
    private static int getFocusGain() {
        // Before Android O, requestFocus passes this as the stream type, so 0 selects
        // STREAM_VOICE_CALL and 3 selects STREAM_MUSIC.
        if (listenDuringCall) {
            return 0;
        }
        return 3;
    }

    private static void releaseTrack() {
        if (audioTrack != null) {
            // Unplayed data is dropped, and the shared reference is cleared so the play task
            // builds a new track on next use.
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * 播放完毕后释放音频焦点并通知监听
     */
    private void abandonFocus() {
        // The writing flag turns repeat calls into no-ops, so repeated idle checks fire onPlayEnd
        // only once until a new focus request lets another chunk be written.
        if (writing) {
            try {
                writing = false;
                TtsStatConfig.ttsActive = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                } else {
                    audioManager.abandonAudioFocus(this);
                }
                for (TTSPlayListener item : (List<TTSPlayListener>) listeners) {
                    item.onPlayEnd(currentText);
                }

                // Type 3 marks the end of playback in the operation record; start records type 2
                // with the text.
                if (AuthUtils.getRequestOptRecordAble() || NaviEngine.isInnerOptRecordEnabled()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AMapNaviCoreManager.recordTbtOptMsg(System.currentTimeMillis(), 5, 4, jsonObject.toString());
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e, "AliTTS", "abandonAudioFocus");
            }
        }
    }

    protected final void setVolumeMode(int mode) {
        if (context == null) {
            return;
        }
        // The shared mode takes effect at the next focus request, and the value is also persisted.
        volumeMode = mode;
        NaviPrefs.setMusicVolumeMode(context, mode);
    }

    protected final void setListenDuringCall(boolean authorized) {
        if (context == null) {
            return;
        }
        listenDuringCall = authorized;
        NaviPrefs.setListenToVoiceDuringCall(context, authorized);
    }

    public final void addListener(TTSPlayListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 添加TTS
     */
    public final void enqueue(byte[] data) {
        audioQueue.add(data);
        notifyWriter();
    }

    public final int requestFocus() {
        // Stays 0 if building or requesting throws; 0 equals AUDIOFOCUS_REQUEST_FAILED, which the
        // play task treats as a refusal.
        int result = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final int streamType = getAudioStreamType();
                NaviStub.init();
                final AudioFocusRequest.Builder audioAttributes = AudioFocusBuilderFactory.createFocusRequestBuilder(streamType);
                focusRequest = null;
                if (volumeMode == 1) {
                    audioAttributes.setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build());
                }
                focusRequest = audioAttributes.setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(this).build();
                result = audioManager.requestAudioFocus(focusRequest);
            } else {
                result = audioManager.requestAudioFocus(this, getFocusGain(), getAudioStreamType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final void removeListener(TTSPlayListener listener) {
        listeners.remove(listener);
    }

    /**
     * 打开新的播报任务
     */
    public final void start() {
        playing = true;
        if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
        }
        synchronized (this) {
            // Schedules only when no task is active; the task's finally block clears the flag and
            // reschedules if start ran while the task was ending.
            if (!trackActive) {
                TaskExecutor2.getInstance().execute(new TtsPlayTask());
                trackActive = true;
            }
        }
        TtsStatConfig.ttsActive = true;
        if (AuthUtils.getRequestOptRecordAble() || NaviEngine.isInnerOptRecordEnabled()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", 2);
                jsonObject.put("text", currentText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AMapNaviCoreManager.recordTbtOptMsg(System.currentTimeMillis(), 5, 4, jsonObject.toString());
        }
        for (TTSPlayListener item : (List<TTSPlayListener>) listeners) {
            item.onPlayStart(currentText);
        }
    }

    public final void stop() {
        //结束任务
        playing = false;

        //停止音轨
        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.stop();
        }

        // Pending chunks are discarded so a stopped utterance does not resume.
        audioQueue.clear();

        //立即断开焦点
        abandonFocus();
        // Wakes a waiting play task so it rechecks playing and leaves its loop.
        notifyWriter();
    }

    public final void release() {
        // Also releases the shared track; a later start lets the play task create a new one.
        stop();
        releaseTrack();
        listeners.clear();
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Only a transient loss stops playback, and only when listening during calls is off;
            // other changes leave playback running.
            if (!listenDuringCall) {
                stop();
            }
        }
    }

    private static void notifyWriter() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 在播放TTS的任务
     */
    private final class TtsPlayTask extends NetworkTask {
        /**
         * 当前音轨是否为通话音频流
         */
        private boolean trackStarted = false;

        /**
         * 播报处理
         */
        @Override
        public final void runTask() {
            // Set only when the loop exits because playing went false, not on a throw, so only a
            // normal exit can reschedule.
            boolean finished = false;
            try {
                if (audioTrack == null) {
                    audioTrack = createAudioTrack(AudioManager.STREAM_MUSIC);
                }
                startTrack(audioTrack);
                while (playing) {
                    final byte[] data = (byte[]) audioQueue.poll();
                    if (data == null) {
                        //超过300ms未写入数据，认为已经完成播放
                        if ((System.currentTimeMillis() - lastWriteTime) > FOCUS_CLOSE_DELAY) {
                            // For example, a last write at 1000 ms keeps focus until a poll after
                            // 1300 ms still finds the queue empty.
                            abandonFocus();
                        }
                        // Until abandonFocus clears ttsActive, the loop keeps polling; after that
                        // it waits on the lock until enqueue or stop wakes it.
                        if (!TtsStatConfig.ttsActive) {
                            synchronized (lock) {
                                try {
                                    lock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (!writing) {
                            final int focusGranted = requestFocus();
                            if (focusGranted == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                                // When focus is refused but listening during calls is allowed,
                                // playback moves to a voice-call stream track instead of stopping.
                                if (listenDuringCall) {
                                    if (!trackStarted || audioTrack == null) {
                                        releaseTrack();
                                        audioTrack = createAudioTrack(AudioManager.STREAM_VOICE_CALL);
                                        trackStarted = true;
                                        startTrack(audioTrack);
                                    }
                                    writing = true;
                                } else {
                                    // Otherwise stop clears the queue and playing, so this chunk
                                    // is not written and the loop ends.
                                    writing = false;
                                    stop();
                                }
                            } else {
                                // With focus granted, a voice-call track left from an earlier
                                // refusal is replaced by a music-stream track.
                                if (trackStarted || audioTrack == null) {
                                    releaseTrack();
                                    audioTrack = createAudioTrack(AudioManager.STREAM_MUSIC);
                                    trackStarted = false;
                                    startTrack(audioTrack);
                                }
                                writing = true;
                            }
                        }
                        if (writing) {
                            if (audioTrack != null) {
                                audioTrack.write(data, 0, data.length);
                                // Each write restarts the 300 ms idle timer that decides when
                                // focus is given back.
                                lastWriteTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
                finished = true;
            } catch (Throwable e) {
                // A throw leaves finished false, so the finally block does not reschedule even
                // while playing is true.
                ErrorReporter.reportException(e, "AliTTS", "playTTS");
            } finally {
                // Runs however the loop ends, so start can schedule a fresh task; if start ran
                // while the loop was ending normally, the fresh task is scheduled here.
                TtsStatConfig.ttsActive = false;
                synchronized (TtsPlayer.this) {
                    trackActive = false;
                    if (finished && playing) {
                        TaskExecutor2.getInstance().execute(new TtsPlayTask());
                        trackActive = true;
                    }
                }
            }
        }

        private void startTrack(AudioTrack audioTrack) {
            if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.play();
            }
        }
    }
}

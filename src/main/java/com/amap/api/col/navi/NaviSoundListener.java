/*
 * Listens to navigation events from the AMapNavi singleton and passes the ones the screen uses on
 * to an LbsNaviView2, and plays short ring sounds from the app's assets. The constructor registers
 * this object as both a navigation listener and a parallel road listener, and release() must be
 * called to unregister it and free its sound pools. A ring request goes from onPlayRing to
 * playSound, which lazily builds a SoundPool and a SoundLoader; the loader loads the asset and
 * plays it once the pool reports that loading has finished. Callbacks with empty bodies ignore
 * their events.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;

import java.io.IOException;

public final class NaviSoundListener implements MyNaviListener, ParallelRoadListener {
    /**
     * The application context rather than the caller's context is stored, so a long-lived listener
     * keeps no reference to the caller; it is also used to open the ring assets.
     */
    private Context appContext;
    private LbsNaviView2 callback;
    /**
     * Created on the first ring and reused; the SoundLoader loads every ring into this pool.
     */
    private SoundPool loadPool;
    private AMapNavi navi;
    /**
     * Set in onLoadComplete to the pool that reported a finished load, so release() can free it.
     */
    private SoundPool playPool;
    private SoundLoader soundLoader;

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public final void hideCross() {
    }

    @Override
    public final void hideLaneInfo() {
    }

    @Override
    public final void hideModeCross() {
    }

    @Override
    public final void onArrivedWayPoint(int i) {
    }

    @Override
    public final void onCalculateRouteFailure(int i) {
    }

    @Override
    public final void onCalculateRouteSuccess(int[] iArr) {
    }

    @Override
    public final void onGetNavigationText(int i, String str) {
    }

    @Override
    public final void onGpsOpenStatus(boolean z) {
    }

    @Override
    public final void onGpsSignalWeak(boolean z) {
    }

    @Override
    public final void onInitNaviFailure() {
    }

    @Override
    public final void onInitNaviSuccess() {
    }

    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfoArr) {
    }

    @Override
    public final void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public final void onReCalculateRouteForYaw() {
    }

    @Override
    public final void onStopNavi() {
    }

    @Override
    public final void onTrafficStatusUpdate() {
    }

    @Override
    public final void onUpdateNaviPath() {
    }

    @Override
    public final void onUpdateTmcStatus(NaviCongestionInfo naviCongestionInfo) {
    }

    @Override
    public final void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo[] aMapLaneInfoArr, byte[] bArr, byte[] bArr2) {
    }

    @Override
    public final void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public final void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public final void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public final void updateBackupPath(NaviPath[] naviPathArr) {
    }

    @Override
    public final void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfoArr) {
    }

    @Override
    public final void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo2, int i) {
    }

    /**
     * Registration errors are only printed; if getInstance throws, navi stays null and release()
     * then skips unregistering.
     */
    public NaviSoundListener(Context context, LbsNaviView2 lbsNaviView2) {
        this.appContext = context.getApplicationContext();
        this.callback = lbsNaviView2;
        try {
            this.navi = AMapNavi.getInstance(this.appContext);
            this.navi.addAMapNaviListener(this);
            this.navi.addParallelRoadListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pool with at most 5 streams on stream type 3 (AudioManager.STREAM_MUSIC) and a
     * quality value of 5. Loading is asynchronous, so nothing plays here; playback starts in
     * SoundLoader.onLoadComplete. Any exception is printed and that ring stays silent.
     */
    private void playSound(final Context context, String str) {
        try {
            if (this.loadPool == null) {
                this.loadPool = new SoundPool(5, 3, 5);
            }
            if (this.soundLoader == null) {
                this.soundLoader = new SoundLoader();
            }
            // Re-attaches the same loader on every call, so the completion callback is in place
            // before the load below starts.
            this.loadPool.setOnLoadCompleteListener(this.soundLoader);
            this.soundLoader.loadSound(context, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees both pools and clears the loader, then unregisters from navi so no further events
     * reach the view. A later ring would build a new pool and loader from scratch.
     */
    public final void release() {
        if (this.loadPool != null) {
            this.loadPool.release();
            this.loadPool = null;
        }
        if (this.playPool != null) {
            this.playPool.release();
            this.playPool = null;
        }
        if (this.navi != null) {
            this.navi.removeAMapNaviListener(this);
            this.navi.removeParallelRoadListener(this);
        }
        this.soundLoader = null;
    }

    @Override
    public final void onArriveDestination() {
        // Reaching the destination and the end of emulated navigation both end in the same view
        // call.
        this.callback.onArrivedEnd();
    }

    @Override
    public final void onEndEmulatorNavi() {
        this.callback.onArrivedEnd();
    }

    @Override
    public final void onGetNavigationText(String str) {
    }

    @Override
    public final void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        this.callback.updateSpeed(aMapNaviLocation);
    }

    @Override
    public final void onNaviInfoUpdate(NaviInfo naviInfo) {
        this.callback.updateNotAvoidInfo(naviInfo);
    }

    @Override
    public final void onPlayRing(int i) {
        // No ring plays while mute mode is on (set through NaviPrefs.setMuteMode) or while the
        // view reports custom view options.
        if (!AmapRouteActivity.isMuteMode && !this.callback.hasCustomViewOptions()) {
            String str;
            // Code 1 skips the switch and plays the reroute sound below; 100 to 103 pick their own
            // asset, with 102 and 103 sharing one file, and any other code returns without sound.
            if (i != 1) {
                switch (i) {
                    case 100:
                        str = "ring/navi_warning.ogg";
                        playSound(this.appContext, str);
                        return;
                    case 101:
                        str = "ring/camera.ogg";
                        playSound(this.appContext, str);
                        return;
                    case 102:
                    case 103:
                        str = "ring/edog_dingdong.mp3";
                        playSound(this.appContext, str);
                        return;
                    default:
                        return;
                }
            }
            str = "ring/autoreroute.ogg";
            playSound(this.appContext, str);
        }
    }

    @Override
    public final void onSelectRouteId(int i) {
        // Offsets the selected route id by 12 into the view's defaultZoom, so id 0 gives 12 and id
        // 2 gives 14.
        this.callback.defaultZoom = i + 12;
    }

    @Override
    public final void onStartNavi(int i) {
        // The navigation type value is passed through to the view unchanged.
        this.callback.onNaviStart(i);
    }

    @Override
    public final void onUpdateGpsSignalStrength(int i) {
        this.callback.setGpsStatus(i);
    }

    @Override
    public final void notifyParallelRoad(int i) {
    }

    @Override
    public final void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        // A failed calculation calls the view's onStart, while a successful one resets the map
        // show mode and then calls onStop.
        this.callback.onStart();
    }

    @Override
    public final void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        this.callback.resetMapShowMode();
        this.callback.onStop();
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfoArr) {
    }

    /**
     * The single-object InnerNaviInfo callback is forwarded, while the array form above is
     * ignored.
     */
    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {
        this.callback.updateNaviInfo(innerNaviInfo);
    }

    @Override
    public final void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        this.callback.showRouteNotify(aMapNaviRouteNotifyData);
    }

    @Override
    public final void notifyParallelRoad(AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {
        this.callback.updateParallelRoadStatus(aMapNaviParallelRoadStatus);
    }

    @Override
    public final void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfoArr) {
        this.callback.updateServiceArea(aMapServiceAreaInfoArr);
    }

    @Override
    public final void onSuggestChangePath(long j, long j2, int i, String str) {
        this.callback.showSuggestChangePath(j, j2, i, str);
    }

    // Loads a ring asset and plays each sound once its loading completes.
    final class SoundLoader implements SoundPool.OnLoadCompleteListener {
        /**
         * Id returned by the most recent load call; -1 until the first load succeeds.
         */
        private int soundId = -1;

        /**
         * The asset descriptor is closed by try-with-resources once load returns. A missing asset
         * throws IOException, which is printed, so no load completes and nothing plays.
         */
        public final void loadSound(Context context, String str) {
            try (AssetFileDescriptor afd = context.getAssets().openFd(str)) {
                this.soundId = NaviSoundListener.this.loadPool.load(afd, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onLoadComplete(SoundPool soundPool, int i, int i2) {
            // Records the reporting pool for release(), whether or not the load succeeded.
            NaviSoundListener.this.playPool = soundPool;
            // Plays the reported sampleId i only when status i2 is 0 (success). Playback
            // uses full left and right volume, priority 1, no loop (0) and normal rate (1.0).
            if (i2 == 0) {
                soundPool.play(i, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        }
    }
}

/*
 * Passes navigation events to registered listeners on the Android main thread. A sender posts a
 * Message whose what code selects the event and whose obj, arg1 or data carry the payload,
 * sometimes packed into a NaviMessagePayload. handleMessage casts that payload and calls the
 * matching callback on each listener, in the order the listeners were added. The listener lists
 * belong to one shared instance: getInstance creates it lazily, and destroy empties the lists and
 * drops queued messages. A failure in one listener is caught for that listener alone, while a bad
 * payload is caught around the whole switch and reported.
 */
package com.amap.api.col.navi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.navi.AMapNaviDriveListener;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviTravelListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveComfort;
import com.amap.api.navi.model.AMapNaviDriveEvent;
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
import com.autonavi.ae.pos.LocParallelRoads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bound to the main looper, so handleMessage runs on the main thread whichever thread posted the
 * message. The listener lists are plain ArrayLists that are read there without any locking.
 */
public final class NaviMessageDispatcher extends Handler {
    /**
     * Together with the synchronized getInstance, volatile makes sure a reader sees a fully built
     * dispatcher. destroy resets the field to null, so the next getInstance builds a new
     * dispatcher with empty lists.
     */
    private static volatile NaviMessageDispatcher instance;
    /**
     * Only code 6 reads this list, and it reads it after the navi listeners have been called.
     */
    private final List parallelRoadListeners = new ArrayList();
    /**
     * Main listener list, called for almost every code in handleMessage. Some codes reach only
     * members that implement a narrower interface.
     */
    private final List naviListeners = new ArrayList();
    /**
     * Read for codes 18, 19 and 20, after the navi listeners. Code 64 notifies only this list.
     */
    private final List aimlessModeListeners = new ArrayList();
    /**
     * Holds the last level received with code 36. Until the first such message it holds the STRONG
     * value, so nothing counts as weak yet.
     */
    int gpsSignalLevel = GpsStrength.STRONG.value();
    private final List customListeners = new ArrayList();
    private final List pendingEvents = new ArrayList();

    private NaviMessageDispatcher() {
        // Passing the main looper ties every message to the UI thread's queue, wherever it was
        // posted from.
        super(Looper.getMainLooper());
    }

    /**
     * Untyped holder for events that carry more than one value, so the meaning of each slot
     * depends on the code. Code 4 puts two byte arrays in first and second and an AMapLaneInfo
     * array in third. Code 37 puts two camera infos in first and second and an int-like value in
     * third.
     */
    static final class NaviMessagePayload {
        public Object first;
        public Object second;
        public Object third;
    }

    /**
     * The method is synchronized, so two threads that race on the first call get the same
     * instance.
     */
    public static synchronized NaviMessageDispatcher getInstance() {
        if (instance == null)
            instance = new NaviMessageDispatcher();
        return instance;
    }

    /**
     * Removing a listener that was never added, or null, leaves the list unchanged.
     */
    public final void removeAimlessModeListener(AimlessModeListener listener) {
        aimlessModeListeners.remove(listener);
    }

    /**
     * Skips a listener that is already present by equals. Unlike the other add methods it has no
     * null check, so it can store one null entry.
     */
    public final void addCustomListener(EmptyMarker listener) {
        if (!customListeners.contains(listener))
            customListeners.add(listener);
    }

    /**
     * Ignores both duplicates (by equals) and null. A listener is therefore called at most once
     * per event, however often it is added.
     */
    public final void addNaviListener(AMapNaviListener listener) {
        if (naviListeners.contains(listener))
            return;
        if (listener != null)
            naviListeners.add(listener);
    }

    /**
     * Same rules as addNaviListener: duplicates and null are ignored.
     */
    public final void addAimlessModeListener(AimlessModeListener listener) {
        if (aimlessModeListeners.contains(listener))
            return;
        if (listener != null)
            aimlessModeListeners.add(listener);
    }

    /**
     * Afterwards a caller that kept a reference still holds a working handler with empty lists.
     * getInstance will hand out a different object.
     */
    public final void destroy() {
        try {
            naviListeners.clear();
            parallelRoadListeners.clear();
            aimlessModeListeners.clear();
            // A null token removes every pending message and callback of this handler, so events
            // queued before destroy are never delivered.
            removeCallbacksAndMessages(null);
            instance = null;
            return;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return;
    }

    /**
     * Duplicates and null are ignored, so each parallel-road listener is called once per code 6
     * event.
     */
    public final void addParallelRoadListener(ParallelRoadListener listener) {
        if (parallelRoadListeners.contains(listener))
            return;
        if (listener != null)
            parallelRoadListeners.add(listener);
    }

    public final void removeCustomListener(EmptyMarker listener) {
        customListeners.remove(listener);
    }

    /**
     * The add methods refuse duplicates, so a single remove fully unregisters a listener.
     */
    public final void removeNaviListener(AMapNaviListener listener) {
        naviListeners.remove(listener);
    }

    public final void removeParallelRoadListener(ParallelRoadListener listener) {
        parallelRoadListeners.remove(listener);
    }

    /**
     * Codes with no case fall to default and are dropped. Each listener call has its own try, so
     * one throwing listener does not stop the others. Most casts and unboxings of the payload sit
     * outside those inner trys. A wrong payload type, or a null Integer or Boolean, therefore
     * reaches the outer catch and is reported, and no listener gets the event.
     */
    @Override
    public final void handleMessage(Message message) {
        try {
            // Kept as a local so the cases that accept a null payload can test it before casting.
            Object obj = message.obj;
            switch (message.what) {
                default:
                    break;

                case 1:
                    // '\001'
                    NaviInfo naviInfo = (NaviInfo) obj;
                    // Listeners are called in the order they were added. The list is iterated
                    // live: adding or removing a listener inside a callback can end the loop
                    // early, or make the next step throw into the outer catch.
                    for (Iterator<AMapNaviListener> iterator = naviListeners.iterator(); iterator.hasNext(); ) {
                        AMapNaviListener listener = iterator.next();
                        try {
                            listener.onNaviInfoUpdate(naviInfo);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    break;

                case 2:
                    // '\002'
                    AMapNaviCross amapNaviCross = (AMapNaviCross) message.obj;
                    for (Iterator<AMapNaviListener> iterator = naviListeners.iterator(); iterator.hasNext(); ) {
                        AMapNaviListener listener = iterator.next();
                        try {
                            listener.showCross(amapNaviCross);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    // Hide events carry no payload, so message.obj is not read here.
                    for (Iterator<AMapNaviListener> iterator = naviListeners.iterator(); iterator.hasNext(); ) {
                        AMapNaviListener listener = iterator.next();
                        try {
                            listener.hideCross();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    NaviMessagePayload laneInfoMsg = null;
                    laneInfoMsg = (NaviMessagePayload) message.obj;
                    // The slots are unpacked as colors, border colors, lanes, but showLaneInfo
                    // takes the lanes first, then the two color arrays.
                    byte[] backgroundColors = (byte[]) laneInfoMsg.first;
                    byte[] backgroundBorderColors = (byte[]) laneInfoMsg.second;
                    AMapLaneInfo[] laneInfoArray = (AMapLaneInfo[]) laneInfoMsg.third;

                    for (Iterator<AMapNaviListener> iterator3 = naviListeners.iterator(); iterator3.hasNext(); ) {
                        AMapNaviListener nextNaviListener = iterator3.next();
                        try {
                            nextNaviListener.showLaneInfo(
                                    laneInfoArray,
                                    backgroundColors,
                                    backgroundBorderColors
                            );
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 5:
                    for (Iterator<AMapNaviListener> iterator = naviListeners.iterator(); iterator
                            .hasNext(); ) {
                        AMapNaviListener listener = iterator.next();
                        try {
                            listener.hideLaneInfo();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    break;
                case 6: // '\006'
                    LocParallelRoads locParallelRoads = (LocParallelRoads) message.obj;
                    // Status is fixed at 0. Both flags are copied from the positioning result.
                    AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus = new AMapNaviParallelRoadStatus();
                    aMapNaviParallelRoadStatus.setStatus(0);
                    aMapNaviParallelRoadStatus
                            .setmParallelRoadStatusFlag(locParallelRoads.nFlag);
                    aMapNaviParallelRoadStatus
                            .setmElevatedRoadStatusFlag(locParallelRoads.hwFlag);
                    // Navi listeners receive only the parallel-road flag as an int, and they are
                    // called first. ParallelRoadListener members then receive the whole status
                    // object, which also carries the elevated-road flag.
                    int i = locParallelRoads.nFlag;
                    Iterator roadIterator = naviListeners.iterator();
                    do {
                        if (!roadIterator.hasNext())
                            break;
                        AMapNaviListener naviListener = (AMapNaviListener) roadIterator.next();
                        try {
                            naviListener.notifyParallelRoad(i);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    roadIterator = parallelRoadListeners.iterator();
                    do {
                        if (!roadIterator.hasNext())
                            break;
                        ParallelRoadListener roadListener = (ParallelRoadListener) roadIterator.next();
                        try {
                            roadListener.notifyParallelRoad(aMapNaviParallelRoadStatus);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 8: // '\b'
                    // A null obj casts to a null array without error, and listeners receive it as
                    // null.
                    AMapServiceAreaInfo aMapServiceAreaInfo[] = (AMapServiceAreaInfo[]) message.obj;
                    Iterator serviceAreaIterator = naviListeners.iterator();
                    do {
                        if (!serviceAreaIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) serviceAreaIterator.next();
                        try {
                            l.onServiceAreaUpdate(aMapServiceAreaInfo);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 9: // '\t'
                    // A value of 2 calls onEndEmulatorNavi and 1 calls onArriveDestination. Any
                    // other value notifies no one.
                    int arrivedInfo = (Integer) message.obj;
                    if (arrivedInfo == 2) {
                        Iterator endIterator = naviListeners.iterator();
                        do {
                            if (!endIterator.hasNext())
                                break;
                            AMapNaviListener l = (AMapNaviListener) endIterator.next();
                            try {
                                l.onEndEmulatorNavi();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        } while (true);
                    } else if (arrivedInfo == 1) {
                        Iterator arriveIterator = naviListeners.iterator();
                        do {
                            if (!arriveIterator.hasNext())
                                break;
                            AMapNaviListener l = (AMapNaviListener) arriveIterator.next();
                            try {
                                l.onArriveDestination();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        } while (true);
                    }
                    break;

                case 10: // '\n'
                    // The waypoint index is forwarded exactly as sent. A null obj fails on
                    // unboxing before any listener is called.
                    int arrivedWayPointIndex = (Integer) message.obj;
                    Iterator wayPointIterator = naviListeners.iterator();
                    do {
                        if (!wayPointIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) wayPointIterator.next();
                        try {
                            l.onArrivedWayPoint(arrivedWayPointIndex);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 11: // '\013'
                    // The whole camera array goes to each listener as one argument. A null obj
                    // arrives as null.
                    AMapNaviCameraInfo aMapNaviCameraInfos[] = (AMapNaviCameraInfo[]) message.obj;
                    Iterator cameraIterator = naviListeners.iterator();

                    do {
                        if (!cameraIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) cameraIterator.next();
                        try {
                            l.updateCameraInfo(aMapNaviCameraInfos);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 17: // '\021'
                    // The text travels in obj and its type in arg1.
                    String s = (String) message.obj;
                    int b = message.arg1;
                    Iterator<AMapNaviListener> textIterator = naviListeners.iterator();

                    do {
                        if (!textIterator.hasNext()) break;
                        AMapNaviListener l = (AMapNaviListener) textIterator.next();
                        try {
                            // While TtsConfig2.ttsComposeFlag is set and TtsConfig2.ttsReady is
                            // not, only TtsManager listeners get the text, through the
                            // two-argument form. Otherwise every listener gets the one-argument
                            // call, then the two-argument call.
                            if (TtsConfig2.ttsComposeFlag
                                    && !TtsConfig2.ttsReady) {
                                if (l instanceof TtsManager)
                                    l.onGetNavigationText(b, s);
                            } else {
                                l.onGetNavigationText(s);
                                l.onGetNavigationText(b, s);
                            }
                            // In this do-while, continue jumps to the always-true condition, so it
                            // just moves on to the next listener.
                            continue;
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 18: // '\022'
                    AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos = null;
                    // A null obj is allowed and is passed on as a null array.
                    if (obj != null)
                        aMapNaviTrafficFacilityInfos = (AMapNaviTrafficFacilityInfo[]) obj;
                    Iterator<AMapNaviListener> facilityIterator = naviListeners.iterator();
                    do {
                        if (!facilityIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) facilityIterator.next();
                        try {
                            l.OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfos);
                            // The single-item overload gets only element 0, and only when the
                            // array is not empty. For example, three facilities yield one array
                            // call plus one call with the first facility; an empty or null array
                            // yields only the array call.
                            if (aMapNaviTrafficFacilityInfos != null && aMapNaviTrafficFacilityInfos.length > 0)
                                l.OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfos[0]);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    // Aimless-mode listeners get only the array form, after every navi listener.
                    Iterator<AimlessModeListener> aimlessFacilityIterator = aimlessModeListeners.iterator();
                    do {
                        if (!aimlessFacilityIterator.hasNext())
                            break;
                        AimlessModeListener l = (AimlessModeListener) aimlessFacilityIterator.next();
                        try {
                            l.onUpdateTrafficFacility(aMapNaviTrafficFacilityInfos);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 19: // '\023'
                    // The same statistics object goes to navi listeners first and then to
                    // aimless-mode listeners.
                    AimLessModeStat aimLessModeStat = (AimLessModeStat) message.obj;
                    Iterator<AMapNaviListener> statIterator = naviListeners.iterator();
                    do {
                        if (!statIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) statIterator.next();
                        try {
                            l.updateAimlessModeStatistics(aimLessModeStat);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    Iterator<AimlessModeListener> aimlessStatIterator = aimlessModeListeners.iterator();
                    do {
                        if (!aimlessStatIterator.hasNext())
                            break;
                        AimlessModeListener l = (AimlessModeListener) aimlessStatIterator.next();
                        try {
                            l.updateAimlessModeStatistics(aimLessModeStat);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 20: // '\024'
                    AimLessModeCongestionInfo aimLessModeCongestionInfo = null;
                    // A null payload is allowed and reaches both lists as null.
                    if (obj != null)
                        aimLessModeCongestionInfo = (AimLessModeCongestionInfo) obj;
                    Iterator<AMapNaviListener> congestionIterator = naviListeners.iterator();
                    do {
                        if (!congestionIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) congestionIterator.next();
                        try {
                            l.updateAimlessModeCongestionInfo(aimLessModeCongestionInfo);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    Iterator<AimlessModeListener> aimlessCongestionIterator = aimlessModeListeners.iterator();
                    do {
                        if (!aimlessCongestionIterator.hasNext())
                            break;
                        AimlessModeListener l = (AimlessModeListener) aimlessCongestionIterator.next();
                        try {
                            l.updateAimlessModeCongestionInfo(aimLessModeCongestionInfo);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 22: // '\026'
                    // Each listener receives the same location object, in the order the listeners
                    // were added.
                    AMapNaviLocation aMapNaviLocation = (AMapNaviLocation) message.obj;
                    Iterator<AMapNaviListener> locationIterator = naviListeners.iterator();
                    do {
                        if (!locationIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) locationIterator.next();
                        try {
                            l.onLocationChange(aMapNaviLocation);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 23: // '\027'
                    // The ring type is unboxed before the loop, so a null obj stops the event for
                    // every listener.
                    int ringType = (Integer) message.obj;
                    Iterator<AMapNaviListener> ringIterator = naviListeners.iterator();
                    do {
                        if (!ringIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) ringIterator.next();
                        try {
                            l.onPlayRing(ringType);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 24: // '\030'
                    // Mode-cross data goes to every listener, paired with code 25, which hides it.
                    AMapModelCross aMapModelCross = (AMapModelCross) message.obj;
                    Iterator<AMapNaviListener> modeCrossIterator = naviListeners.iterator();
                    do {
                        if (!modeCrossIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) modeCrossIterator.next();
                        try {
                            l.showModeCross(aMapModelCross);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 25: // '\031'
                    Iterator<AMapNaviListener> hideModeCrossIterator = naviListeners.iterator();
                    do {
                        if (!hideModeCrossIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) hideModeCrossIterator.next();
                        try {
                            l.hideModeCross();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 26: // '\032'
                    // The navigation type is forwarded unchanged to onStartNavi.
                    int naviType = (Integer) message.obj;
                    Iterator<AMapNaviListener> startNaviIterator = naviListeners.iterator();
                    do {
                        if (!startNaviIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) startNaviIterator.next();
                        try {
                            l.onStartNavi(naviType);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 27: // '\033'
                    InnerNaviInfo innerNaviInfo = (InnerNaviInfo) message.obj;
                    Iterator<AMapNaviListener> innerInfoIterator = naviListeners.iterator();
                    do {
                        if (!innerInfoIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) innerInfoIterator.next();
                        try {
                            // Only MyNaviListener members receive the single inner-info update.
                            // Other listeners are skipped silently.
                            if (listener instanceof MyNaviListener)
                                ((MyNaviListener) listener).onInnerNaviInfoUpdate(innerNaviInfo);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 28: // '\034'
                    // The route-id array overload of onCalculateRouteSuccess. Code 40 calls the
                    // overload that takes an AMapCalcRouteResult.
                    int routeIds[] = (int[]) message.obj;
                    Iterator<AMapNaviListener> routeSuccessIterator = naviListeners.iterator();
                    do {
                        if (!routeSuccessIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) routeSuccessIterator.next();
                        try {
                            listener.onCalculateRouteSuccess(routeIds);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 29: // '\035'
                    // The int error-code overload of onCalculateRouteFailure. Code 41 calls the
                    // overload that takes an AMapCalcRouteResult.
                    int failureCode = (Integer) message.obj;
                    Iterator<AMapNaviListener> routeFailureIterator = naviListeners.iterator();

                    do {
                        if (!routeFailureIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) routeFailureIterator.next();
                        try {
                            l.onCalculateRouteFailure(failureCode);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 30: // '\036'
                    // Recalculation notices carry no payload. Code 31 is the traffic-jam form of
                    // the same kind of notice.
                    Iterator<AMapNaviListener> yawIterator = naviListeners.iterator();
                    do {
                        if (!yawIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) yawIterator.next();
                        try {
                            l.onReCalculateRouteForYaw();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 31: // '\037'
                    Iterator<AMapNaviListener> trafficJamIterator = naviListeners.iterator();
                    do {
                        if (!trafficJamIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) trafficJamIterator.next();
                        try {
                            l.onReCalculateRouteForTrafficJam();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 32: // ' '
                    // Init success is code 32 and init failure is code 34; neither reads a
                    // payload.
                    Iterator<AMapNaviListener> initSuccessIterator = naviListeners.iterator();
                    do {
                        if (!initSuccessIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) initSuccessIterator.next();
                        try {
                            l.onInitNaviSuccess();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 34: // '"'
                    Iterator<AMapNaviListener> initFailureIterator = naviListeners.iterator();
                    do {
                        if (!initFailureIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) initFailureIterator.next();
                        try {
                            l.onInitNaviFailure();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 35: // '#'
                    // Unboxed before the loop, so a null obj means no listener gets the GPS
                    // status.
                    boolean gpsOpen = (Boolean) message.obj;
                    Iterator<AMapNaviListener> gpsOpenIterator = naviListeners.iterator();
                    do {
                        if (!gpsOpenIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) gpsOpenIterator.next();
                        try {
                            l.onGpsOpenStatus(gpsOpen);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 36: // '$'
                    // The level is stored before the loop, so gpsSignalLevel keeps the latest
                    // value even when no listener is registered.
                    gpsSignalLevel = (Integer) message.obj;
                    Iterator<AMapNaviListener> gpsSignalIterator = naviListeners.iterator();
                    do {
                        if (!gpsSignalIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) gpsSignalIterator.next();
                        try {
                            // MyNaviListener members first get the raw level. Every listener then
                            // gets a weak flag that is true for any level other than the STRONG
                            // value; a level equal to STRONG.value() gives false.
                            if (listener instanceof MyNaviListener)
                                ((MyNaviListener) listener).onUpdateGpsSignalStrength(gpsSignalLevel);
                            listener.onGpsSignalWeak(gpsSignalLevel != GpsStrength.STRONG
                                    .value());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 37: // '%'
                    NaviMessagePayload naviMessagePayload = (NaviMessagePayload) message.obj;
                    AMapNaviCameraInfo aMapNaviCameraInfo = (AMapNaviCameraInfo) naviMessagePayload.first;
                    AMapNaviCameraInfo secondCameraInfo = (AMapNaviCameraInfo) naviMessagePayload.second;
                    // third is read through toString, so an Integer 30 and a String "30" both give
                    // 30. A non-numeric value throws NumberFormatException, and a null third
                    // throws NullPointerException. Either way no listener is called.
                    int intervalValue = Integer.parseInt(naviMessagePayload.third.toString());
                    Iterator<AMapNaviListener> intervalCameraIterator = naviListeners.iterator();
                    do {
                        if (!intervalCameraIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) intervalCameraIterator.next();
                        try {
                            l.updateIntervalCameraInfo(aMapNaviCameraInfo, secondCameraInfo, intervalValue);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 38: // '&'
                    Iterator<AMapNaviListener> stopNaviIterator = naviListeners.iterator();
                    do {
                        if (!stopNaviIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) stopNaviIterator.next();
                        // Only Exception is caught here. An Error thrown by onStopNavi escapes to
                        // the outer catch, and the remaining listeners are skipped.
                        try {
                            if (listener instanceof MyNaviListener)
                                ((MyNaviListener) listener)
                                        .onStopNavi();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } while (true);
                    break;

                case 39: // '\''
                    Iterator<AMapNaviListener> laneInfoIterator = naviListeners.iterator();
                    do {
                        if (!laneInfoIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) laneInfoIterator.next();
                        try {
                            // The cast sits inside the per-listener try. A wrong payload type is
                            // therefore printed once per listener rather than reported through
                            // ErrorReporter.
                            l.showLaneInfo((AMapLaneInfo) message.obj);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 40: // '('
                    AMapCalcRouteResult aMapCalcRouteResult = (AMapCalcRouteResult) message.obj;
                    Iterator<AMapNaviListener> calcSuccessIterator = naviListeners.iterator();
                    do {
                        if (!calcSuccessIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) calcSuccessIterator.next();
                        try {
                            // The result-object overload, unlike the int-array form used by code
                            // 28.
                            l.onCalculateRouteSuccess(aMapCalcRouteResult);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 41: // ')'
                    AMapCalcRouteResult failureResult = (AMapCalcRouteResult) message.obj;
                    Iterator<AMapNaviListener> calcFailureIterator = naviListeners.iterator();
                    do {
                        if (!calcFailureIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) calcFailureIterator.next();
                        try {
                            // The result-object overload, unlike the int form used by code 29.
                            l.onCalculateRouteFailure(failureResult);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 42: // '*'
                    NaviCongestionInfo naviCongestionInfo = (NaviCongestionInfo) message.obj;
                    Iterator<AMapNaviListener> tmcIterator = naviListeners.iterator();
                    do {
                        if (!tmcIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) tmcIterator.next();
                        try {
                            // Traffic status details reach only MyNaviListener members.
                            if (listener instanceof MyNaviListener)
                                ((MyNaviListener) listener).onUpdateTmcStatus(naviCongestionInfo);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 43: // '+'
                    int routeId = (Integer) message.obj;
                    Iterator<AMapNaviListener> routeIdIterator = naviListeners.iterator();
                    do {
                        if (!routeIdIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) routeIdIterator.next();
                        try {
                            if (listener instanceof MyNaviListener)
                                ((MyNaviListener) listener).onSelectRouteId(routeId);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 44: // ','
                    AMapNaviRouteNotifyData aMapNaviRouteNotifyData = (AMapNaviRouteNotifyData) message.obj;
                    Iterator<AMapNaviListener> routeNotifyIterator = naviListeners.iterator();
                    do {
                        if (!routeNotifyIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) routeNotifyIterator.next();
                        try {
                            // The route notice object is given to every listener.
                            l.onNaviRouteNotify(aMapNaviRouteNotifyData);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 47: // '/'
                    NaviPath aMapNaviPath[] = null;
                    // A null obj is allowed and reaches updateBackupPath as a null array.
                    if (obj != null)
                        aMapNaviPath = (NaviPath[]) obj;
                    Iterator<AMapNaviListener> backupPathIterator = naviListeners.iterator();
                    do {
                        if (!backupPathIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) backupPathIterator.next();
                        try {
                            if (listener instanceof MyNaviListener)
                                ((MyNaviListener) listener).updateBackupPath(aMapNaviPath);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 50: // '2'
                    Bundle bundle = (Bundle) message.obj;
                    // Missing keys fall back to 0 for both path ids and for saveTime, and to an
                    // empty road name. A null Bundle throws before any listener is called.
                    long newPathId = bundle.getLong("newPathID", 0L);
                    long oldPathId = bundle.getLong("oldPathID", 0L);
                    int saveTime = bundle.getInt("saveTime", 0);
                    String roadName = bundle.getString("roadName", "");
                    Iterator<AMapNaviListener> changePathIterator = naviListeners.iterator();
                    do {
                        if (!changePathIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) changePathIterator.next();
                        try {
                            if (listener instanceof MyNaviListener)
                                ((MyNaviListener) listener).onSuggestChangePath(newPathId, oldPathId, saveTime, roadName);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 51: // '3'
                    // Here the callback itself travels in obj, and arg1 is a status code. Only
                    // when arg1 is 1000 is the parcelable list read from the message data under
                    // "result". For any other code the callback gets a null list along with that
                    // code. A null callback means nothing happens.
                    RouteResultHost.ResultCallback callback = (RouteResultHost.ResultCallback) obj;
                    ArrayList arraylist = null;
                    if (callback != null) {
                        if (message.arg1 == 1000)
                            arraylist = message.getData().getParcelableArrayList("result");

                        callback.onResult(arraylist, message.arg1);
                    }
                    break;

                case 52: // '4'
                    // Codes 600 and 602 pass obj to NullCastGuard.throwIfNotNull. Any other code
                    // is ignored. A throw from that call ends up in the outer catch.
                    int errorCode = message.arg1;
                    if (errorCode == 600) {
                        NullCastGuard.throwIfNotNull(obj);
                        break;
                    }
                    if (errorCode == 602) {
                        NullCastGuard.throwIfNotNull(obj);
                        break;
                    } else {
                        break;
                    }
                case 60: // '<'
                    // The array form of the inner-info update, given only to MyNaviListener
                    // members.
                    InnerNaviInfo innerNaviInfos[] = (InnerNaviInfo[]) message.obj;
                    Iterator<AMapNaviListener> innerInfosIterator = naviListeners.iterator();
                    do {
                        if (!innerInfosIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) innerInfosIterator.next();
                        // Like code 38, this catches only Exception, so an Error from a listener
                        // ends the loop through the outer catch.
                        try {
                            if (listener instanceof MyNaviListener)
                                ((MyNaviListener) listener).onInnerNaviInfoUpdate(innerNaviInfos);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } while (true);
                    break;

                case 61: // '='
                    Iterator<AMapNaviListener> naviPathIterator = naviListeners.iterator();
                    do {
                        if (!naviPathIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) naviPathIterator.next();
                        try {
                            // The path-update notice carries no payload and goes only to
                            // MyNaviListener members.
                            if (listener instanceof MyNaviListener)
                                ((MyNaviListener) listener).onUpdateNaviPath();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 63: // '?'
                    Iterator<AMapNaviListener> trafficStatusIterator = naviListeners.iterator();
                    do {
                        if (!trafficStatusIterator.hasNext())
                            break;
                        AMapNaviListener l = (AMapNaviListener) trafficStatusIterator.next();
                        try {
                            // Called on every navi listener with no payload.
                            l.onTrafficStatusUpdate();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 64: // '@'
                    AMapNaviTrafficFacilityInfo elecCameraInfos[] = null;
                    // A null obj is allowed. This code notifies only aimless-mode listeners, not
                    // navi listeners.
                    if (obj != null)
                        elecCameraInfos = (AMapNaviTrafficFacilityInfo[]) obj;
                    Iterator<AimlessModeListener> elecCameraIterator = aimlessModeListeners.iterator();
                    do {
                        if (!elecCameraIterator.hasNext())
                            break;
                        AimlessModeListener l = (AimlessModeListener) elecCameraIterator.next();
                        try {
                            l.onUpdateAimlessModeElecCameraInfo(elecCameraInfos);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 65: // 'A'
                    // Pending events are walked through but not dispatched.
                    for (Object pendingEvent : pendingEvents) {
                    }
                    break;

                case 66: // 'B'
                    int wayPointIndex = (Integer) message.obj;
                    Iterator<AMapNaviListener> travelWayPointIterator = naviListeners.iterator();
                    do {
                        if (!travelWayPointIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) travelWayPointIterator.next();
                        try {
                            // Only listeners that also implement AMapNaviTravelListener hear about
                            // travel waypoints.
                            if (listener instanceof AMapNaviTravelListener)
                                ((AMapNaviTravelListener) listener)
                                        .onArrivedTravelWayPoint(wayPointIndex);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 67: // 'C'
                    Iterator<AMapNaviListener> driveEventIterator = naviListeners.iterator();
                    do {
                        if (!driveEventIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) driveEventIterator.next();
                        try {
                            // The cast of obj is inside the per-listener try. A wrong type is
                            // printed for each drive listener and is never reported.
                            if (listener instanceof AMapNaviDriveListener)
                                ((AMapNaviDriveListener) listener)
                                        .onUpdateDriveEvent((AMapNaviDriveEvent) obj);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 68: // 'D'
                    Iterator<AMapNaviListener> driveComfortIterator = naviListeners.iterator();
                    do {
                        if (!driveComfortIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) driveComfortIterator.next();
                        try {
                            if (listener instanceof AMapNaviDriveListener)
                                ((AMapNaviDriveListener) listener)
                                        .onUpdateDriveComfort((AMapNaviDriveComfort) obj);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;

                case 69: // 'E'
                    Iterator<AMapNaviListener> speedLimitIterator = naviListeners.iterator();
                    do {
                        if (!speedLimitIterator.hasNext())
                            break;
                        AMapNaviListener listener = (AMapNaviListener) speedLimitIterator.next();
                        try {
                            if (listener instanceof AMapNaviDriveListener)
                                ((AMapNaviDriveListener) listener)
                                        .onUpdateNaviSpeedLimitSection((Integer) obj);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } while (true);
                    break;
            }
        } catch (Throwable e) {
            // The error is printed and also reported, tagged with this class and method name.
            // Listeners not yet called for this event never receive it.
            e.printStackTrace();
            ErrorReporter.report(e, "MessageDispatcher", "handleMessage()");
        }
    }
}

/*
 * Turns guidance and positioning callbacks from the native navigation engine into public model
 * objects and posts them as numbered messages through the NaviMessageDispatcher singleton. Most
 * callbacks are stateless converters, but a single shared NaviInfo and InnerNaviInfo are reused
 * and mutated by the maneuver, info-array, per-event and location callbacks. The last location,
 * per-path array, event and parallel-road data are cached so resendNaviState can replay them to a
 * newly attached listener. resetNaviInfo clears that cache, and release drops the engine and info
 * references. Most callbacks catch Throwable and report it through ErrorReporter, so a conversion
 * failure only costs that one message.
 */
package com.amap.api.col.navi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.enums.AMapDriveEventType;
import com.amap.api.navi.model.AMapExitDirectionInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveComfort;
import com.amap.api.navi.model.AMapNaviDriveEvent;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.ae.guide.CoreNaviCongestionInfo;
import com.autonavi.ae.guide.CrossImageInfo;
import com.autonavi.ae.guide.CruiseCongestionInfo;
import com.autonavi.ae.guide.CruiseFacilityInfo;
import com.autonavi.ae.guide.CruiseTimeAndDistInfo;
import com.autonavi.ae.guide.ExitDirectionInfo;
import com.autonavi.ae.guide.LaneInfo;
import com.autonavi.ae.guide.ManeuverInfo;
import com.autonavi.ae.guide.NaviCameraInfo;
import com.autonavi.ae.guide.NaviFacility;
import com.autonavi.ae.guide.NaviInfo;
import com.autonavi.ae.guide.NaviInfoEvent;
import com.autonavi.ae.guide.NaviTravelDistanceInfo;
import com.autonavi.ae.guide.NotAvoidInfo;
import com.autonavi.ae.guide.ServerErrorInfo;
import com.autonavi.ae.guide.SoundInfo;
import com.autonavi.ae.guide.ToViaInfo;
import com.autonavi.ae.pos.LocInfo;
import com.autonavi.ae.pos.LocMapPoint;
import com.autonavi.ae.pos.LocMatchInfo;
import com.autonavi.ae.pos.LocParallelRoads;
import com.autonavi.ae.pos.PosSignalDriveComfort;
import com.autonavi.ae.pos.PosSignalDriveEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class NaviGuideObserver {
    /**
     * Engine that owns this observer. It supplies the Android context and receives traffic,
     * parallel-road, navigation-id and simulated-mode updates. release sets it to null.
     */
    private NaviEngine naviContext;
    /**
     * Fetched once in the constructor, so every instance posts to the same dispatcher. Objects are
     * posted by reference, so a receiver holding naviInfo or innerNaviInfo sees any later writes
     * to those shared instances.
     */
    private NaviMessageDispatcher handler;
    /**
     * Latest converted fix from onUpdateLocation, replayed by resendNaviState and returned by
     * getLastLocation.
     */
    private AMapNaviLocation lastLocation;
    /**
     * The engine's own array from the last non-empty onUpdateNaviInfoArray, stored without
     * copying. Index 0 is the path that fills naviInfo.
     */
    private NaviInfo[] naviInfos;
    /**
     * Last non-null parallel-road data, replayed by resendNaviState as message 6.
     */
    private LocParallelRoads parallelRoads;
    /**
     * Only tested for null in resendNaviState to decide whether messages 1 and 27 are re-sent. Its
     * fields are never read back.
     */
    private NaviInfoEvent lastEvent;
    /**
     * Fully qualified because the engine's NaviInfo import takes the short name. This one instance
     * is written by several callbacks and posted repeatedly.
     */
    private com.amap.api.navi.model.NaviInfo naviInfo;
    /**
     * Companion to naviInfo carrying extra fields such as drive distance, cross icons and travel
     * lengths, posted as message 27.
     */
    private InnerNaviInfo innerNaviInfo;

    /**
     * Both info objects start empty, so the first callback can set fields on them without a null
     * check.
     */
    public NaviGuideObserver(NaviEngine context) {
        this.naviContext = context;
        this.handler = NaviMessageDispatcher.getInstance();
        this.naviInfo = new com.amap.api.navi.model.NaviInfo();
        this.innerNaviInfo = new InnerNaviInfo();
    }

    /**
     * Static, so it can be called without an observer instance. Any failure in the server-error
     * handler is printed and reported under the tag onNotRouteRestServerError.
     */
    public static void reportServerError(ServerErrorInfo error) {
        try {
            com.amap.api.navi.core.network.ServerErrorHandler.handleServerError(error);
        } catch (Throwable exception) {
            exception.printStackTrace();
            ErrorReporter.report(exception, "gObserver", "onNotRouteRestServerError");
        }

    }

    /**
     * Type 1 becomes an AMapNaviCross with image and arrow buffers posted as message 2. Type 3
     * becomes an AMapModelCross posted as message 24. Any other type sends nothing. The filter
     * setting is read on every call; when it is on, a placeholder with type -1 and null buffers is
     * posted instead, so the listener is still notified but receives no image data.
     */
    public final void onShowCrossImage(CrossImageInfo info) {
        try {
            int type = info.type;
            if (this.handler != null) {
                boolean filterShowCrossMessage = AMapNavi.getInstance(this.naviContext.getContext()).getNaviSetting().isFilterShowCrossMessage();
                if (type == 1) {
                    AMapNaviCross naviCross = !filterShowCrossMessage
                            ? new AMapNaviCross(type, info.dataBuf, info.arrowDataBuf)
                            : new AMapNaviCross(-1, null, null);
                    this.handler.obtainMessage(2, naviCross).sendToTarget();
                } else if (type == 3) {
                    AMapModelCross modelCross = !filterShowCrossMessage
                            ? new AMapModelCross(info.dataBuf)
                            : new AMapModelCross(null);
                    this.handler.obtainMessage(24, modelCross).sendToTarget();
                }
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "MyGuideObserver", "onShowCrossImage");
            exception.printStackTrace();
        }
    }

    /**
     * Two messages go out: the wrapped LaneInfo as message 39, then fixed eight-slot back and
     * front buffers plus the parsed lanes as message 4. A null info posts nothing.
     */
    public final void onShowNaviLaneInfo(LaneInfo info) {
        try {
            if (info != null) {
                if (this.handler != null) {
                    AMapLaneInfo laneInfo = new AMapLaneInfo(info);
                    this.handler.obtainMessage(39, laneInfo).sendToTarget();
                    byte[] laneBackedBytes = new byte[8];
                    byte[] laneFrontBytes = new byte[8];

                    // 15 marks an empty lane slot
                    int i;
                    for (i = 0; i < 8; ++i) {
                        laneBackedBytes[i] = 15;
                        laneFrontBytes[i] = 15;
                    }

                    // Entries above 15 are clamped to 15 and so read as empty slots. An array
                    // longer than eight indexes past the buffer and ends in the catch, after
                    // message 39 has already been sent.
                    for (i = 0; i < info.backLane.length; ++i) {
                        laneBackedBytes[i] = info.backLane[i] > 15 ? 15 : (byte) info.backLane[i];
                    }

                    for (i = 0; i < info.frontLane.length; ++i) {
                        laneFrontBytes[i] = info.frontLane[i] > 15 ? 15 : (byte) info.frontLane[i];
                    }

                    // May be null if parsing threw; the payload then carries the buffers with a
                    // null third field.
                    AMapLaneInfo[] aMapLaneInfo = parseLaneInfo(laneBackedBytes, laneFrontBytes);
                    NaviMessageDispatcher.NaviMessagePayload msgPayload = new NaviMessageDispatcher.NaviMessagePayload();
                    msgPayload.first = laneBackedBytes;
                    msgPayload.second = laneFrontBytes;
                    msgPayload.third = aMapLaneInfo;
                    this.handler.obtainMessage(4, msgPayload).sendToTarget();
                }
            }
        } catch (Throwable exception) {
            ErrorReporter.report(exception, "MyGuideObserver", "onShowNaviLaneInfo");
            exception.printStackTrace();
        }
    }

    public final void onHideNaviLaneInfo() {
        try {
            if (this.handler != null) {
                this.handler.obtainMessage(5).sendToTarget();
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "MyGuideObserver", "onHideNaviLaneInfo");
            exception.printStackTrace();
        }
    }

    /**
     * One lane per slot before the first 15 in the back buffer. Each lane id packs back and front
     * into one byte-sized value. Example: back {1,4,15,...}, front {15,1,15,...} gives a count of
     * 2. Lane 0 has back 1, not in the listed set, with front 15, so 1*16+15 = 31. Lane 1 has back
     * 4, in the set, so 4*16+1 = 65. Returns null on any exception.
     */
    private static AMapLaneInfo[] parseLaneInfo(byte[] laneBackedBytes, byte[] laneFrontBytes) {
        try {
            int totalNum = findLaneTerminator(laneBackedBytes);
            AMapLaneInfo[] aMapLaneInfo = new AMapLaneInfo[totalNum];

            for (int i = 0; i < totalNum; ++i) {
                int laneTypeId = isSpecialLaneType(laneBackedBytes[i]) ? combineNibbles(laneBackedBytes[i], laneFrontBytes[i]) : packLaneNibbles(laneBackedBytes[i], laneFrontBytes[i]);
                aMapLaneInfo[i] = new AMapLaneInfo();
                aMapLaneInfo[i].setLaneTypeId(laneTypeId);
            }

            return aMapLaneInfo;
        } catch (Throwable exception) {
            ErrorReporter.report(exception, "MyGuideObserver", "parseLaneInfoByte");
            return null;
        }
    }

    /**
     * Returns the index of the first 15 in the back-lane buffer, and that index is used as the
     * lane count. If no slot holds 15, it returns the buffer length, so a buffer with all 8 slots
     * filled parses as eight lanes.
     */
    private static int findLaneTerminator(byte[] laneBackedBytes) {
        for (int i = 0; i < laneBackedBytes.length; ++i) {
            if (laneBackedBytes[i] == 15) {
                return i;
            }
        }

        return laneBackedBytes.length;
    }

    /**
     * True for exactly nine back-lane values. For these the front value is kept whatever it is.
     */
    private static boolean isSpecialLaneType(int laneType) {
        return laneType == 14 || laneType == 2 || laneType == 4 || laneType == 9 || laneType == 10 || laneType == 11 || laneType == 12 || laneType == 6 || laneType == 7;
    }

    /**
     * Back value in the high nibble, front in the low nibble. For inputs 0..15 the result is
     * 0..255, e.g. (4,1) gives 65.
     */
    private static int combineNibbles(int laneBacked, int laneFront) {
        return laneBacked * 16 + laneFront;
    }

    /**
     * With front 15 this matches combineNibbles. Otherwise the front value is dropped and the back
     * value fills both nibbles, e.g. (1,3) gives 1 + 16 = 17.
     */
    private static int packLaneNibbles(int laneBacked, int laneFront) {
        return laneFront == 15 ? laneBacked * 16 + laneFront : laneBacked + laneBacked * 16;
    }

    /**
     * Mirrors onShowCrossImage: type 1 posts message 3 and type 3 posts message 25. Other types do
     * nothing.
     */
    public final void onHideCrossImage(int imageType) {
        try {
            if (this.handler != null) {
                if (imageType == 1) {
                    this.handler.obtainMessage(3).sendToTarget();
                } else if (imageType == 3) {
                    this.handler.obtainMessage(25).sendToTarget();
                }
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "MyGuideObserver", "onHideCrossImage");
        }
    }

    /**
     * Posts nothing itself. It only updates the shared info objects, which reach listeners with
     * the next info message or replay. info must be non-null, because its type is read before the
     * try block.
     */
    public final void onShowNaviManeuver(ManeuverInfo info, boolean isExtPicModel) {
        int type = info.type;
        boolean isDrawMainArrow = true;

        try {
            int maneuverID = info.maneuverID;
            // Ids at or past the engine's icon limit fall back to 9.
            if (maneuverID >= info.MAX_ICON_INDEX) {
                maneuverID = 9;
            }

            // The extended-picture form writes only the cross-icon fields of innerNaviInfo. The
            // normal form writes the main icon on both info objects.
            if (isExtPicModel) {
                this.innerNaviInfo.setCrossIconType(maneuverID);
            } else {
                this.innerNaviInfo.setIconType(maneuverID);
                this.naviInfo.setIconType(maneuverID);
            }

            // A bitmap is kept only for type 1 with a buffer that decodes. BitmapFactory returns
            // null on undecodable bytes, and that case also counts as no arrow.
            if (info.type != 1) {
                isDrawMainArrow = false;
            } else if (info.dataBuf != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(info.dataBuf, 0, info.dataBuf.length);
                if (bitmap != null) {
                    if (isExtPicModel) {
                        this.innerNaviInfo.setCrossIconBitmap(bitmap);
                    } else {
                        this.innerNaviInfo.setIconBitmap(bitmap);
                        this.naviInfo.setIconBitmap(bitmap);
                    }
                } else {
                    isDrawMainArrow = false;
                }
            } else {
                isDrawMainArrow = false;
            }

            // Clearing the bitmap stops the previous maneuver's arrow from staying on the reused
            // info objects.
            if (!isDrawMainArrow) {
                if (isExtPicModel) {
                    this.innerNaviInfo.setCrossIconBitmap((Bitmap) null);
                } else {
                    this.innerNaviInfo.setIconBitmap((Bitmap) null);
                    this.naviInfo.setIconBitmap((Bitmap) null);
                }
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "MyGuideObserver", "onShowNaviManeuver");
            exception.printStackTrace();
        }
    }

    /**
     * The two cameras are converted into separate objects and posted together with the drive time
     * as one payload, message 37.
     */
    public final void onShowNaviIntervalCamera(NaviCameraInfo cam1, NaviCameraInfo cam2, int driveTime) {
        try {
            if (this.handler != null) {
                AMapNaviCameraInfo recordCameraInfo = new AMapNaviCameraInfo();
                recordCameraInfo.update(cam1);
                AMapNaviCameraInfo chasingCameraInfo = new AMapNaviCameraInfo();
                chasingCameraInfo.update(cam2);
                NaviMessageDispatcher.NaviMessagePayload msgPayload = new NaviMessageDispatcher.NaviMessagePayload();
                msgPayload.first = recordCameraInfo;
                msgPayload.second = chasingCameraInfo;
                msgPayload.third = driveTime;
                this.handler.obtainMessage(37, msgPayload).sendToTarget();
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onShowNaviIntervalCamera");
        }
    }

    /**
     * Copies the event into the shared naviInfo and posts both shared objects as messages 1 and
     * 27. A null event is ignored and leaves the cache unchanged.
     */
    public final void onUpdateNaviInfo(NaviInfoEvent naviEvent) {
        if (naviEvent != null) {
            try {
                this.lastEvent = naviEvent;
                this.naviInfo.setPathId(naviEvent.pathID);
                // The engine type is shifted up by one, so engine type 0 is reported as 1.
                this.naviInfo.setNaviType(naviEvent.type + 1);
                this.naviInfo.setCurrentRoadName(naviEvent.curRoadName);
                this.naviInfo.setNextRoadName(naviEvent.nextRoadName);
                this.naviInfo.setPathRetainDistance(naviEvent.routeRemainDist);
                this.naviInfo.setPathRetainTime(naviEvent.routeRemainTime);
                this.naviInfo.setCurStepRetainDistance(naviEvent.segmentRemainDist);
                this.naviInfo.setCurStepRetainTime(naviEvent.segmentRemainTime);
                this.naviInfo.setCurStep(naviEvent.curSegIdx);
                this.naviInfo.setCurLink(naviEvent.curLinkIdx);
                this.naviInfo.setCurPoint(naviEvent.curPointIdx);
                // Overwrites any icon type set earlier by onShowNaviManeuver with the event's
                // cross maneuver id.
                this.naviInfo.setIconType(naviEvent.crossManeuverID);
                this.innerNaviInfo.setInnerNaviInfo(this.naviInfo);
                if (this.handler != null) {
                    this.handler.obtainMessage(1, this.naviInfo).sendToTarget();
                    this.handler.obtainMessage(27, this.innerNaviInfo).sendToTarget();
                }

            } catch (Throwable exception) {
                ErrorReporter.report(exception, "MyGuideObserver", "onUpdateNaviInfo");
                exception.printStackTrace();
            }
        }

    }

    /**
     * Element 0 fills naviInfo and innerNaviInfo, and every element gets a summary posted as
     * message 60. A null or empty array posts nothing and keeps the previously cached naviInfos.
     */
    public final void onUpdateNaviInfoArray(NaviInfo[] naviInfoList, NaviTravelDistanceInfo travelDistanceInfo, ExitDirectionInfo exitDirectionInfo) {
        try {
            if (naviInfoList != null && naviInfoList.length != 0) {
                this.naviInfos = naviInfoList;
                this.naviInfo.setPathId(naviInfoList[0].pathID);
                this.naviInfo.setCurrentRoadName(naviInfoList[0].curRouteName);
                this.naviInfo.setNextRoadName(naviInfoList[0].nextRouteName);
                this.naviInfo.setCurStep(naviInfoList[0].curSegIdx);
                this.naviInfo.setCurLink(naviInfoList[0].curLinkIdx);
                this.naviInfo.setCurPoint(naviInfoList[0].curPointIdx);
                this.naviInfo.setPathRetainDistance(naviInfoList[0].routeRemainDist);
                this.naviInfo.setPathRetainTime(naviInfoList[0].routeRemainTime);
                this.naviInfo.setCurStepRetainDistance(naviInfoList[0].segmentRemainDist);
                this.naviInfo.setCurStepRetainTime(naviInfoList[0].segmentRemainTime);
                this.naviInfo.setRouteRemainLightCount(naviInfoList[0].routeRemainLightCount);
                this.naviInfo.setNaviType(naviInfoList[0].type + 1);
                ToViaInfo[] viaInfoArray = naviInfoList[0].toViaInfos;
                AMapNaviToViaInfo[] aMapToViaInfoArray;
                if (viaInfoArray != null && viaInfoArray.length > 0) {
                    aMapToViaInfoArray = new AMapNaviToViaInfo[viaInfoArray.length];

                    // Each via entry receives its array position as its index.
                    for (int aMapToViaInfo = 0; aMapToViaInfo < viaInfoArray.length; ++aMapToViaInfo) {
                        aMapToViaInfoArray[aMapToViaInfo] = new AMapNaviToViaInfo(aMapToViaInfo, viaInfoArray[aMapToViaInfo]);
                    }

                    this.naviInfo.setToViaInfo(aMapToViaInfoArray);
                } else {
                    // Via, not-avoid and exit data are explicitly set to null when absent, so
                    // values from an earlier update do not linger on the reused naviInfo.
                    this.naviInfo.setToViaInfo(null);
                }

                NotAvoidInfo notAvoidInfo = naviInfoList[0].notAvoidInfo;
                if (notAvoidInfo != null) {
                    AMapNotAvoidInfo aMapNotAvoidInfo = new AMapNotAvoidInfo(notAvoidInfo);
                    this.naviInfo.setNotAvoidInfo(aMapNotAvoidInfo);
                } else {
                    this.naviInfo.setNotAvoidInfo(null);
                }

                if (exitDirectionInfo != null) {
                    AMapExitDirectionInfo aMapExitDirectionInfo = new AMapExitDirectionInfo();
                    aMapExitDirectionInfo.setExitNameInfo(exitDirectionInfo.exitNameInfo);
                    aMapExitDirectionInfo.setDirectionInfo(exitDirectionInfo.directionInfo);
                    this.naviInfo.setExitDirectionInfo(aMapExitDirectionInfo);
                } else {
                    this.naviInfo.setExitDirectionInfo(null);
                }

                this.innerNaviInfo.setInnerNaviInfo(this.naviInfo);
                this.innerNaviInfo.setDriveDist(naviInfoList[0].driveDist);
                this.innerNaviInfo.setDriveTime(naviInfoList[0].driveTime);
                this.innerNaviInfo.setIconType(naviInfoList[0].crossManeuverID);
                // Travel lengths are updated only for a non-zero selected path id; otherwise
                // innerNaviInfo keeps its previous values.
                if (travelDistanceInfo != null && travelDistanceInfo.selectedPathID != 0L) {
                    this.innerNaviInfo.setTravelRealPathLength(travelDistanceInfo.travelRealPathLength);
                    this.innerNaviInfo.setTravelDrivedRealLength(travelDistanceInfo.travelDrivedRealLength);
                }

                // One summary per path, in the engine's order, so index 0 describes the same path
                // as naviInfo.
                InnerNaviInfo[] innerNaviInfoArray = new InnerNaviInfo[naviInfoList.length];
                int index = 0;
                NaviInfo[] pathInfos = naviInfoList;
                int pathCount = naviInfoList.length;

                for (int pathIndex = 0; pathIndex < pathCount; ++pathIndex) {
                    NaviInfo aNaviInfoList = pathInfos[pathIndex];
                    innerNaviInfoArray[index] = new InnerNaviInfo();
                    innerNaviInfoArray[index].setPathId(aNaviInfoList.pathID);
                    innerNaviInfoArray[index].setPathRetainDistance(aNaviInfoList.routeRemainDist);
                    innerNaviInfoArray[index].setPathRetainTime(aNaviInfoList.routeRemainTime);
                    innerNaviInfoArray[index].setCurStep(aNaviInfoList.curSegIdx);
                    innerNaviInfoArray[index].setCurLink(aNaviInfoList.curLinkIdx);
                    innerNaviInfoArray[index].setRouteRemainLightCount(aNaviInfoList.routeRemainLightCount);
                    ++index;
                }

                // Messages 1 and 27 go out before 60, so listeners get the main path before the
                // per-path list.
                if (this.handler != null) {
                    this.handler.obtainMessage(1, this.naviInfo).sendToTarget();
                    this.handler.obtainMessage(27, this.innerNaviInfo).sendToTarget();
                    this.handler.obtainMessage(60, innerNaviInfoArray).sendToTarget();
                }

            }
        } catch (Throwable exception) {
            ErrorReporter.report(exception, "MyGuideObserver", "onUpdateNaviInfo");
            exception.printStackTrace();
        }
    }

    /**
     * Engine sound types are mapped to a small code passed as arg1 of message 17: 3016 to 2, 3017
     * to 3, -200 to 4, 99999 to 5, 3004 to 6, and every other value to 1. The text travels as the
     * message object.
     */
    public final void onPlayTTS(SoundInfo soundInfo) {
        try {
            int ttsType = 1;
            if (soundInfo.type == 3016) {
                ttsType = 2;
            } else if (soundInfo.type == 3017) {
                ttsType = 3;
            } else if (soundInfo.type == -200) {
                ttsType = 4;
            } else if (soundInfo.type == 99999) {
                ttsType = 5;
            } else if (soundInfo.type == 3004) {
                ttsType = 6;
            }

            if (this.handler != null) {
                this.handler.obtainMessage(17, ttsType, 0, soundInfo.text).sendToTarget();
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onPlayTTS");
            exception.printStackTrace();
        }
    }

    /**
     * The ring type is boxed and sent as the message object of message 23, not as arg1.
     */
    public final void onPlayRing(int playRingType) {
        try {
            if (this.handler != null) {
                this.handler.obtainMessage(23, playRingType).sendToTarget();
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onPlayRing");
            exception.printStackTrace();
        }
    }

    /**
     * A null or empty input posts a null array as message 18, so the receiver can tell that no
     * facilities remain.
     */
    public final void onUpdateCruiseFacility(CruiseFacilityInfo[] facilityInfos) {
        try {
            AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos = null;
            if (facilityInfos != null && facilityInfos.length > 0) {
                aMapNaviTrafficFacilityInfos = new AMapNaviTrafficFacilityInfo[facilityInfos.length];

                for (int i = 0; i < facilityInfos.length; ++i) {
                    aMapNaviTrafficFacilityInfos[i] = new AMapNaviTrafficFacilityInfo(facilityInfos[i]);
                }
            }

            if (this.handler != null) {
                this.handler.obtainMessage(18, aMapNaviTrafficFacilityInfos).sendToTarget();
            }

        } catch (Throwable exception) {
            exception.printStackTrace();
            ErrorReporter.report(exception, "gObserver", "onUpdateCruiseFacility");
        }
    }

    /**
     * Same conversion as onUpdateCruiseFacility, posted as message 64.
     */
    public final void onUpdateCruiseFacilityList(CruiseFacilityInfo[] facilityInfos) {
        try {
            AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos = null;
            if (facilityInfos != null && facilityInfos.length > 0) {
                aMapNaviTrafficFacilityInfos = new AMapNaviTrafficFacilityInfo[facilityInfos.length];

                for (int i = 0; i < facilityInfos.length; ++i) {
                    aMapNaviTrafficFacilityInfos[i] = new AMapNaviTrafficFacilityInfo(facilityInfos[i]);
                }
            }

            if (this.handler != null) {
                this.handler.obtainMessage(64, aMapNaviTrafficFacilityInfos).sendToTarget();
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onUpdateCruiseFacility");
            exception.printStackTrace();
        }
    }

    /**
     * The engine's traffic status is refreshed before the empty message 63 is posted. An exception
     * from the refresh skips the message.
     */
    public final void onUpdateTMCLightBar() {
        try {
            this.naviContext.updateTrafficStatus();
            if (this.handler != null) {
                this.handler.sendEmptyMessage(63);
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "MyGuideObserver", "onUpdateTMCLightBar");
            exception.printStackTrace();
        }
    }

    /**
     * Only a congested reading is converted; otherwise null is posted as message 20. A null
     * argument ends in the catch.
     */
    public final void onUpdateCruiseCongestionInfo(CruiseCongestionInfo congestionInfo) {
        try {
            AimLessModeCongestionInfo aimLessModeCongestionInfo = null;
            if (congestionInfo.isCongestion) {
                aimLessModeCongestionInfo = new AimLessModeCongestionInfo(congestionInfo);
            }

            if (this.handler != null) {
                this.handler.obtainMessage(20, aimLessModeCongestionInfo).sendToTarget();
            }

        } catch (Throwable exception) {
            exception.printStackTrace();
            ErrorReporter.report(exception, "gObserver", "onUpdateCruiseCongestionInfo");
        }
    }

    /**
     * Every call is converted and posted as message 19, with no validity check.
     */
    public final void onUpdateCruiseTimeAndDist(CruiseTimeAndDistInfo info) {
        try {
            AimLessModeStat timeAndDist = new AimLessModeStat(info);
            if (this.handler != null) {
                this.handler.obtainMessage(19, timeAndDist).sendToTarget();
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onUpdateCruiseTimeAndDist");
            exception.printStackTrace();
        }
    }

    /**
     * Only a valid reading is converted; otherwise null is posted as message 42.
     */
    public final void onUpdateNoNaviCongestionInfo(CoreNaviCongestionInfo congestionInfo) {
        try {
            NaviCongestionInfo aMapNaviCongestionInfo = null;
            if (congestionInfo.isValid) {
                aMapNaviCongestionInfo = new NaviCongestionInfo(congestionInfo);
            }

            if (this.handler != null) {
                this.handler.obtainMessage(42, aMapNaviCongestionInfo).sendToTarget();
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
            ErrorReporter.report(exception, "gObserver", "updateNoNaviCongestionInfo");
        }
    }

    /**
     * Only the first match entry is used. Example: a stored latitude of 144000000 becomes
     * 144000000 / 3600000 = 40.0 degrees.
     */
    public final void onUpdateLocation(LocInfo locInfo) {
        try {
            LocMatchInfo rawLocation = locInfo.MatchInfos[0];
            LocMapPoint locPoint = rawLocation.stPos;
            // engine coordinates are in units of 1/3600000 degree
            double latitude = (double) locPoint.lat / 3600000.0D;
            double longitude = (double) locPoint.lon / 3600000.0D;
            AMapNaviLocation convertedLocation = new AMapNaviLocation();
            convertedLocation.setAccuracy(locInfo.posAcc);
            // Altitude comes from the location cache, while the logged string below uses the
            // engine's alt field.
            convertedLocation.setAltitude(NaviLocationCache.getAltitude());
            convertedLocation.setBearing(rawLocation.course);
            convertedLocation.setRoadBearing(rawLocation.roadCourse);
            // A negative speed is clamped to 0.0 before it is stored.
            float speedValue = locInfo.speed < 0.0F ? 0.0F : locInfo.speed;
            convertedLocation.setSpeed(speedValue);
            convertedLocation.setCurStepIndex(rawLocation.segmCur);
            convertedLocation.setCurLinkIndex(rawLocation.linkCur);
            convertedLocation.setCurPointIndex(rawLocation.posCur);
            int onGuideRoad = rawLocation.isOnGuideRoad;
            // Guide-road states 1, 2 and 128 count as matched. Only 128 also marks location type
            // 1, which then drives the engine's parallel-road mode.
            int matchStatus = onGuideRoad == 1 || onGuideRoad == 2 || onGuideRoad == 128 ? 1 : 0;
            convertedLocation.setMatchStatus(matchStatus);
            convertedLocation.setCoord(new NaviLatLng(latitude, longitude));
            // Stamped with the device clock at conversion time.
            convertedLocation.setTime(System.currentTimeMillis());
            int locationType = 0;
            if(rawLocation.isOnGuideRoad == 128) {
                 locationType = 1;
            }
            convertedLocation.setLocationType(locationType);
            // Truncated to int, e.g. 12.7 becomes 12. It reaches listeners only with the next info
            // message.
            this.naviInfo.setCurrentSpeed((int) speedValue);
            this.naviContext.setParallelRoadMode(convertedLocation.getLocationType());
            if (this.naviContext.getActiveNaviId() == 1 && convertedLocation.getLocationType() == 0) {
                // Written only when the active navigation id is 1 and location type is 0. Every
                // value is quoted as a string, and speed here is the raw, unclamped value.
                String logLocation = new StringBuilder().append("{\"lat\":\"").append(latitude).append("\",").append("\"lng\":\"").append(longitude).append("\",").append("\"accuracy\":\"").append(locInfo.posAcc).append("\",").append("\"altitude\":\"").append(locInfo.alt).append("\",").append("\"bearing\":\"").append(rawLocation.course).append("\",").append("\"speed\":\"").append(locInfo.speed).append("\",").append("\"time\":\"").append(convertedLocation.getTime()).append("\"").append("}").toString();
                AMapNavi.setNaviLocation(logLocation);
            }

            // The local field and NaviLocationCache are both updated before message 22 is posted,
            // so either can be read once the message is queued.
            this.lastLocation = convertedLocation;
            NaviLocationCache.setLastLocation(convertedLocation);
            if (this.handler != null) {
                this.handler.obtainMessage(22, convertedLocation).sendToTarget();
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "updateNaviInfo");
            exception.printStackTrace();
        }
    }

    /**
     * A null argument is ignored and does not clear the cached roads.
     */
    public final void updateParallelRoad(LocParallelRoads parallelRoads) {
        if (parallelRoads != null) {
            try {
                this.parallelRoads = parallelRoads;
                if (this.handler != null) {
                    this.handler.obtainMessage(6, parallelRoads).sendToTarget();
                }

            } catch (Throwable exception) {
                ErrorReporter.report(exception, "MyGuideObserver", "updateParallelRoad");
                exception.printStackTrace();
            }
        }
    }

    /**
     * Each engine camera becomes an AMapNaviCameraInfo. A null or empty input posts null as
     * message 11.
     */
    public final void onShowNaviCamera(NaviCameraInfo[] info) {
        try {
            AMapNaviCameraInfo[] cameraInfos = null;
            if (info != null && info.length > 0) {
                cameraInfos = new AMapNaviCameraInfo[info.length];

                for (int i = 0; i < info.length; ++i) {
                    cameraInfos[i] = new AMapNaviCameraInfo(info[i]);
                }
            }

            if (this.handler != null) {
                this.handler.obtainMessage(11, cameraInfos).sendToTarget();
            }

        } catch (Throwable exception) {
            exception.printStackTrace();
            ErrorReporter.report(exception, "gObserver", "onShowNaviCamera");
        }
    }

    /**
     * Service areas are converted one to one. A null or empty input posts null as message 8.
     */
    public final void onUpdateSAPA(NaviFacility[] facilityInfos) {
        try {
            AMapServiceAreaInfo[] serviceAreaInfos = null;
            if (facilityInfos != null && facilityInfos.length > 0) {
                serviceAreaInfos = new AMapServiceAreaInfo[facilityInfos.length];

                for (int i = 0; i < facilityInfos.length; ++i) {
                    serviceAreaInfos[i] = new AMapServiceAreaInfo(facilityInfos[i]);
                }
            }

            if (this.handler != null) {
                this.handler.obtainMessage(8, serviceAreaInfos).sendToTarget();
            }
        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onUpdateSAPA");
            exception.printStackTrace();
        }
    }

    /**
     * Acts only when the auth flag is set. The first event while uploadEnabled is true writes one
     * O012 stat log and clears that shared static flag, so later drive or comfort events skip the
     * log. The converted event goes out as message 67.
     */
    public final void onDriveEvent(PosSignalDriveEvent driveEvent) {
        if (driveEvent != null) {
            if (AuthUtils.getFlagThree()) {
                if (NaviLogWriter.uploadEnabled && this.naviContext != null) {
                    try {
                        JSONObject exception = new JSONObject();
                        exception.put("DECCI", "Y");
                        NaviLogWriter.writeStatLog(this.naviContext.getContext(), "O012", exception);
                        NaviLogWriter.uploadEnabled = false;
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }

                AMapNaviDriveEvent aMapDriveEvent = new AMapNaviDriveEvent();
                aMapDriveEvent.setEventType(AMapDriveEventType.getEnum(driveEvent.eventType));
                aMapDriveEvent.setEventMaxSpeed(driveEvent.eventMaxSpeed);
                aMapDriveEvent.setEventMaxAcc(driveEvent.eventMaxAcc);
                aMapDriveEvent.setEventLatitude(driveEvent.eventLatitude);
                aMapDriveEvent.setEventLongitude(driveEvent.eventLongitude);
                aMapDriveEvent.setEventStartTime(driveEvent.eventStartTime);
                aMapDriveEvent.setEventEndTime(driveEvent.eventEndTime);
                aMapDriveEvent.setEventLevel(driveEvent.eventLevel);
                if (this.handler != null) {
                    this.handler.obtainMessage(67, aMapDriveEvent).sendToTarget();
                }
            }

        }
    }

    /**
     * Same gate and the same one-time stat log as onDriveEvent, so whichever of the two fires
     * first writes it. The comfort data goes out as message 68.
     */
    public final void onDriveComfort(PosSignalDriveComfort comfort) {
        if (comfort != null) {
            if (AuthUtils.getFlagThree()) {
                if (NaviLogWriter.uploadEnabled && this.naviContext != null) {
                    try {
                        JSONObject exception = new JSONObject();
                        exception.put("DECCI", "Y");
                        NaviLogWriter.writeStatLog(this.naviContext.getContext(), "O012", exception);
                        NaviLogWriter.uploadEnabled = false;
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }

                AMapNaviDriveComfort aMapDriveComfort = new AMapNaviDriveComfort();
                aMapDriveComfort.setStatusComfortIndex(comfort.statusComfortIndex);
                aMapDriveComfort.setStatusStartLatitude(comfort.statusStartLatitude);
                aMapDriveComfort.setStatusStartLongitude(comfort.statusStartLongitude);
                aMapDriveComfort.setStatusEndLatitude(comfort.statusEndLatitude);
                aMapDriveComfort.setStatusEndLongitude(comfort.statusEndLongitude);
                aMapDriveComfort.setStatusStartTime(comfort.statusStartTime);
                aMapDriveComfort.setStatusEndTime(comfort.statusEndTime);
                if (this.handler != null) {
                    this.handler.obtainMessage(68, aMapDriveComfort).sendToTarget();
                }
            }

        }
    }

    /**
     * The passed via index is boxed as the object of message 10.
     */
    public final void onUpdateViaPass(int passedViaIndex) {
        try {
            if (this.handler != null) {
                this.handler.obtainMessage(10, passedViaIndex).sendToTarget();
            }
        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onUpdateViaPass");
            exception.printStackTrace();
        }
    }

    /**
     * The travel via index is boxed as the object of message 66.
     */
    public final void onUpdateTravelViaPass(int travelViaIndex) {
        try {
            if (this.handler != null) {
                this.handler.obtainMessage(66, travelViaIndex).sendToTarget();
            }
        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onUpdateTravelViaPass");
            exception.printStackTrace();
        }
    }

    /**
     * The engine's navigation id is reset before the stop message 9 is queued.
     */
    public final void onNaviStop(int naviStopEvent) {
        try {
            if (this.naviContext != null) {
                this.naviContext.resetNaviId();
            }

            if (this.handler != null) {
                this.handler.obtainMessage(9, naviStopEvent).sendToTarget();
            }
        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onNaviStop");
            exception.printStackTrace();
        }
    }

    /**
     * Whether the strength equals GpsStrength.STRONG is passed to setSimulatedMode, then the raw
     * strength is posted as message 36.
     */
    public final void onUpdateGPSSignalStrength(int strength) {
        try {
            this.naviContext.setSimulatedMode(strength == GpsStrength.STRONG.getValue());
            if (this.handler != null) {
                this.handler.obtainMessage(36, strength).sendToTarget();
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onUpdateGPSSignalStrength");
            exception.printStackTrace();
        }
    }

    /**
     * Replays cached state in a fixed order: location as 22, then the per-path messages 1, 27 and
     * 60, then 1 and 27 again if an event is cached, then parallel roads as 6. The traffic signal
     * 63 and the dispatcher's stored GPS level as 36 are always sent. With both naviInfos and
     * lastEvent set, messages 1 and 27 go out twice. There is no try block here.
     */
    public final void resendNaviState() {
        if (this.handler != null) {
            if (this.lastLocation != null) {
                this.handler.obtainMessage(22, this.lastLocation).sendToTarget();
            }

            if (this.naviInfos != null) {
                InnerNaviInfo[] innerNaviInfos = new InnerNaviInfo[this.naviInfos.length];
                int i = 0;
                NaviInfo[] pathInfos = this.naviInfos;
                int pathCount = pathInfos.length;

                // Rebuilds the summaries from the raw cached array, since the array posted earlier
                // as message 60 is not kept.
                for (int pathIndex = 0; pathIndex < pathCount; ++pathIndex) {
                    NaviInfo naviInfo = pathInfos[pathIndex];
                    innerNaviInfos[i] = new InnerNaviInfo();
                    innerNaviInfos[i].setPathRetainDistance(naviInfo.routeRemainDist);
                    innerNaviInfos[i].setPathRetainTime(naviInfo.routeRemainTime);
                    innerNaviInfos[i].setPathId(naviInfo.pathID);
                    innerNaviInfos[i].setCurStep(naviInfo.curSegIdx);
                    innerNaviInfos[i].setCurLink(naviInfo.curLinkIdx);
                    ++i;
                }

                this.handler.obtainMessage(1, this.naviInfo).sendToTarget();
                this.handler.obtainMessage(27, this.innerNaviInfo).sendToTarget();
                this.handler.obtainMessage(60, innerNaviInfos).sendToTarget();
            }

            if (this.lastEvent != null) {
                this.handler.obtainMessage(1, this.naviInfo).sendToTarget();
                this.handler.obtainMessage(27, this.innerNaviInfo).sendToTarget();
            }

            if (this.parallelRoads != null) {
                this.handler.obtainMessage(6, this.parallelRoads).sendToTarget();
            }

            this.handler.sendEmptyMessage(63);
            this.handler.obtainMessage(36, this.handler.gpsSignalLevel).sendToTarget();
        }
    }

    /**
     * Null before the first fix and after resetNaviInfo.
     */
    public final AMapNaviLocation getLastLocation() {
        return this.lastLocation;
    }

    /**
     * The arguments are packed into a Bundle under fixed keys, with timeoutSeconds stored as
     * saveTime, and posted as message 50.
     */
    public final void onSuggestChangePath(long newPathId, long oldPathId, int timeoutSeconds, String roadName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putLong("newPathID", newPathId);
            bundle.putLong("oldPathID", oldPathId);
            bundle.putInt("saveTime", timeoutSeconds);
            bundle.putString("roadName", roadName);
            if (this.handler != null) {
                this.handler.obtainMessage(50, bundle).sendToTarget();
            }

        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onSuggestChangePath");
        }
    }

    /**
     * Reroute type 2 posts message 30 and type 5 posts message 31. Other types post nothing.
     */
    public final void onReroute(int rerouteType) {
        try {
            if (this.handler != null) {
                if (rerouteType == 2) {
                    this.handler.obtainMessage(30).sendToTarget();
                } else if (rerouteType == 5) {
                    this.handler.obtainMessage(31).sendToTarget();
                }
            }
        } catch (Throwable exception) {
            ErrorReporter.report(exception, "gObserver", "onReroute");
            exception.printStackTrace();
        }
    }

    /**
     * No try block, unlike most callbacks.
     */
    public final void onUpdateRouteState(int changedRouteId) {
        if (this.handler != null) {
            this.handler.obtainMessage(69, changedRouteId).sendToTarget();
        }

    }

    /**
     * The text is forwarded unchanged as message 65, with no try block.
     */
    public final void onUpdateNaviText(String text) {
        if (this.handler != null) {
            this.handler.obtainMessage(65, text).sendToTarget();
        }

    }

    /**
     * Fresh info objects are allocated rather than cleared, so objects already posted to listeners
     * keep their values and are not touched by later updates.
     */
    public final void resetNaviInfo() {
        this.lastLocation = null;
        this.naviInfos = null;
        this.parallelRoads = null;
        this.lastEvent = null;
        this.naviInfo = new com.amap.api.navi.model.NaviInfo();
        this.innerNaviInfo = new InnerNaviInfo();
    }

    /**
     * The cached location, path array, event and parallel roads are left in place, so
     * getLastLocation still returns the last fix.
     */
    public final void release() {
        this.naviContext = null;
        this.naviInfo = null;
        this.innerNaviInfo = null;
    }
}

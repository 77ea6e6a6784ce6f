/*
 * Converts route results from the native guidance engine into NaviPath models, keeps the chosen
 * and backup paths, and forwards results, errors and route notices as numbered messages through
 * the shared dispatcher. onNewRouteCalculated records the calculation time, then rebuilds the
 * paths map. Driving results go through initRoutePaths and other types through initTravelPaths;
 * each stores every route under key 12 + engine index and then calls selectPath. refreshPaths and
 * updateBackupPaths later read that same map, and success and failure both upload a JSON stat
 * entry. The builders, refreshPaths and destroy lock on this instance, while setPathGroup,
 * selectRouteId and the getters do not.
 */
package com.amap.api.col.navi;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.core.network.NetworkManager;
import com.amap.api.navi.core.network.RouteErrorHelper;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.IndependInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.CalcRouteInfo;
import com.autonavi.ae.guide.NaviRouteDifferentInfo;
import com.autonavi.ae.guide.RouteNotifyData;
import com.autonavi.ae.guide.ServerErrorInfo;
import com.autonavi.ae.route.ForbiddenLineInfo;
import com.autonavi.ae.route.ForbiddenWideHighWeightInfo;
import com.autonavi.ae.route.LabelInfo;
import com.autonavi.ae.route.LineIconPoint;
import com.autonavi.ae.route.POIInfo;
import com.autonavi.ae.route.Route;
import com.autonavi.ae.route.RouteCamera;
import com.autonavi.ae.route.RouteGuideGroup;
import com.autonavi.ae.route.RouteLink;
import com.autonavi.ae.route.RouteSegment;
import com.autonavi.ae.route.TravelRoute;
import com.autonavi.ae.route.TravelRouteLink;
import com.autonavi.ae.route.TravelRouteSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class RouteConverter {

	/**
	 * Route key (12 + engine index) to NaviPath, stored raw and cast on read. getPaths hands out
	 * this same map, so callers see later clears and rebuilds.
	 */
	private Map paths = new HashMap();
	/**
	 * Set by selectPath or setPathGroup and cleared by destroy. Because refreshPaths rebuilds the
	 * map's NaviPath objects in place, this reference sees refreshed data.
	 */
	private NaviPath selectedPath;
	private Context context;
	private NaviEngine routeSource;
	/**
	 * Keys in engine order, for example 12, 13, 14 for three routes; sent with messages 28 and 40.
	 */
	private int[] routeIds;
	/**
	 * Last array built by updateBackupPaths, which sendBackupPaths resends; null after
	 * clearBackupPaths or when no ids were given.
	 */
	private NaviPath[] backupPaths;
	private NaviMessageDispatcher handler;

	public RouteConverter(Context context, NaviEngine routeSource) {
		this.context = context;
		this.routeSource = routeSource;
		this.handler = NaviMessageDispatcher.getInstance();
	}

	/**
	 * Linear search that skips null entries; a null result tells getIndependInfos to start a new
	 * entry for that path.
	 */
	private static IndependInfo findIndependInfo(List<IndependInfo> list, long pathid) {
		for (IndependInfo info : list) {
			if (info != null && info.getPathid() == pathid) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Returns the first line icon point of type 0, built from its lat and lon; null when the array
	 * is null or empty or holds no such point.
	 */
	private static NaviLatLng findCarToFootPoint(Route route) {
		LineIconPoint[] lineIconPoints = route.getLineIconPoints();
		if (lineIconPoints != null && lineIconPoints.length > 0) {
			for (LineIconPoint point : lineIconPoints) {
				if (point != null) {
					if (point.type == 0) {
						return new NaviLatLng(point.lat, point.lon);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Uses the content of the first engine label. Without labels, index 0 gets "推荐" and every
	 * other index gets "常规". If reading labels throws, the error is logged and the initial value
	 * is returned.
	 */
	private static String getLabelText(Route route, int routeid) {
		String labels = "";
		try {
			LabelInfo[] labelsArray = route.getLabel();
			if (labelsArray != null && 0 < labelsArray.length) {
				labels = labelsArray[0].content;
			} else {
				if (0 == routeid) {
					// 推荐
					labels = "推荐";
				} else {
					// 常规
					labels = "常规";
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ErrorLogger.logException(e,
					"rObserver", "getLabels");
		}
		return labels;
	}

	/**
	 * pathid is an index into the new routes, not a key. If the engine reports no routes, the old
	 * map, routeIds and selection are left as they were. An exception part-way leaves the map
	 * holding only the routes built so far.
	 */
	private synchronized void initRoutePaths(int pathid) {
		try {
			int count = routeSource.getRouteCount();
			if (count <= 0)
				return;
			paths.clear();
			routeIds = new int[count];
			for (int i = 0; i < count; ++i) {
				// The same 12 offset is used by selectPath, refreshPaths and setPathGroup; all
				// must change together.
				int id = 12 + i; // routeid从12开始
				NaviPath path = new NaviPath();
				Route route = routeSource.getRoute(i);
				setupRoutePath(route, path, i);
				// Only driving paths get the label id, and refreshPaths does not set it again.
				path.setLabelId(route.getSctxLabelId());

				routeIds[i] = id;
				paths.put(id, path);
			}
			selectPath(pathid);
		} catch (Throwable e) {
			ErrorLogger.logException(e,
					"SinkRouteObserver", "initNaviPath");
			e.printStackTrace();
		}
	}

	/**
	 * Fills a NaviPath from one driving Route; a null route leaves the path untouched. Everything
	 * runs in one try, so an exception stops filling part-way and keeps the fields already set.
	 */
	public static void setupRoutePath(Route route, NaviPath path, int index) {
		if (route == null) {
			return;
		}
		try {
			path.setCarToFootPoint(findCarToFootPoint(route));

			path.setStartPoint(route.getStartPoi());
			path.setEndPoint(route.getEndPoi());

			if (route.getWayPoi() != null) {
				path.setWayPoint(Arrays.asList(route.getWayPoi()));
			}

			path.setIndependentInfo(getIndependInfos(route));
			path.setPathId(route.getPathId());
			path.setAllLength(route.getRouteLength());
			path.setAllTime(route.getRouteTime());
			path.setStepsCount(route.getSegmentCount());
			path.setTollCost(route.getTollCost());
			path.setStrategy(NaviLocationCache.getStrategy());
			path.setLabels(getLabelText(route, index));
			path.setRestrictionInfo(route.getRestrictionInfo());
			path.setTrafficIncident(route.getRouteIncident());

			path.setCameras(getCameraInfos(route));

			path.setCityAdcodeList(route.getCityAdCodeList());
			path.setLimitInfos(getLimitInfos(route));
			path.setForbiddenInfos(getForbiddenInfos(route));
			path.setMainRoadInfo(route.getMainRoadName());

			// Driving paths are always type 1; travel paths take their type from the engine.
			path.setRouteType(1);

			RouteGuideGroup[] groups = route.getGuideGroups();
			if (groups != null) {
				List<AMapNaviGuide> guideList = new ArrayList<AMapNaviGuide>();
				for (RouteGuideGroup group : groups) {
					guideList.add(new AMapNaviGuide(group));
				}
				path.setGuideList(guideList);
			}
			// Set even when null, unlike the guide list, which is only replaced when groups exist.
			path.setGuideGroups(groups);

			List<AMapNaviStep> listStep = new ArrayList<AMapNaviStep>(); // 保存step详情
			List<NaviLatLng> lightList = new ArrayList<NaviLatLng>(); // 保存交通灯信息
			List<NaviLatLng> list = new ArrayList<NaviLatLng>(); // 路线坐标点
			List<AMapTrafficStatus> statusList = new ArrayList<AMapTrafficStatus>();
			// Running state across all segments. prefixSegmentDis is the length of the current
			// traffic run, preStatus -1 means no link seen yet, preIndex is the global link index
			// where the run began, and linkCount counts links over every segment.
			int prefixSegmentDis = 0;
			int preStatus = -1;
			int prefixFineStatus = -1;
			int preIndex = 0;
			int linkCount = 0;
			// Index of the last coordinate added to the whole-route list, -1 before any.
			int prefixListsize = -1;
			int wayPointIndex = 0;
			double bottomLagLng = 0, bottomLaglat = 0, maxLagLng = 0, maxLaglat = 0;
			// The bounds start at opposite extremes so the first link point replaces both. With no
			// link points at all they stay there.
			bottomLagLng = bottomLaglat = Double.MAX_VALUE;
			maxLagLng = maxLaglat = -Double.MAX_VALUE;

			int stepCnt = route.getSegmentCount();
			for (int i = 0; i < stepCnt; ++i) {
				RouteSegment rs = route.getSegment(i);
				AMapNaviStep naviStep = new AMapNaviStep();
				naviStep.setTollCost(rs.getSegTollCost());
				naviStep.setChargeLength(rs.getSegChargeLength());
				naviStep.setTime(rs.getSegTime());
				naviStep.setTrafficLightCount(rs.getTrafficLightNum());
				// Assist action 35 marks arriving at a way point; the same test sets the way point
				// index below.
				naviStep.setIsArriveWayPoint(rs.getAssistAction() == 35);
				naviStep.setIconType(rs.getManeuverIconID());

				double tt[] = rs.getSegCoor();
				List<NaviLatLng> stepList = new ArrayList<NaviLatLng>();
				naviStep.setStartIndex(prefixListsize + 1);
				if (tt != null) {
					// Coordinates alternate lng, lat, so the pair (tt[j], tt[j+1]) becomes
					// latitude tt[j+1], longitude tt[j]. The j < length - 1 bound drops an odd
					// trailing value.
					for (int j = 0; j < tt.length - 1; j = j + 2) {
						NaviLatLng point = new NaviLatLng(tt[j + 1], tt[j]);
						stepList.add(point);
						prefixListsize++;
					}
				}
				// Example: a first segment of 4 pairs spans 0 to 3 and a next one of 3 pairs spans
				// 4 to 6. A segment without coordinates gets start 7, end 6.
				naviStep.setEndIndex(prefixListsize);
				naviStep.setCoords(stepList);
				list.addAll(stepList);
				naviStep.setLength(rs.getSegLength());
				List<AMapNaviLink> linkList = new ArrayList<AMapNaviLink>();
				for (int x = 0; x < rs.getLinkCount(); ++x) {
					RouteLink link = rs.getLink(x);
					// Merges runs of equal traffic status across segment boundaries. Example:
					// links with status 1, 1, 2 and lengths 100, 50, 30. At the third link, a run
					// with status 1, length 150 and link index 0 is emitted and preIndex becomes
					// 2. The status-2 run of 30 is added after the loop.
					if (link.getTrafficStatus() != preStatus && preStatus != -1) {
						// 路况变化时记录上一段
						AMapTrafficStatus status = new AMapTrafficStatus();
						status.setLength(prefixSegmentDis);
						status.setLinkIndex(preIndex);
						status.setStatus(preStatus);
						// The emitted run carries the fine status of the previous link, because
						// prefixFineStatus is updated only after this block.
						status.setTrafficFineStatus(prefixFineStatus);
						statusList.add(status);
						preIndex = linkCount;
						prefixSegmentDis = 0;
					}
					linkCount++;
					prefixSegmentDis += link.getLength();
					preStatus = link.getTrafficStatus();
					// Fine status is read only when this flag is set; otherwise every link and run
					// keeps the last value held, -1 from the start.
					if(AuthUtils.getFlagFour()){
						prefixFineStatus = link.getFineStatus();
					}
					RouteNaviLink aMapNaviLink = new RouteNaviLink();
					aMapNaviLink.setTrafficStatus(link.getTrafficStatus());
					aMapNaviLink.setTrafficFineStatus(prefixFineStatus);
					aMapNaviLink.setTime(link.getTime());
					aMapNaviLink.setLinkType(link.getLinkType());
					aMapNaviLink.setRoadClass(link.getLinkRoadClass());
					aMapNaviLink.setRoadName(link.getLinkRoadName());
					aMapNaviLink.setOwnership(link.getLinkOwnership());
					aMapNaviLink.setRoadType(convertRoadType(link.getLinkFormWay()));
					aMapNaviLink.setTrafficLights(link.haveTrafficLights());
					aMapNaviLink.setLength(link.getLength());
					aMapNaviLink.setLinkId(link.getLinkId());

					double ttt[] = link.getLinkCoor();
					// The light position is taken from the link's last coordinate pair, in the
					// same lng, lat order as below.
					if (link.haveTrafficLights() && ttt.length > 1) {
						// 红绿灯点的记录
						NaviLatLng lightPoint = new NaviLatLng(ttt[ttt.length - 1], ttt[ttt.length - 2]);
						lightList.add(lightPoint);
					}

					List<NaviLatLng> linkList2 = new ArrayList<NaviLatLng>();
					for (int j = 0; j < ttt.length - 1; j = j + 2) {
						double lat = ttt[j + 1];
						double lng = ttt[j];
						NaviLatLng point = new NaviLatLng(lat, lng);
						linkList2.add(point);
						// The min/max box is built from link coordinates only, not from segment
						// coordinates.
						if (maxLaglat < lat) {
							maxLaglat = lat;
						}
						if (maxLagLng < lng) {
							maxLagLng = lng;
						}
						if (bottomLaglat > lat) {
							bottomLaglat = lat;
						}
						if (bottomLagLng > lng) {
							bottomLagLng = lng;
						}
					}
					aMapNaviLink.setCoords(linkList2);
					linkList.add(aMapNaviLink);
				}
				naviStep.setLinks(linkList);
				listStep.add(naviStep);

				// Each segment that reaches a way point stores its last coordinate index under the
				// next way point number 0, 1, 2 and so on. A failure here is printed and the loop
				// goes on.
				try {
					if (rs.getAssistAction() == 35) {
						// 有可能是途经点
						path.setWayPointIndex(wayPointIndex++, prefixListsize);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 加入最后一段路况
			AMapTrafficStatus status = new AMapTrafficStatus();
			status.setLength(prefixSegmentDis);
			status.setLinkIndex(preIndex);
			status.setStatus(preStatus);
			status.setTrafficFineStatus(prefixFineStatus);
			statusList.add(status);
			path.setTrafficStatus(statusList);

			path.setMaxCoordForPath(new NaviLatLng(maxLaglat, maxLagLng));
			path.setMinCoordForPath(new NaviLatLng(bottomLaglat, bottomLagLng));
			path.setCenter(NaviSettings.centerOf(bottomLaglat, bottomLagLng,
					maxLaglat, maxLagLng));
			path.setLightList(lightList);
			path.setListStep(listStep);
			path.setList(list);

			// The engine bound is read as lng, lat, lng, lat. With fewer than 4 values the path
			// keeps its earlier bounds.
			double[] bounds = route.getRouteBound();
			if (bounds.length >= 4) {
				path.setBounds(LatLngBounds.builder()
						.include(new LatLng(bounds[1], bounds[0]))
						.include(new LatLng(bounds[3], bounds[2])).build());
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ErrorLogger.logException(e,
					"rObserver", "initNaviPath1");
		}
	}

	/**
	 * Same step, link and coordinate walk as setupRoutePath, but for travel routes. It has no
	 * traffic runs, cameras, limits or label defaults: labels come from the path text, road type
	 * is copied as-is and bounds come from the computed box.
	 */
	public static void setupTravelPath(TravelRoute route, NaviPath path) {
		if (route == null) {
			return;
		}
		try {
			POIInfo start = route.getStartInfo();
			path.setStartPoint(new NaviLatLng(start.latitude, start.longitude));

			POIInfo end = route.getEndInfo();
			path.setEndPoint(new NaviLatLng(end.latitude, end.longitude));

			NaviLatLng[] wayPoint = route.getWayPoi();
			if (wayPoint != null) {
				path.setWayPoint(Arrays.asList(wayPoint));
			}

			path.setPathId(route.getPathID());
			path.setAllLength(route.getLength());
			path.setAllTime(route.getTravelTime());
			path.setStepsCount(route.getSegmentCount());

			String pathTmc = route.getPathText();
			path.setLabels(pathTmc);
			path.setRouteType(route.getRouteType());

			String alarminfo = route.getRouteIncident();
			path.setTrafficIncident(alarminfo);

			List<AMapNaviStep> listStep = new ArrayList<AMapNaviStep>(); // 保存step详情
			List<NaviLatLng> lightList = new ArrayList<NaviLatLng>(); // 保存交通灯信息
			List<NaviLatLng> list = new ArrayList<NaviLatLng>(); // 路线坐标点
			int counter = 0;
			int stepCnt = route.getSegmentCount();
			double bottomLagLng = 0, bottomLaglat = 0, maxLagLng = 0, maxLaglat = 0;
			bottomLagLng = bottomLaglat = Double.MAX_VALUE;
			maxLagLng = maxLaglat = -Double.MAX_VALUE;
			for (int i = 0; i < stepCnt; i++) {
				TravelRouteSegment segment = route.getSegment(i);
				AMapNaviStep aMapNaviStep = new AMapNaviStep();
				aMapNaviStep.setTime(segment.getTravelTime());
				aMapNaviStep.setIconType(segment.getManeuverIconID());
				aMapNaviStep.setLength(segment.getLength());
				// counter is the number of points added so far, so the end index is counter - 1. A
				// step without points ends one below its start.
				aMapNaviStep.setStartIndex(counter);
				double[] point = segment.getPoints();
				List<NaviLatLng> stepList = new ArrayList<NaviLatLng>();
				if (point != null) {
					for (int j = 0; j < point.length - 1; j = j + 2) {
						NaviLatLng geoPoint = new NaviLatLng(point[j + 1],
								point[j]);
						stepList.add(geoPoint);
						counter++;
					}
				}
				aMapNaviStep.setEndIndex(counter - 1);
				aMapNaviStep.setCoords(stepList);
				list.addAll(stepList);

				List<AMapNaviLink> linkList = new ArrayList<AMapNaviLink>();
				for (int x = 0; x < segment.getLinkCount(); x++) {
					TravelRouteLink link = segment.getLink(x);
					AMapNaviLink aMapNaviLink = new AMapNaviLink();
					aMapNaviLink.setTime(link.getTravelTime());
					aMapNaviLink.setRoadClass(link.getRoadClass());
					aMapNaviLink.setRoadName(link.getRoadName());
					aMapNaviLink.setOwnership(link.getOwnership());
					aMapNaviLink.setRoadType(link.getRoadType());
					aMapNaviLink.setTrafficLights(link.hasTrafficLight());
					aMapNaviLink.setLength(link.getLength());

					double[] linkpoints = link.getPoints();

					if (link.hasTrafficLight() && linkpoints.length > 1) {
						// 红绿灯点的记录
						NaviLatLng lightPoint = new NaviLatLng(
								linkpoints[linkpoints.length - 1],
								linkpoints[linkpoints.length - 2]);
						lightList.add(lightPoint);
					}

					List<NaviLatLng> linkList2 = new ArrayList<NaviLatLng>();
					for (int j = 0; j < linkpoints.length - 1; j = j + 2) {
						NaviLatLng geoPoint = new NaviLatLng(linkpoints[j + 1],
								linkpoints[j]);
						linkList2.add(geoPoint);
						if (maxLaglat < linkpoints[j + 1]) {
							maxLaglat = linkpoints[j + 1];
						}
						if (maxLagLng < linkpoints[j]) {
							maxLagLng = linkpoints[j];
						}
						if (bottomLaglat > linkpoints[j + 1]) {
							bottomLaglat = linkpoints[j + 1];
						}
						if (bottomLagLng > linkpoints[j]) {
							bottomLagLng = linkpoints[j];
						}
					}
					aMapNaviLink.setCoords(linkList2);
					linkList.add(aMapNaviLink);
				}
				aMapNaviStep.setLinks(linkList);

				// Read back from the step after setLinks, rather than copied from the segment.
				aMapNaviStep.setTrafficLightCount(aMapNaviStep
						.getTrafficLightNumber());
				listStep.add(aMapNaviStep);
			}

			path.setLightList(lightList);
			path.setListStep(listStep);
			path.setList(list);

			path.setMaxCoordForPath(new NaviLatLng(maxLaglat, maxLagLng));
			path.setMinCoordForPath(new NaviLatLng(bottomLaglat, bottomLagLng));
			path.setCenter(NaviSettings.centerOf(bottomLaglat, bottomLagLng,
					maxLaglat, maxLagLng));
			LatLng bottomPoint = new LatLng(bottomLaglat, bottomLagLng);
			LatLng maxPoint = new LatLng(maxLaglat, maxLagLng);
			// Built from the link-coordinate box, since no engine bound array is used for travel
			// routes.
			path.setBounds(new LatLngBounds(bottomPoint, maxPoint));

			RouteGuideGroup[] groups = route.getGuideGroups();
			if (groups != null) {
				List<AMapNaviGuide> guideList = new ArrayList<AMapNaviGuide>();
				for (RouteGuideGroup group : groups) {
					guideList.add(new AMapNaviGuide(group));
				}
				path.setGuideList(guideList);
			}
			path.setGuideGroups(route.getGuideGroups());

		} catch (Throwable e) {
			e.printStackTrace();
			ErrorLogger.logException(e,
					"rObserver", "initNaviPath1");
		}
	}

	/**
	 * Never returns null: with no cameras the list is empty, and on an exception it holds the
	 * cameras converted so far.
	 */
	private static List getCameraInfos(Route route) {
		List cameraList = new ArrayList();
		try {
			RouteCamera[] cameraInfos = route.getCameras();
			if (cameraInfos != null) {
				for (RouteCamera camera : cameraInfos) {
					AMapNaviCameraInfo cameraInfo = new AMapNaviCameraInfo(
							camera);
					cameraList.add(cameraInfo);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ErrorLogger.logException(e,
					"rObserver", "getCameraInfos");
		}

		return cameraList;
	}

	/**
	 * Same rebuild as initRoutePaths, with the same early return on no routes, but for travel
	 * routes and without label ids.
	 */
	private synchronized void initTravelPaths(int pathid) {
		try {
			int count = routeSource.getRouteCount();
			if (count <= 0) {
				return;
			}
			paths.clear();
			routeIds = new int[count];
			for (int i = 0; i < count; ++i) {
				int id = 12 + i; // routeid从12开始
				NaviPath path = new NaviPath();
				TravelRoute route = routeSource.getTravelRoute(i);
				setupTravelPath(route, path);
				routeIds[i] = id;
				paths.put(id, path);
			}
			selectPath(pathid);
		} catch (Throwable e) {
			ErrorLogger.logException(e, "SinkRouteObserver", "initNaviPath");
			e.printStackTrace();
		}
	}

	/**
	 * Values 1 to 17 map to themselves and any other value maps to 1.
	 */
	private static int convertRoadType(int type) {
		int roadType = 1;
		switch (type) {
			case 1:
				roadType = 1;
				break;
			case 2:
				roadType = 2;
				break;
			case 3:
				roadType = 3;
				break;
			case 4:
				roadType = 4;
				break;
			case 5:
				roadType = 5;
				break;
			case 6:
				roadType = 6;
				break;
			case 7:
				roadType = 7;
				break;
			case 8:
				roadType = 8;
				break;
			case 9:
				roadType = 9;
				break;
			case 10:
				roadType = 10;
				break;
			case 11:
				roadType = 11;
				break;
			case 12:
				roadType = 12;
				break;
			case 13:
				roadType = 13;
				break;
			case 14:
				roadType = 14;
				break;
			case 15:
				roadType = 15;
				break;
			case 16:
				roadType = 16;
				break;
			case 17:
				roadType = 17;
				break;
		}
		return roadType;
	}

	/**
	 * Returns null, not an empty list, when the route has no width, height or weight limits. An
	 * exception part-way returns the entries converted so far.
	 */
	private static List getLimitInfos(Route route) {
		List limitInforsList = null;
		try {
			ForbiddenWideHighWeightInfo[] infos = route.getForbiddenWideHighWeightInfo();
			if (infos != null && infos.length > 0) {
				limitInforsList = new ArrayList();
				for (ForbiddenWideHighWeightInfo info : infos) {
					AMapNaviLimitInfo limitInfo = new AMapNaviLimitInfo(info);
					limitInforsList.add(limitInfo);
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
			ErrorLogger.logException(e,
					"rObserver", "getRouteLimitInfo");
		}
		return limitInforsList;
	}

	/**
	 * Like getLimitInfos, returns null when there are no forbidden lines.
	 */
	private static List getForbiddenInfos(Route route) {
		List forbiddenInfoList = null;
		try {
			ForbiddenLineInfo[] forbiddenLineInfo = route.getForbiddenLineInfo();
			if (forbiddenLineInfo != null && forbiddenLineInfo.length > 0) {
				forbiddenInfoList = new ArrayList();
				for (ForbiddenLineInfo fInfo : forbiddenLineInfo) {
					forbiddenInfoList.add(new AMapNaviForbiddenInfo(fInfo));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ErrorLogger.logException(e,
					"rObserver", "getForbiddenInfo");
		}
		return forbiddenInfoList;
	}

	/**
	 * routeid is an index from 0 to size - 1 turned into key 12 + routeid. With 3 paths, 2 selects
	 * key 14, while 3 or -1 leaves the selection unchanged.
	 */
	private void selectPath(int routeid) {
		if (paths.size() > routeid && routeid >= 0) {
			int pathid = 12 + routeid;
			selectedPath = (NaviPath) paths.get(pathid);
		}
	}

	/**
	 * Groups difference entries by otherPathId, so each other path gets one IndependInfo with four
	 * parallel index lists. Example: entries for paths A, B, A yield two infos, and A's lists hold
	 * two values each. With no entries it returns null, not an empty list.
	 */
	private static List getIndependInfos(Route route) {
		List list = new ArrayList();
		NaviRouteDifferentInfo[] dInfo = route.getRouteDiffInfo();
		if (dInfo != null && dInfo.length != 0) {
			for (NaviRouteDifferentInfo info : dInfo) {
				IndependInfo findInfo = findIndependInfo(list, info.otherPathId);
				if (findInfo != null) {
					findInfo.getStartLinkIndex().add((int) info.startLinkIndex);
					findInfo.getStartStepIndex().add((int) info.startSegmentIndex);
					findInfo.getEndLinkIndex().add((int) info.endLinkIndex);
					findInfo.getEndStepIndex().add((int) info.endSegmentIndex);
				} else {
					ArrayList<Integer> startLinkListInt = new ArrayList<Integer>();
					ArrayList<Integer> startStepListInt = new ArrayList<Integer>();
					ArrayList<Integer> endLinkListInt = new ArrayList<Integer>();
					ArrayList<Integer> endStepListInt = new ArrayList<Integer>();

					startLinkListInt.add((int) info.startLinkIndex);
					startStepListInt.add((int) info.startSegmentIndex);
					endLinkListInt.add((int) info.endLinkIndex);
					endStepListInt.add((int) info.endSegmentIndex);

					IndependInfo mIndependInfo = new IndependInfo();
					mIndependInfo.setPathid(info.otherPathId);
					mIndependInfo.setStartLinkIndex(startLinkListInt);
					mIndependInfo.setStartStepIndex(startStepListInt);
					mIndependInfo.setEndLinkIndex(endLinkListInt);
					mIndependInfo.setEndStepIndex(endStepListInt);
					list.add(mIndependInfo);
				}

			}
			return list;
		}
		return null;
	}

	/**
	 * Builds the public error code, sends result message 41 and then code message 29, and uploads
	 * a failure stat. A non-numeric REST info code throws in parseInt, so nothing is sent and only
	 * the log remains.
	 */
	public final void onCalcRouteError(CalcRouteInfo mCalcRouteInfo) {
		int errorCode = 0;
		try {
			ServerErrorInfo errorInfo = mCalcRouteInfo.errorInfo;
			if (errorInfo.isRestServerError) {
				errorCode = RouteErrorHelper.toErrorCode(Integer.parseInt(errorInfo.infoCode));
			} else {
				errorCode = mCalcRouteInfo.state;
				// The else-if keeps state 13 at 19 instead of chaining it on to 20; state 19
				// becomes 20.
				if (errorCode == 13) {
					errorCode = 19;
				} else if (errorCode == 19) {
					errorCode = 20;
				}
			}

			AMapCalcRouteResult mCalcRouteResult = new AMapCalcRouteResult();
			mCalcRouteResult.setCalcRouteType(NaviSettings.mapStatusType(mCalcRouteInfo.type));
			mCalcRouteResult.setErrorCode(errorCode);
			mCalcRouteResult.setErrorDescription(mCalcRouteInfo.stateText);
			String b = "";
			if (mCalcRouteInfo.errorInfo.isRestServerError) {
				b = " rest服务错误码: " + mCalcRouteInfo.errorInfo.infoCode;
			}
			String errorDetail = "原始算路类型为：" + mCalcRouteInfo.type + " 原始引擎错误码为："
					+ mCalcRouteInfo.errorCode + " 开平错误码为："
					+ mCalcRouteInfo.state + b;
			mCalcRouteResult.setErrorDetail(errorDetail);
			RouteErrorHelper.report(mCalcRouteInfo.errorInfo, errorCode);
			if (handler != null) {
				handler.obtainMessage(41, mCalcRouteResult).sendToTarget();
				handler.obtainMessage(29, errorCode).sendToTarget();
			}
			// Failure type is 2 for REST errors, 1 when the mapped code is 19 or 2, and otherwise
			// 3. Engine state 13 therefore gives 1, while state 19, mapped to 20, gives 3.
			int childError = 3;
			if (mCalcRouteInfo.errorInfo.isRestServerError) {
				childError = 2;
			} else {
				if (19 == errorCode || 2 == errorCode) {
					childError = 1;
				}
			}
			String naviType = "0";
			// Mode 2, 3 and 4 report travel type "2", "1" and "3"; any other mode reports "0".
			int mode = mCalcRouteInfo.mode;
			if (mode == 2) {
				naviType = "2";
			} else if (mode == 3) {
				naviType = "1";
			} else if (mode == 4) {
				naviType = "3";
			}

			JSONObject errorItem = new JSONObject();
			errorItem.put("amap_navi_calculation", "0");// 0 为fail
			errorItem.put("amap_navi_calculation_fail_type",
					String.valueOf(childError));
			errorItem.put("amap_navi_calculation_fail_code",
					String.valueOf(errorCode));
			errorItem.put("amap_navi_type", naviType); // 算路方案的出行方式
			errorItem.put("amap_navi_calculation_type",
					String.valueOf(mCalcRouteInfo.type)); // 传进来的calType

			StatEntry entry = new StatEntry(context, "navi", "10.0.800", "O006");
			entry.setContent(errorItem.toString());
			StatUploader.upload(entry, context);
		} catch (Throwable e) {
			ErrorLogger.logException(e,
					"rObserver", "onNewRouteError");
		}
	}

	/**
	 * Rebuilds the existing NaviPath objects in place from the engine's current routes. It is
	 * skipped when the counts differ, so a stale map is never half refreshed. The selection is not
	 * changed.
	 */
	public final synchronized void refreshPaths() {
		try {
			int count = routeSource.getRouteCount();
			if (count <= 0 || paths.size() != count) {
				return;
			}
			for (int i = 0; i < count; ++i) {
				int pathid = 12 + i; // routeid从12开始
				NaviPath path = (NaviPath) paths.get(pathid);
				Route route = routeSource.getRoute(i);
				setupRoutePath(route, path, i);
			}
		} catch (Throwable e) {
			ErrorLogger.logException(e,
					"SinkRouteObserver", "refreshPaths");
			e.printStackTrace();
		}
	}

	public final void onNewRouteCalculated(int type, int calctype, int pathid) {
		try {
			// The calculation time is stored before the map is rebuilt.
			if (routeSource != null) {
				routeSource.setRouteCalcTime(System.currentTimeMillis());
			}

			// Only type 1 reads driving Routes; every other type reads travel routes.
			if (1 == type) {
				initRoutePaths(pathid);
			} else {
				initTravelPaths(pathid);
			}

			AMapCalcRouteResult mCalcRouteResult = new AMapCalcRouteResult();
			mCalcRouteResult.setCalcRouteType(NaviSettings
					.mapStatusType(calctype));
			// If the engine reported no routes, the rebuild returned early, so these are the
			// previous ids, or null before any calculation.
			mCalcRouteResult.setRouteid(routeIds);
			if (handler != null) {
				// Message 28 with the ids goes out before message 40 with the result.
				handler.obtainMessage(28, routeIds).sendToTarget();
				handler.obtainMessage(40, mCalcRouteResult).sendToTarget();
			}

			String naviType = "0";
			// Same type-to-travel-type mapping as the modes in onCalcRouteError.
			if (type == 3) {
				naviType = "1";
			} else if (type == 2) {
				naviType = "2";
			} else if (type == 4) {
				naviType = "3";
			}

			JSONObject calcItem = new JSONObject();
			calcItem.put("amap_navi_calculation", "1");// 1 success 0 fail
			calcItem.put("amap_navi_type",
					naviType);
			calcItem.put("amap_navi_calculation_type",
					String.valueOf(calctype)); // 传进来的calcRouteType

			StatEntry entry = new StatEntry(context, "navi", "10.0.800", "O006");
			entry.setContent(calcItem.toString());
			StatUploader.upload(entry, context);

		} catch (Throwable e) {
			ErrorLogger.logException(e,
					"rObserver", "onNewRoute");
			e.printStackTrace();
		}
	}

	/**
	 * pathid is the index taken by selectPath. Message 43 is sent even when the index is out of
	 * range and the selection did not change; 61 follows only on request.
	 */
	public final void selectRouteId(int pathid, boolean sendFollowUp) {
		try {
			selectPath(pathid);
			if (handler != null) {
				handler.obtainMessage(43, pathid).sendToTarget();
				if (sendFollowUp) {
					handler.obtainMessage(61).sendToTarget();
				}
			}
		} catch (Throwable e) {
			ErrorLogger.logException(e, "SinkRouteObserver",
					"onSelectRouteId");
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the map with the caller's paths. The array must hold at least getPathCount entries.
	 * The main index is looked up as key index + 12, and a missing key leaves selectedPath null.
	 */
	public final void setPathGroup(AMapNaviPathGroup points) {
		NaviPath[] list = points.getNaviPaths();
		paths.clear();
		routeIds = new int[points.getPathCount()];
		for (int i = 0; i < points.getPathCount(); i++) {
			int pathid = 12 + i; // routeid从12开始
			routeIds[i] = pathid;
			paths.put(pathid, list[i]);
		}
		selectedPath = (NaviPath) paths.get(points.getMainPathIndex() + 12);
	}

	/**
	 * Copies the engine notice field by field and posts it as message 44.
	 */
	public final void notifyRouteNotify(RouteNotifyData data) {
		try {
			AMapNaviRouteNotifyData notifyData = new AMapNaviRouteNotifyData();
			notifyData.setNotifyType(data.notifyType);
			notifyData.setDistance(data.distance);
			notifyData.setLatitude(data.latitude);
			notifyData.setLongitude(data.longitude);
			notifyData.setSubTitle(data.subTitle);
			notifyData.setSuccess(data.success);
			notifyData.setRoadName(data.roadName);
			notifyData.setReason(data.reason);
			if (handler != null) {
				handler.obtainMessage(44, notifyData).sendToTarget();
			}
		} catch (Throwable e) {
			ErrorLogger.logException(e, "rObserver",
					"callBackRouteNotify");
		}
	}

	/**
	 * Builds an array parallel to pathids by matching each id against getPathId of the stored
	 * paths. It fills only when the map holds exactly one more path than the ids: 3 paths and 2
	 * ids fill, 3 ids give three nulls. An unmatched id leaves a null slot, and null or empty ids
	 * store and send null.
	 */
	public final void updateBackupPaths(long[] pathids) {
		try {
			NaviPath[] list = null;
			if (pathids != null && pathids.length > 0) {
				list = new NaviPath[pathids.length];
				if (paths.size() == pathids.length + 1) {
					for (int i = 0; i < pathids.length; i++) {
						for (Object obj : paths.values()) {
							NaviPath path = (NaviPath) obj;
							if (pathids[i] == path.getPathId()) {
								list[i] = path;
								break;
							}
						}
					}
				}
			}

			backupPaths = list;
			if (handler != null) {
				handler.obtainMessage(47, list).sendToTarget();
			}
		} catch (Throwable e) {
			ErrorLogger.logException(e, "rObserver",
					"updateBackupPath");
		}
	}

	public final void sendBackupPaths() {
		try {
			// In navigation mode 2 nothing is resent.
			if (routeSource.getNaviMode() == 2)
				return;
			if (handler != null) {
				handler.obtainMessage(47, backupPaths).sendToTarget();
			}
		} catch (Throwable e) {
			ErrorLogger.logException(e, "rObserver",
					"updateBackupPath");
		}
	}

	/**
	 * Rebuilds the driving paths and selects index pathid, but sends no messages; the success
	 * stat, with calculation type 14, goes out only when isFirst.
	 */
	public final void updateBackupPathData(int pathid, boolean isFirst) {
		try {
			initRoutePaths(pathid);
			if (isFirst) {
				StatEntry entry = new StatEntry(context, "navi", "10.0.800",
						"O006");
				JSONObject calcItem = new JSONObject();
				calcItem.put("amap_navi_calculation", "1");// 1 success 0 fail
				calcItem.put("amap_navi_type", "0");
				calcItem.put("amap_navi_calculation_type", "14");
				entry.setContent(calcItem.toString());
				StatUploader.upload(entry, context);
			}
		} catch (Throwable e) {
			ErrorLogger.logException(e,
					"SinkRouteObserver", "updateBackupPathData");
			e.printStackTrace();
		}
	}

	/**
	 * Null when nothing is selected or reading fails.
	 */
	public final List getNaviGuideList() {
		try {
			if (selectedPath != null) {
				return selectedPath.getGuideList();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ErrorLogger.logException(e, "SinkRoute",
					"getNaviGuideList");
		}
		return null;
	}

	public final NaviPath getSelectedPath() {
		return selectedPath;
	}

	public final Map getPaths() {
		return paths;
	}

	public final void clearBackupPaths() {
		backupPaths = null;
	}

	/**
	 * Releases the network manager and clears the map and selection; routeIds and backupPaths keep
	 * their values.
	 */
	public final synchronized void destroy() {
		try {
			NetworkManager.release();
			paths.clear();
			selectedPath = null;
		} catch (Throwable e) {
			ErrorLogger.logException(e,
					"SinkRouteObserver", "destroy");
		}
	}
}

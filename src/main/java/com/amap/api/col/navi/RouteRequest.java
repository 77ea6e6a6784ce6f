package com.amap.api.col.navi;

import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.NaviPoi;

import java.util.List;

/**
 * Route input: origin, destination, four numbered way points, a pass point list and car info.
 * Fields stay null until set.
 */
public final class RouteRequest
{
	private List passPoints;

	private NaviPoi origin;

	private NaviPoi destination;
	private NaviPoi wayPoint1;
	private NaviPoi wayPoint2;
	private NaviPoi wayPoint3;
	private NaviPoi wayPoint4;
	private AMapCarInfo carInfo;

	public NaviPoi getWayPoint4()
	{
		return this.wayPoint4;
	}

	public NaviPoi getOrigin()
	{
		return this.origin;
	}

	public void setCarInfo(final AMapCarInfo carInfo)
	{
		this.carInfo = carInfo;
	}

	public void setOrigin(final NaviPoi origin)
	{
		this.origin = origin;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list are visible here.
	 */
	public void setPassPoints(final List passPoint)
	{
		this.passPoints = (List) passPoint;
	}

	public void setDestination(final NaviPoi destination)
	{
		this.destination = destination;
	}

	public NaviPoi getDestination()
	{
		return this.destination;
	}

	public NaviPoi getWayPoint2()
	{
		return this.wayPoint2;
	}

	public void setWayPoint2(final NaviPoi wayPoint2)
	{
		this.wayPoint2 = wayPoint2;
	}

	public void setWayPoint4(final NaviPoi wayPoint4)
	{
		this.wayPoint4 = wayPoint4;
	}

	public NaviPoi getWayPoint3()
	{
		return this.wayPoint3;
	}

	public void setWayPoint3(final NaviPoi wayPoint3)
	{
		this.wayPoint3 = wayPoint3;
	}

	public void setWayPoint1(final NaviPoi wayPoint1)
	{
		this.wayPoint1 = wayPoint1;
	}

	public NaviPoi getWayPoint1()
	{
		return this.wayPoint1;
	}

	public AMapCarInfo getCarInfo()
	{
		return this.carInfo;
	}

	public List getPassPoints()
	{
		return this.passPoints;
	}
}

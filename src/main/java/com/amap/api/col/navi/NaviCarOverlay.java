/*
 * Draws the vehicle on the map with three markers and an optional leader line. A visible car icon
 * and a direction icon are what the user sees, while an invisible position marker holds the true
 * geographic point and rotation. drawCar creates the markers lazily and routes every update
 * through updateCarPosition. In follow-camera mode the camera moves to the car and the visible
 * markers are pinned to the view's pivot pixel; otherwise they are placed at the geographic point.
 * remove releases everything, so the next drawCar rebuilds it.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.R;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.base.ae.gmap.GLMapState;

import java.util.ArrayList;
import java.util.List;

public final class NaviCarOverlay
{
  private Marker carMarker;
  // Invisible marker that keeps the car's geographic position and angle
  private Marker positionMarker;
  /**
   * Shows the direction icon at the same spot as the car marker, and is created and removed
   * together with it.
   */
  private Marker directionMarker;
  /**
   * Line from the car to targetPoint, created on the first draw that has both a target and a
   * colour, then reused.
   */
  private Polyline leaderLine = null;
  private List<LatLng> linePoints = new ArrayList();
  private LatLng targetPoint = null;
  private float carAngle = 0.0F;
  private BitmapDescriptor directionIcon;
  /**
   * A value of -1 disables the leader line: drawLeaderLine returns early and setLineColor hides an
   * existing line.
   */
  private int lineColor = -1;
  /**
   * When true, the camera follows the car and the visible markers stay at the pivot pixel; when
   * false, the markers move across a fixed map.
   */
  private boolean followCamera = true;
  private boolean carVisible = true;
  private boolean directionVisible = true;
  private boolean useNaviBearing = true;
  private AMap map;
  private Context context;
  private AMapNavi navi;
  private NaviMapView mapView;
  private float naviBearing;
  
  private BitmapDescriptor carIcon;
  
  public NaviCarOverlay(NaviMapView paramNaviMapView)
  {
    // Any failure here is only printed; if it happens before carIcon is set, drawCar stays a no-op
    // until setCarIcon supplies an icon.
    try
    {
      this.mapView = paramNaviMapView;
      this.map = paramNaviMapView.getMap();
      this.context = paramNaviMapView.getContext();
      this.navi = AMapNavi.getInstance(this.context);
      this.directionIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourcesUtil.getResources(this.context), R.drawable.amap_navi_direction));
      this.carIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ResourcesUtil.getResources(this.context), R.drawable.amap_navi_caricon));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  private void updateCarPosition(IPoint paramIPoint)
  {
    // Camera bearing follows a three-way rule shared with setFollowCamera and refresh: navi mode 1
    // forces bearing 0 with zero tilt, otherwise naviBearing is used when useNaviBearing is set
    // and the engine type is nonzero, else the car's own angle.
    if (followCamera)
    {
      if (mapView.getNaviMode() == 1)
      {
        map.moveCamera(CameraUpdateFactory.changeBearingGeoCenter(0.0F, paramIPoint));
        map.moveCamera(CameraUpdateFactory.changeTilt(0.0F));
      }
      else if ((useNaviBearing) && (navi.getEngineType() != 0))
      {
        map.moveCamera(CameraUpdateFactory.changeBearingGeoCenter(naviBearing, paramIPoint));
      }
      else
      {
        map.moveCamera(CameraUpdateFactory.changeBearingGeoCenter(carAngle, paramIPoint));
      }
      // The pivot pixel comes from the view size times the ratios, truncated to int; a 1080×1920
      // view with ratios 0.5 and 0.7 pins both markers at (540, 1344).
      int i1 = (int)(mapView.getWidth() * mapView.getPivotXRatio());
      int i2 = (int)(mapView.getHeight() * mapView.getPivotYRatio());
      carMarker.setPositionByPixels(i1, i2);
      directionMarker.setPositionByPixels(i1, i2);
    }
    else
    {
      carMarker.setGeoPoint(paramIPoint);
      directionMarker.setGeoPoint(paramIPoint);
    }
    carMarker.setFlat(true);
    // Rotation is stored as 360 minus the heading, so a carAngle of 90 gives 270.
    carMarker.setRotateAngle(360.0F - carAngle);
    // The hidden marker gets the geo point in both modes, so setFollowCamera and refresh can
    // recover the true location while the visible markers are pinned to screen pixels.
    positionMarker.setGeoPoint(paramIPoint);
    positionMarker.setRotateAngle(360.0F - carAngle);
    drawLeaderLine(paramIPoint);
  }
  
  private void drawLeaderLine(IPoint paramIPoint)
  {
    try
    {
      // No line is drawn when colour -1 disables it or the car is hidden; an existing line then
      // keeps its last state, which setLineColor and setOverlayVisible manage.
      if (lineColor == -1) {
        return;
      }
      if (!carVisible) {
        return;
      }
      if (targetPoint != null)
      {
        DPoint localDPoint = new DPoint();
        GLMapState.geo2LonLat(paramIPoint.x, paramIPoint.y, localDPoint);
        LatLng localLatLng = new LatLng(localDPoint.y, localDPoint.x, false);
        linePoints.clear();
        linePoints.add(localLatLng);
        linePoints.add(targetPoint);
        if (leaderLine == null)
        {
          // Width 5 and z index 1 keep the line below the car markers, whose z index is far
          // higher.
          leaderLine = map.addPolyline(new PolylineOptions().add(localLatLng).add(targetPoint).color(lineColor).width(5.0F));
          leaderLine.setZIndex(1.0F);
          return;
        }
        leaderLine.setPoints(linePoints);
        leaderLine.setVisible(true);
        return;
      }
      // Without a target the line is hidden, not removed, so a later target reuses it.
      if (leaderLine != null) {
        leaderLine.setVisible(false);
      }
      return;
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
      ErrorLogger.log(localThrowable, "NaviCarOverlay", "drawLeaderLine(IPoint nowPoint");
    }
  }
  
  public final void followCar()
  {
    // Does nothing before drawCar has created the markers or while follow mode is off.
    if ((followCamera) && (positionMarker != null))
    {
      // Re-centres on the stored position with the view's zoom and lock tilt, using carAngle as
      // bearing regardless of useNaviBearing.
      CameraPosition localCameraPosition = 
        new CameraPosition(positionMarker.getPosition(), mapView.getZoomLevel(), mapView.getLockTilt(), carAngle);
      map.moveCamera(CameraUpdateFactory.newCameraPosition(localCameraPosition));
      carMarker.setFlat(true);
      carMarker.setRotateAngle(360.0F - carAngle);
    }
  }
  
  public final void followCarFlat()
  {
    if ((followCamera) && (positionMarker != null))
    {
      CameraPosition localCameraPosition = new CameraPosition(positionMarker.getPosition(), mapView.getZoomLevel(), 0.0F, 0.0F);
      map.moveCamera(CameraUpdateFactory.newCameraPosition(localCameraPosition));
      carMarker.setRotateAngle(360.0F - carAngle);
    }
  }
  
  public final void setBearing(float paramFloat)
  {
    naviBearing = paramFloat;
  }
  
  public final void setLineColor(int paramInt)
  {
    lineColor = paramInt;
    if (leaderLine != null)
    {
      if (paramInt == -1)
      {
        leaderLine.setVisible(false);
        return;
      }
      leaderLine.setVisible(carVisible);
      leaderLine.setColor(paramInt);
    }
  }
  
  public final void setCarIcon(Bitmap paramBitmap)
  {
    carIcon = BitmapDescriptorFactory.fromBitmap(paramBitmap);
    if ((carMarker != null) && (carIcon != null)) {
      carMarker.setIcon(carIcon);
    }
    if ((positionMarker != null) && (carIcon != null)) {
      positionMarker.setIcon(carIcon);
    }
  }
  
  public final synchronized void drawCar(LatLng paramLatLng, float paramFloat)
  {
    try
    {
      if ((paramLatLng == null) || (carIcon == null)) {
        return;
      }
      if (carMarker == null) {
        // The very large z index keeps the car and direction icons above other overlays such as
        // the leader line.
        carMarker = map.addMarker(new MarkerOptions().anchor(0.5F, 0.5F).setFlat(true).zIndex(2.147483647E9F).icon(carIcon).visible(carVisible));
      }
      if (positionMarker == null) {
        positionMarker = map.addMarker(new MarkerOptions().anchor(0.5F, 0.5F).setFlat(true).visible(false).icon(carIcon));
      }
      if (directionMarker == null) {
        directionMarker = map.addMarker(new MarkerOptions().anchor(0.5F, 0.5F).setFlat(true).zIndex(2.147483647E9F).icon(directionIcon).visible(directionVisible));
      }
      carAngle = paramFloat;
      // The point from IPoint.obtain is handed back with recycle once the update has used it.
      IPoint localIPoint = IPoint.obtain();
      GLMapState.lonlat2Geo(paramLatLng.longitude, paramLatLng.latitude, localIPoint);
      updateCarPosition(localIPoint);
      localIPoint.recycle();
      return;
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
      ErrorLogger.log(localThrowable, "CarOverlay", "draw()");
    }
  }
  
  public final void setTargetPoint(LatLng paramLatLng)
  {
    targetPoint = paramLatLng;
  }
  
  public final void setFollowCamera(boolean paramBoolean)
  {
    if (followCamera == paramBoolean) {
      return;
    }
    followCamera = paramBoolean;
    // Before drawCar has created the markers, only the flag is stored and the next drawCar applies
    // it.
    if ((map == null) || (carMarker == null) || (directionMarker == null) || (positionMarker == null)) {
      return;
    }
    CameraPosition localCameraPosition;
    if (paramBoolean)
    {
      // Re-centring on the hidden marker returns the camera to the car's real location with the
      // same bearing rule as updateCarPosition, keeping lock tilt outside mode 1.
      LatLng localLatLng = positionMarker.getPosition();
      if (mapView.getNaviMode() == 1)
      {
        localCameraPosition = new CameraPosition.Builder().target(localLatLng).bearing(0.0F).tilt(0.0F).zoom(mapView.getZoomLevel()).build();
      }
      else if ((useNaviBearing) && (navi.getEngineType() != 0))
      {
        localCameraPosition = new CameraPosition.Builder().target(localLatLng).bearing(naviBearing).tilt(mapView.getLockTilt()).zoom(mapView.getZoomLevel()).build();
      }
      else
      {
        localCameraPosition = 
          new CameraPosition.Builder().target(localLatLng).bearing(carAngle).tilt(mapView.getLockTilt()).zoom(mapView.getZoomLevel()).build();
      }
      map.moveCamera(CameraUpdateFactory.newCameraPosition(localCameraPosition));
      carMarker.setPositionByPixels((int)(mapView.getWidth() * mapView.getPivotXRatio()), (int)(mapView.getHeight() * mapView.getPivotYRatio()));
      directionMarker.setPositionByPixels((int)(mapView.getWidth() * mapView.getPivotXRatio()), (int)(mapView.getHeight() * mapView.getPivotYRatio()));
      carMarker.setFlat(true);
      directionMarker.setVisible(directionVisible);
      return;
    }
    // Leaving follow mode moves the car and direction markers from the pivot pixel back to the
    // stored geo point, and the car takes the stored rotation.
    carMarker.setFlat(true);
    carMarker.setGeoPoint(positionMarker.getGeoPoint());
    carMarker.setRotateAngle(positionMarker.getRotateAngle());
    directionMarker.setGeoPoint(positionMarker.getGeoPoint());
  }
  
  public final void setDirectionIcon(Bitmap paramBitmap)
  {
    directionIcon = BitmapDescriptorFactory.fromBitmap(paramBitmap);
    if ((directionMarker != null) && (directionIcon != null)) {
      directionMarker.setIcon(directionIcon);
    }
  }
  
  public final void setUseNaviBearing(boolean paramBoolean)
  {
    useNaviBearing = paramBoolean;
  }
  
  public final boolean isFollowCamera()
  {
    return followCamera;
  }
  
  public final void setOverlayVisible(boolean paramBoolean)
  {
    carVisible = paramBoolean;
    directionVisible = paramBoolean;
    if (carMarker != null) {
      carMarker.setVisible(paramBoolean);
    }
    if (directionMarker != null) {
      directionMarker.setVisible(paramBoolean);
    }
    if (leaderLine != null) {
      // The line is shown only when the overlay is visible and a colour other than -1 is set.
      leaderLine.setVisible((paramBoolean) && (lineColor != -1));
    }
  }
  
  /**
   * Markers and line are removed from the map and nulled, so the next drawCar recreates them from
   * the stored icons and visibility flags.
   */
  public final synchronized void remove()
  {
    if (carMarker != null)
    {
      carMarker.remove();
      carMarker = null;
    }
    if (directionMarker != null)
    {
      directionMarker.remove();
      directionMarker = null;
    }
    if (positionMarker != null)
    {
      positionMarker.remove();
      positionMarker = null;
    }
    if (leaderLine != null)
    {
      leaderLine.remove();
      leaderLine = null;
    }
  }
  
  public final void refresh()
  {
    if (carMarker == null) {
      return;
    }
    if (!followCamera) {
      return;
    }
    // These values are recomputed from the current view size and ratios on each call, so a changed
    // layout moves the pinned car.
    int i1 = (int)(mapView.getWidth() * mapView.getPivotXRatio());
    int i2 = (int)(mapView.getHeight() * mapView.getPivotYRatio());
    carMarker.setPositionByPixels(i1, i2);
    CameraUpdate localCameraUpdate;
    if (mapView.getNaviMode() == 1)
    {
      // In mode 1 the camera turns to bearing 0 and the car marker stops lying flat, rotated by
      // 360 minus carAngle.
      map.moveCamera(CameraUpdateFactory.changeBearing(0.0F));
      carMarker.setFlat(false);
      carMarker.setRotateAngle(360.0F - carAngle);
    }
    else
    {
      if ((useNaviBearing) && (navi.getEngineType() != 0)) {
        localCameraUpdate = CameraUpdateFactory.changeBearing(naviBearing);
      } else {
        localCameraUpdate = CameraUpdateFactory.changeBearing(carAngle);
      }
      map.moveCamera(localCameraUpdate);
      map.moveCamera(CameraUpdateFactory.changeLatLng(positionMarker.getPosition()));
    }
    if (directionMarker != null)
    {
      directionMarker.setPositionByPixels(i1, i2);
      directionMarker.setVisible(directionVisible);
    }
  }
}

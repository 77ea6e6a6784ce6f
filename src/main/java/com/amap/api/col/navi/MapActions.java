/*
 * Defines the operations a map view implementation exposes: camera, zoom and rotation changes, map
 * type and style, switches for traffic, buildings, indoor maps and gestures, drawing onto a
 * Canvas, visibility, and the pause, resume, refresh and destroy lifecycle. It also returns its
 * projection, UI settings and overlay delegates and its Android View, and inherits the info window
 * actions of IInfoWindowAction. Setters take boxed Integer, Boolean or Float objects.
 */
package com.amap.api.col.navi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.autonavi.base.amap.api.mapcore.infowindow.IInfoWindowAction;

public interface MapActions extends IInfoWindowAction {

    void setLevel(Integer level);

    void setRotation(Integer angle);

    void setCompassEnabled(Boolean enabled);

    void setMaxZoom(Integer zoom);

    void setTrafficEnabled(Boolean enabled);

    void setBuildingsEnabled(Boolean enabled);

    void setMapType(Integer mapType);

    void setZoom(Float zoom);

    void setMapConfig(UiSettingsDelegate.Config config);

    void setIndoorEnabled(Boolean enabled);

    void draw(Canvas canvas);

    void setScaleEnabled(Boolean enabled);

    void setCameraPosition(CameraPosition position);

    void setZoomEnabled(Boolean enabled);

    void setScrollEnabled(Boolean enabled);

    void setZoomAt(Integer level, Float zoom);

    void setRotateEnabled(Boolean enabled);

    void setStyle(String style, Boolean onlyIndoor, Integer type);

    void setTiltEnabled(Boolean enabled);

    float getZoomForLevel(int levelForZoom);

    Point getScreenCenter();

    void setVisible(boolean visible);

    boolean isVisible();

    void destroy();

    MapProjectionDelegate getProjection();

    UiSettingsDelegate getUiSettings();

    GlOverlayDelegate getGlOverlay();

    void pause();

    void resume();

    void refresh();

    View getView();
}

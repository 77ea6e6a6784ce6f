// Stand-in for AMap's MapView: a real view with no map tiles: it draws the markers of its AMap on a plain background
// (Web Mercator projection around the camera), pans when dragged, hands taps to the AMap and holds the shown info
// window above its marker.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = Color.rgb(0xEE, 0xEB, 0xE3);
    private static final int MARKER_COLOR = Color.rgb(0xE5, 0x39, 0x35);

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Integer, Bitmap> decodedIcons = new HashMap<>();
    private final int touchSlop;
    private View infoWindow;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here, while AMap's MapView must get onCreate before its map shows; onResume, onPause
     * and onSaveInstanceState likewise do nothing in this stub.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.clear();
        decodedIcons.clear();
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static PointF toWorld(LatLng latLng, double size) {
        double x = (latLng.longitude + 180) / 360 * size;
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latLng.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new PointF((float) x, (float) y);
    }

    /** Where a position lies on this view, in pixels. */
    PointF toScreen(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        PointF point = toWorld(latLng, size);
        PointF center = toWorld(camera.target, size);
        return new PointF(point.x - center.x + getWidth() / 2f, point.y - center.y + getHeight() / 2f);
    }

    /** The position under a point of this view. */
    LatLng fromScreen(float x, float y) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        PointF center = toWorld(camera.target, size);
        double worldX = center.x + x - getWidth() / 2.0;
        double worldY = center.y + y - getHeight() / 2.0;
        double lng = worldX / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * worldY / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    private Bitmap iconOf(Marker marker) {
        BitmapDescriptor icon = marker.getIcon();
        if (icon == null) {
            return null;
        }
        if (icon.getBitmap() != null) {
            return icon.getBitmap();
        }
        Bitmap decoded = decodedIcons.get(icon.getResourceId());
        if (decoded == null && icon.getResourceId() != 0) {
            decoded = BitmapFactory.decodeResource(getResources(), icon.getResourceId());
            if (decoded != null) {
                decodedIcons.put(icon.getResourceId(), decoded);
            }
        }
        return decoded;
    }

    /** The marker's icon area on screen: its bottom centre stands on the position. */
    private RectF boundsOf(Marker marker) {
        PointF point = toScreen(marker.getPosition());
        Bitmap icon = iconOf(marker);
        float density = getResources().getDisplayMetrics().density;
        float width = icon != null ? icon.getWidth() : 20 * density;
        float height = icon != null ? icon.getHeight() : 20 * density;
        return new RectF(point.x - width / 2, point.y - height, point.x + width / 2, point.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (Marker marker : map.markers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            RectF bounds = boundsOf(marker);
            Bitmap icon = iconOf(marker);
            if (icon != null) {
                canvas.drawBitmap(icon, bounds.left, bounds.top, paint);
            } else {
                // A marker with no icon is drawn as a red dot 20dp across, where AMap would draw
                // its default pin.
                paint.setColor(MARKER_COLOR);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
            }
        }
    }

    private Marker markerAt(float x, float y) {
        List<Marker> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() != null && boundsOf(marker).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger pan and a tap are handled here; AMap's MapView also zooms on a pinch
        // or a double tap, and in this stub those gestures only pan or tap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    LatLng target = fromScreen(getWidth() / 2f - (event.getX() - lastX),
                            getHeight() / 2f - (event.getY() - lastY));
                    map.moveCamera(CameraUpdateFactory.newLatLng(target));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    map.onTap(markerAt(event.getX(), event.getY()), fromScreen(event.getX(), event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The info window shown when the map has no InfoWindowAdapter: the marker's title and snippet. */
    View defaultInfoWindow(Marker marker) {
        TextView text = new TextView(getContext());
        text.setBackgroundColor(Color.WHITE);
        text.setTextColor(Color.BLACK);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        String snippet = marker.getSnippet();
        text.setText(snippet == null ? marker.getTitle() : marker.getTitle() + "\n" + snippet);
        return text;
    }

    /** Shows the given info window (null: none) above the marker the AMap names. */
    void showInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            placeInfoWindow();
        }
    }

    /** Keeps the info window centred above its marker's icon. */
    void placeInfoWindow() {
        Marker marker = map.infoWindowMarker();
        if (infoWindow == null || marker == null) {
            return;
        }
        RectF bounds = boundsOf(marker);
        LayoutParams params = (LayoutParams) infoWindow.getLayoutParams();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        infoWindow.measure(unspecified, unspecified);
        params.leftMargin = Math.round(bounds.centerX() - infoWindow.getMeasuredWidth() / 2f);
        params.topMargin = Math.round(bounds.top - infoWindow.getMeasuredHeight());
        infoWindow.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInfoWindow();
    }
}

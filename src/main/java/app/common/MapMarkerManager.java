/*
 * Puts event or venue markers on an AMap map and acts as that map's listener for marker clicks,
 * info windows and map clicks, and as the image loader's listener. addMarkers registers this
 * object as each of those listeners, records in dataType whether the batch is events (1) or venues
 * (2), and attaches each source object to its marker. That one field then decides the marker icon,
 * which info-window layout getInfoWindow builds, and which detail screen openDetailPage opens, so
 * it reflects only the latest addMarkers batch. Event windows load their picture through the image
 * loader, which calls back here to draw the corner-cut bitmap into the window's ImageView.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.ImageOriginalActivity;
import com.qualeria.culturalJD.object.EventInfo;
import com.qualeria.culturalJD.object.VenueDetailInfor;
import com.v4.mvc.view.activity.CultureActDetailActivity;
import com.v4.mvc.view.activity.VenueDetailActivity;

import java.util.List;

import app.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.util2.ToastUtil;

public class MapMarkerManager implements
        AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter,
        AMap.OnMapClickListener,
        ImageLoadingListener {

    private Context context;
    private AMap map;

    /**
     * Marker whose info window was last opened by a click, so that a map click can hide it; stays
     * null until the first marker click.
     */
    private Marker selectedMarker;
    private String logTag = "GaoDeMapPoiSeahUtil";


    /**
     * 1 for events, 2 for venues; it starts at 1, so info windows and detail pages take the event
     * path until addMarkers sees a venue list.
     */
    private int dataType = 1;
    /**
     * Venue id parsed from the marker title by the most recent venue info window; the window's
     * click handler reads this field when tapped, not a value captured when the window was built.
     */
    private String selectedPoiId = null;

    private LoadingDialog loadingDialog;

    public MapMarkerManager(Context context, AMap map) {
        this.context = context;
        this.map = map;

        loadingDialog = new LoadingDialog(this.context);
    }

    /**
     * Copies rawBitmap with a quarter circle cut from each corner and shows it in img. The radius
     * is the width divided by 50 in integer arithmetic, so a 200-pixel-wide image gives 4, and
     * anything narrower than 50 gives 0 and leaves the corners intact.
     */
    private void addFrameToImage(ImageView img, Bitmap rawBitmap) {
        ToastUtil.logMessage("addFrameToImage", "addFrameToImage");
        Bitmap bitmap = Bitmap.createBitmap(rawBitmap.getWidth(), rawBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        float w = rawBitmap.getWidth() / 50;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // Dark circles centred on the four corners mark the areas to remove.
        canvas.drawCircle(0, 0, w, paint);
        canvas.drawCircle(rawBitmap.getWidth(), 0, w, paint);
        canvas.drawCircle(0, rawBitmap.getHeight(), w, paint);
        canvas.drawCircle(rawBitmap.getWidth(), rawBitmap.getHeight(), w, paint);
        // SRC_OUT keeps the source only where the destination is transparent, so the bitmap
        // appears everywhere except under the corner circles.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(rawBitmap, 0, 0, paint);

        if (img != null) {
            img.setImageBitmap(bitmap);
        }
    }


    /**
     * Inflates the event info window from the EventInfo that addMarkers attached to the marker, so
     * it only works for markers added from an event list.
     */
    private View buildActivityInfoWindow(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_map_search, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_map_search_img_top);
        TextView tittleText = (TextView) view.findViewById(R.id.title);
        TextView addressTeIVew = (TextView) view.findViewById(R.id.address);
        TextView timeTextView = (TextView) view.findViewById(R.id.time);
        TextView textVote = (TextView) view.findViewById(R.id.vote);
        TextView look = (TextView) view.findViewById(R.id.look);

        final EventInfo eventInfo = (EventInfo) marker.getObject();
        // Loads the medium-size icon; this manager is the loading listener, so success or failure
        // redraws the image with cut corners.
        SampleApplicationLike.getInstance().initImageLoader().displayImage(StringUtils.toMediumImageUrl(eventInfo.getEventIconUrl()), imageView,this);
        // A reservation flag of "1" hides the remaining-ticket line.
        if (eventInfo.getActivityIsReservation().equals("1")) {
            textVote.setVisibility(View.GONE);
        } else {
            textVote.setVisibility(View.VISIBLE);
        }

        tittleText.setText(eventInfo.getEventName());
        addressTeIVew.setText("地址：" + eventInfo.getEventAddress());
        timeTextView.setText("时间：" + StringUtils.formatDateRange(eventInfo.getActivityStartTime(), eventInfo.getEventEndTime()));
        if (eventInfo.getActivityAbleCount() != null && eventInfo.getActivityAbleCount().length() > 0) {
            textVote.setText("余票：" + eventInfo.getActivityAbleCount());
            // Colours only the count: the span starts at index 3, just past the three-character
            // label, so for a count of 12 the text is five characters and characters 3 to 5 are
            // coloured.
            SpannableStringBuilder builder = new SpannableStringBuilder(textVote.getText().toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.orange_color));
            builder.setSpan(colorSpan, 3, textVote.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textVote.setText(builder);
        } else {
            textVote.setText("余票：无");
        }
        // Goes to the event detail page through openDetailPage, which relies on dataType still
        // being 1.
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null && eventInfo.getEventId() != null) {
                    openDetailPage(eventInfo.getEventId());
                }
            }
        });
        // Tapping the picture opens the full-size viewer with the original icon URL rather than
        // the medium one shown here.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null && eventInfo.getEventIconUrl() != null) {
                    Intent intent = new Intent(context, ImageOriginalActivity.class);
                    intent.putExtra("select_imgs", eventInfo.getEventIconUrl());
                    intent.putExtra("id", 0);
                    context.startActivity(intent);
                }
            }
        });
        ToastUtil.logMessage("MarkerMarker", eventInfo.getActivityStartTime());
        return view;
    }

    /**
     * Builds the venue info window from the marker's title and snippet; the navigation button
     * stays hidden and the whole view is the click target.
     */
    private View buildVenueInfoWindow(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.poikeywordsearch_uri, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        // marker titles are stored as "name,id"
        String[] titleInfo = marker.getTitle().split(",");
        // Reset here so that a title without an id leaves no id from an earlier window, and a tap
        // then does nothing.
        selectedPoiId = null;
        if (titleInfo != null && titleInfo.length > 1) {
            // Only the name part is shown and the second piece becomes the id; a title without a
            // comma is shown whole.
            title.setText(titleInfo[0]);
            selectedPoiId = titleInfo[1];

        } else {
            title.setText(marker.getTitle());
        }
        TextView street = (TextView) view.findViewById(R.id.snippet);
        street.setText(marker.getSnippet());

        ImageButton button = (ImageButton) view.findViewById(R.id.start_amap_app);
        button.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null && selectedPoiId != null) {
                    openDetailPage(selectedPoiId);
                }
            }
        });
        return view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ToastUtil.logMessage("onLoadingStarted", "onLoadingStarted");
    }

    /**
     * The view is the ImageView passed to displayImage by the event window, which is why the cast
     * to ImageView holds.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ToastUtil.logMessage("onLoadingStarted", "onLoadingComplete");
        addFrameToImage((ImageView) view, loadedImage);

    }

    /**
     * On failure the bundled error drawable gets the same corner treatment, so the window shows a
     * placeholder in the same style.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        addFrameToImage((ImageView) view, BitmapFactory.decodeResource(context.getResources(), R.drawable.sh_icon_error_loading));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * Adds one marker per entry with parseable coordinates. eventList wins: venueList is used only
     * when eventList is null. Each marker's title is the name and id joined by a comma, and its
     * object is the source entry, which the info-window builders read back. When draggable is 1,
     * only the first nine entries that parse get markers, and they use the view-based icon; any
     * other value adds all entries with the plain drawable icon.
     */
    public void addMarkers(List<EventInfo> eventList, List<VenueDetailInfor> venueList, int draggable) {

        // Zoom and listener registration run on every call and before any marker is added, so
        // clicks on the new markers reach this object.
        map.moveCamera(CameraUpdateFactory.zoomTo(13));
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);
        map.setInfoWindowAdapter(this);
        map.setOnMapClickListener(this);

        if (eventList != null) {
            // Set before the loop because createTagIconView reads it to pick the icon background.
            dataType = 1;

            int index = 0;
            for (EventInfo eventInfor : eventList) {
                // A coordinate that fails to parse skips only its own entry; index is not
                // advanced, so that entry does not count toward the nine.
                try {
                    double lat = Double.parseDouble(eventInfor.getEventLat());
                    double lon = Double.parseDouble(eventInfor.getEventLon());

                    LatLng latLng = new LatLng(lat, lon);

                    Marker marker = null;
                    if (draggable == 1) {
                        if (index < 9) {
                            marker = map.addMarker(new MarkerOptions().position(latLng)
                                    .title(eventInfor.getEventName() + "," + eventInfor.getEventId()).snippet(eventInfor.getEventAddress())
                                    .icon(BitmapDescriptorFactory.fromView(createTagIconView(String.valueOf(eventInfor.getTagId()))))

                                    .draggable(true));
                            marker.setObject(eventInfor);
                        }
                    } else {
                        marker = map.addMarker(new MarkerOptions().position(latLng)
                                .title(eventInfor.getEventName() + "," + eventInfor.getEventId()).snippet(eventInfor.getEventAddress())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.sh_icon_mapicon_activity))
                                .draggable(true));
                        marker.setObject(eventInfor);
                    }
                    index++;

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.logMessage(logTag, e.toString());
                }

            }


        } else if (venueList != null) {
            // Same flow as the event branch, using venue fields and the venue icon.
            dataType = 2;

            int index = 0;

            for (VenueDetailInfor venueInfor : venueList) {
                try {
                    double lat = Double.parseDouble(venueInfor.getVenueLat());
                    double lon = Double.parseDouble(venueInfor.getVenueLon());

                    LatLng latLng = new LatLng(lat, lon);

                    Marker marker = null;
                    if (draggable == 1) {
                        if (index < 9) {
                            marker = map.addMarker(new MarkerOptions().position(latLng)
                                    .title(venueInfor.getVenueName() + "," + venueInfor.getVenueId()).snippet(venueInfor.getVenueAddress())
                                    .icon(BitmapDescriptorFactory.fromView(createTagIconView(String.valueOf(venueInfor.getTagId()))))

                                    .draggable(true));
                            marker.setObject(venueInfor);
                        }

                    } else {
                        marker = map.addMarker(new MarkerOptions().position(latLng)
                                .title(venueInfor.getVenueName() + "," + venueInfor.getVenueId()).snippet(venueInfor.getVenueAddress())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.sh_icon_mapicon_venue))
                                .draggable(true));
                        marker.setObject(venueInfor);
                    }

                    index++;

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.logMessage(logTag, e.toString());
                }

            }

        }

    }

    /**
     * Builds a view with no text whose background is the event or venue map icon, chosen by
     * dataType, for use as a marker image.
     */
    public View createTagIconView(String tagName) {
        TextView textView = new TextView(context);
        textView.setText("");
        textView.setGravity(Gravity.CENTER);
        if (dataType == 1) {
            textView.setBackgroundResource(R.drawable.sh_icon_mapicon_activity);
        } else {
            textView.setBackgroundResource(R.drawable.sh_icon_mapicon_venue);
        }
        textView.setTextColor(Color.WHITE);
        return textView;
    }


    /**
     * Opens the event or venue detail screen for id, chosen by the current dataType; an empty id
     * does nothing.
     */
    public void openDetailPage(String id) {

        if (id.length() > 0) {
            if (dataType == 1) {
                Intent intent = new Intent(context, CultureActDetailActivity.class);
                intent.putExtra("eventId", id);
                context.startActivity(intent);
            } else {

                Intent intent = new Intent(context, VenueDetailActivity.class);
                intent.putExtra("venueId", id);
                context.startActivity(intent);

            }

        }

    }


    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * A new window view is built on every call, and the marker stops being draggable once its
     * window has been requested.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        marker.setDraggable(false);
        return dataType == 1 ? buildActivityInfoWindow(marker) : buildVenueInfoWindow(marker);
    }

    /**
     * Tapping the window itself only closes it; navigation happens through the click listeners set
     * on views inside the window.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
    }

    /**
     * Returning false leaves AMap's default marker-click handling in place after the window is
     * shown and the marker is remembered.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        selectedMarker = marker;
        return false;
    }
}

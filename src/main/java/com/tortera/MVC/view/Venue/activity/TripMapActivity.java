/*
 * Shows a map of venues for the selected category tab, with a detail panel and external navigation
 * for a tapped marker. Tabs 1 to 3 load venues through the base class's request path, which
 * returns in loadDataSuccess; tab 4 posts a form directly for scenic roaming items. Both paths
 * rebuild venueList as TripMapEntity objects, centre the camera on their average position and
 * redraw the markers. Each marker's title is its index into venueList, so a tap maps back to an
 * entry that becomes selectedEntity. The detail and navigation handlers read selectedEntity, and
 * the MapView receives each Activity lifecycle call forwarded here.
 */
package com.tortera.MVC.view.Venue.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.RoamListItemEntity;
import com.qualeria.culturalJD.object.VenueDetailInfor;
import com.tortera.Base.ApiResponse;
import com.tortera.Base.BaseMvcActivity;
import com.tortera.Entity.ListPageBean;
import com.v4.mvc.entity.TripMapEntity;
import com.v4.util.CTRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.common.ToastUtils;
import app.common.CoordinateDefaults;

import app.net.PostExecuteListener;

import app.api.VenueMapApi;

import app.net2.ResponseParser;

import app.util2.ToastUtil;

public class TripMapActivity extends BaseMvcActivity implements
        AMap.OnMarkerClickListener {

    private ImageView leftIv, rightIv;
    private TextView titleTv;
    private TabLayout tabLayout;
    private MapView mapView;
    private TextView nameTv;
    private TextView telTv;
    private TextView roomNumTv1;
    private TextView roomNumTv2;
    private TextView roomNumTv3;
    private TextView detailTv;
    private ImageView navIv;
    private RelativeLayout infoLayout;
    private LinearLayout venueNumLayout;

    /**
     * Created in setupViews; its TAG tells venue-map responses apart in loadDataSuccess.
     */
    private VenueMapApi venueRequest;

    private AMap aMap;
    private LatLng centerLatLng;

    /**
     * Starting coordinates chosen in setupMyLocation; later list loads do not change them.
     */
    private double lat, lng;

    /**
     * Category code sent to the venue request and used to pick marker icons: tab position plus
     * one, so 1 to 4, where 4 means scenic spots and uses the roaming list.
     */
    int tabType = 1;

    /**
     * Raw list that always holds TripMapEntity objects; marker titles are indexes into it, so it
     * must not change between drawing markers and handling a tap.
     */
    List venueList = new ArrayList();

    /**
     * Never changed in this class, so the roaming request always asks for the same page.
     */
    private int pageIndex = 0;
    /**
     * Set only in onMarkerClick; the detail and navigation click handlers dereference it.
     */
    TripMapEntity selectedEntity;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_trip_map;
    }

    /**
     * 图层开关
     */
    private void setupMyLocation() {
        // Uses the configured default coordinates unless either one is the empty-string literal;
        // otherwise it falls back to the application's own latitude and longitude, and both are
        // parsed as doubles.
        if (!(CoordinateDefaults.defaultLat == "" || CoordinateDefaults.defaultLng == "")) {
            lat = Double.parseDouble(CoordinateDefaults.defaultLat);
            lng = Double.parseDouble(CoordinateDefaults.defaultLng);
            moveCameraTo(lat, lng);
        } else {
            lat = Double.parseDouble(SampleApplicationLike.getLatitude());
            lng = Double.parseDouble(SampleApplicationLike.getLongitude());
            moveCameraTo(lat, lng);
        }

        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // The AMap location type is given by number here rather than by a named constant.
        aMap.setMyLocationType(2);//设置定位类型
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);//设置普通地图
    }

    /**
     * Must run after mapView.onCreate, because getMap is called on the created view and
     * setupMyLocation immediately moves its camera.
     */
    private void initMap() {
        aMap = mapView.getMap();
        setupMyLocation();
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }


    /**
     * 移动镜头到当前的位置
     *
     * @param latitude
     * @param longitude
     */
    private void moveCameraTo(double latitude, double longitude) {
        // Stored as the current centre, then centred and zoomed to level 13 in two separate camera
        // moves.
        centerLatLng = new LatLng(latitude, longitude);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(centerLatLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
    }

    /**
     * 设置中心点
     */
    private void fitMarkersToView() {
        // Centres on the plain average of all coordinates; for example, venues at latitudes 31.0
        // and 31.4 give a centre latitude of 31.2. Both callers return early on an empty list, so
        // the division by size never divides by zero.
        double allLat = 0;
        double allLng = 0;
        for (TripMapEntity entity : (List<TripMapEntity>) venueList) {
            allLat += Double.parseDouble(entity.getVenueLat());
            allLng += Double.parseDouble(entity.getVenueLon());
        }
        LatLng latLng = new LatLng(allLat / venueList.size(), allLng / venueList.size());
        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // Zooms out to 11, wider than the 13 used for the starting location, then redraws the
        // markers with none highlighted and hides the info panel.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
        refreshMarkers(-1);
        showVenueInfo(-1);
    }

    /**
     * 场馆信息
     *
     * @param index
     */
    private void showVenueInfo(int index) {
        // An index of -1 means no selection and hides the panel; any other value must be a valid
        // venueList index.
        if (index == -1) {
            infoLayout.setVisibility(View.GONE);
        } else {
            TripMapEntity entity = (TripMapEntity) venueList.get(index);
            infoLayout.setVisibility(View.VISIBLE);
            nameTv.setText(entity.getVenueName() + "");
            telTv.setText("电话：" + (!TextUtils.isEmpty(entity.getVenueMobile()) ? ((TripMapEntity) venueList.get(index)).getVenueMobile() + "" : "暂无"));
            // The room-count row appears only when roomNum is non-empty, so roaming items, whose
            // roomNum is set to null, never show it.
            venueNumLayout.setVisibility(!TextUtils.isEmpty(entity.getRoomNum()) ? View.VISIBLE : View.GONE);
            roomNumTv2.setText(entity.getRoomNum() + "");
        }

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        compatImmersionPadding(findViewById(R.id.title));
        leftIv = (ImageView) findViewById(R.id.left_iv);
        titleTv = (TextView) findViewById(R.id.middle_tv);
        rightIv = (ImageView) findViewById(R.id.right_iv);
        tabLayout = (TabLayout) findViewById(R.id.top_tablayout);
        mapView = (MapView) findViewById(R.id.activity_amap);
        // MapView needs its own onCreate with the saved state before any map call, so this runs
        // before initMap.
        mapView.onCreate(savedInstanceState);

        nameTv = (TextView) findViewById(R.id.name_tv);
        telTv = (TextView) findViewById(R.id.tel_tv);
        roomNumTv1 = (TextView) findViewById(R.id.roomnum_tv1);
        roomNumTv2 = (TextView) findViewById(R.id.roomnum_tv2);
        roomNumTv3 = (TextView) findViewById(R.id.roomnum_tv3);
        detailTv = (TextView) findViewById(R.id.detail_tv);
        navIv = (ImageView) findViewById(R.id.daohang_iv);
        infoLayout = (RelativeLayout) findViewById(R.id.info_rl);
        venueNumLayout = (LinearLayout) findViewById(R.id.venue_num);

        titleTv.setText("文旅地图");

        venueRequest = new VenueMapApi();

        // Gives aMap a value, which setListeners needs when it registers the marker listener.
        initMap();
    }

    @Override
    protected void setListeners() {
        // Relies on aMap having been created by initMap in setupViews; it is null before that.
        aMap.setOnMarkerClickListener(this);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // Maps tab position 0 to 3 onto tabType 1 to 4 and reloads at once; reselecting
                // the current tab does not reload.
                tabType = index + 1;
                initialized();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scenic spots open the roaming detail route and all other tabs open the venue
                // detail route, both keyed by the selected item's id.
                if(TripMapActivity.this.tabType==4){
                    CTRouter.INSTANCE.routePage(TripMapActivity.this,"roaming/detail",selectedEntity.getVenueId(),null);
                }else{
                    CTRouter.INSTANCE.routePage(TripMapActivity.this,"venue/detail",selectedEntity.getVenueId(),null);
                }
            }
        });
        navIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a route-planning URI for the AMap app, with the selected item's
                // coordinates and name as the destination and the start fields left empty. If no
                // app can handle it, startActivity throws, and the catch shows a toast asking the
                // user to install AMap.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("amapuri://route/plan/?sourceApplication=" + R.string.app_name
                            + "&sid=" + "" + "&slat=" + "" + "&slon=" + "" + "&sname=" + "" + "&did="
                            + "" + "&dlat=" + selectedEntity.getVenueLat() + "&dlon=" + selectedEntity.getVenueLon() + "&dname=" + selectedEntity.getVenueName()
                            + "&dev=" + "0" + "&t=0"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请安装高德地图");
                }
            }
        });
    }

    @Override
    protected void initialized() {
        // Tab 4 takes the direct roaming request and returns; the other tabs go through
        // requestNetWorkData, whose result arrives in loadDataSuccess under venueRequest.TAG.
        if(tabType==4){//景点
            loadRoamingList();
            return;
        }
        requestNetWorkData(venueRequest.getVenueMap("", "", tabType + ""), venueRequest.TAG);
    }

    /**
     * 文旅列表
     */
    protected void loadRoamingList() {
        Map<String, String> map = new HashMap<String, String>();
        // Sends the configured coordinates unless the latitude equals "0.0" or the longitude
        // equals "0"; in either case the fixed fallback pair below is sent.
        if (!Objects.equals(CoordinateDefaults.defaultLat, "0.0") && !Objects.equals(CoordinateDefaults.defaultLng, "0")) {
            map.put("roamingLat", CoordinateDefaults.defaultLat);
            map.put("roamingLon", CoordinateDefaults.defaultLng);
        } else {
            map.put("roamingLat", "31.280842");
            map.put("roamingLon", "121.433594");
        }
        map.put("pageIndex", pageIndex + "");
        // Asks for up to 20 items, filtered to scenic spots.
        map.put("pageNum", "20");
        map.put("isScenicSpot","1");
        showLoading();

        MyHttpRequest.postForm("https://www.culture-portal.example/appRoaming/list.do", map, new PostExecuteListener() {
            @Override
            public void onPostExecute(int resultCode, String resultStr) {
                dismissLoading();
                // A result code of 1 marks a successful transport; the body is then parsed as a
                // list of RoamListItemEntity, with "200" as the success status.
                if (1 == resultCode) {
                    ApiResponse apiResponse = ResponseParser.parseJson(resultStr);
                    apiResponse.setNullable(false);
                    apiResponse.parseResponse("200", new TypeToken<List<RoamListItemEntity>>() {
                    }.getType());
                    if (apiResponse.isSuccess()) {
                        // The old list is cleared only after a successful parse, so a failed
                        // request leaves the current markers and list in place.
                        venueList.clear();
                        List<RoamListItemEntity> list = (List<RoamListItemEntity>) apiResponse.getResult();
                        if (!(list == null || list.isEmpty())) {
                            for (RoamListItemEntity entity : list) {
                                TripMapEntity venue = new TripMapEntity();
                                // Converts each roaming item to the shared TripMapEntity form so
                                // the marker, panel and click code can handle both data sources
                                // the same way; numeric coordinates become strings through
                                // concatenation.
                                venue.setVenueId(entity.getRoamingId());
                                venue.setVenueLat(entity.getRoamingLat() + "");
                                venue.setVenueLon(entity.getRoamingLon() + "");
                                venue.setVenueMobile(entity.getTelephone());
                                venue.setVenueName(entity.getRoamingName());
                                venue.setRoomNum(null);
                                TripMapActivity.this.venueList.add(venue);
                            }
                        }
                        // An empty result clears the map and returns before fitMarkersToView,
                        // whose average would otherwise divide by zero.
                        if (venueList.isEmpty()) {
                            aMap.clear();
                            return;
                        }
                        fitMarkersToView();
                    } else {
                        ToastUtils.showMessage(apiResponse.getMessage());
                    }
                } else {
                    ToastUtils.showMessage("数据请求失败:" + resultStr);
                }
            }
        });
    }

    /**
     * 重新加载地图
     */
    public void refreshMarkers(int index) {

        // Removes every marker and redraws them all, so a highlight change costs one full redraw
        // of the list.
        aMap.clear(true);
        MarkerOptions markerOptions;

        for (int i = 0; i < venueList.size(); i++) {

            markerOptions = new MarkerOptions();

            // Coordinates are parsed from strings on each redraw; a non-numeric value throws here.
            markerOptions.position(new LatLng(Double.parseDouble(((TripMapEntity) venueList.get(i)).getVenueLat()), Double.parseDouble(((TripMapEntity) venueList.get(i)).getVenueLon())));
            // Picks the highlighted icon only for the marker at the given index; -1 matches none.
            // A tabType outside 1 to 4 leaves the default marker icon.
            switch (tabType) {
                case 1:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), index == i ? R.drawable.icon_cg_f : R.drawable.icon_cg)));
                    break;
                case 2:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), index == i ? R.drawable.icon_ej_f : R.drawable.icon_ej)));
                    break;
                case 3:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), index == i ? R.drawable.icon_kj_f : R.drawable.icon_kj)));
                    break;
                case 4://景点
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), index == i ? R.drawable.icon_jd_f : R.drawable.icon_jd)));
                    break;
            }
            // The title carries the list index as text; onMarkerClick parses it back to find the
            // entry.
            markerOptions.title(i + "");
            aMap.addMarker(markerOptions);
        }


    }


    @Override
    public void loadDataSuccess(Object result, String tag) {
        // Handles only responses tagged for the venue map request; any other tag, or a status
        // other than "200", is ignored.
        if (tag.equals(venueRequest.TAG)) {
            ListPageBean model = (ListPageBean) result;
            if ("200".equals(model.getStatus())) {
                venueList.clear();
                ArrayList list = model.getData();
                // Copies each VenueDetailInfor field by field into a TripMapEntity, keeping
                // roomNum so the panel can show the room count.
                for (int i = 0; i < list.size(); i++) {
                    VenueDetailInfor entity = (VenueDetailInfor) list.get(i);
                    TripMapEntity venue = new TripMapEntity();
                    venue.setVenueId(entity.getVenueId());
                    venue.setVenueLat(entity.getVenueLat());
                    venue.setVenueLon(entity.getVenueLon());
                    venue.setRoomNum(entity.getRoomNum());
                    venue.setVenueMobile(entity.getVenueMobile());
                    venue.setVenueName(entity.getVenueName());
                    venueList.add(venue);
                }
                // Same empty-list guard as the roaming path: clear the map and skip the camera
                // fit.
                if (venueList.size() == 0) {
                    aMap.clear();
                    return;
                }
                fitMarkersToView();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Recovers the venueList index from the marker title set in refreshMarkers. Returning true
        // consumes the tap, so the map's default marker handling does not run.
        int index = Integer.parseInt(marker.getTitle());
        selectedEntity = (TripMapEntity)venueList.get(index);
        // Redraws with this marker highlighted, then fills the info panel for the same entry.
        refreshMarkers(index);
        showVenueInfo(index);

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle override forwards to the MapView, which the SDK needs to manage its
        // rendering and resources; the null checks cover calls that arrive before setupViews has
        // set it.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }


}

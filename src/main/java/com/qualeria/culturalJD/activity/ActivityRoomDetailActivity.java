/*
 * Shows the details of one activity room and runs the booking flow for it. initData reads the room
 * id from the "Id" extra, calls init to find the views, then calls loadRoomDetail. That request's
 * callback stores the first room and its time slots, then bindRoomData fills the screen. A reserve
 * press needs a logged-in user and a slot chosen in the time scheme view; checkUserType then
 * fetches auth state and shows the epidemic dialog. Its onNext opens a tip screen whose status-1
 * callback runs bookRoom, which on success opens the reservation screen for a result; time slots
 * are held in a static list, paged four at a time by the arrow icons.
 */
package com.qualeria.culturalJD.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.permissionx.guolindev.PermissionX;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.dialog.EpidemicDialog;
import com.qualeria.culturalJD.dialog.MessageDialog;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.ActivityListRoomInfo;
import com.qualeria.culturalJD.object.ActivityRoomInfo;
import com.qualeria.culturalJD.object.IAuthStateInfo;
import com.qualeria.culturalJD.object.ShareInfo;
import com.qualeria.culturalJD.object.httpresponse.IAuthStateResponseInfo;
import com.qualeria.culturalJD.object.httpresponse.IUploadImageResponseInfo;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.qualeria.culturalJD.view.HorizontalListView;
import com.qualeria.culturalJD.view.ITimeSchemeContainerView;
import com.qualeria.culturalJD.view.pulltozoomscrollview.PullToZoomScrollViewEx;
import com.tortera.Base.ApiResponse;
import com.tortera.Base.ParsedResponse;
import com.tortera.Entity.RoomBookEntity;
import com.tortera.Entity.TagBean;
import com.umeng.analytics.MobclickAgent;
import com.v4.util.LogicFunUtil;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ImageLoaderConfig;
import app.common.ToastUtils;
import app.common.StringUtils;
import app.common.StringUtil;

import app.common.JsonUtils2;

import app.adapter.RoomDeviceAdapter;

import app.net.PostExecuteListener;

import app.comment.RoomLabelView;
import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

import app.util2.ToastUtil;

import reserve.ReserveCallbackHolder;

public class ActivityRoomDetailActivity extends IBaseActivity implements EpidemicDialog.NextStepListener {

    /**
     * Tag under which showEpidemicDialog adds the dialog to the fragment manager.
     */
    private String fragmentTag = "ActivityRoomDetailActivity";
    /**
     * Page name given to the analytics page start and end calls in onResume and onPause, so both
     * calls name the same page.
     */
    private final String pageName = "ActivityRoomDetailActivity";
    private Context context;
    /**
     * Taken from the "Id" intent extra in initData and sent as "roomId" by both the detail request
     * and the user type request.
     */
    private String roomId;
    private TextView tagNameText;
    private TextView tagNameText1;
    private TextView tagNameText2;
    private TextView tagNameText3;
    private TextView titleText;
    private TextView roomNameText;
    private TextView consultText;
    private TextView timeText;
    private TextView feeText;
    private TextView areaText;
    private TextView capacityText;
    private TextView deviceText;
    private TextView memoText;
    private TextView addressText;
    private TextView sureText;
    public TextView nullText;
    private TextView consultShowText;
    private TextView areaShowText;
    private TextView peopleText;
    private TextView memoShowText;
    private TextView deviceShowText;
    private RelativeLayout memoLayout;
    public RelativeLayout reserveButton;
    private RoomLabelView tagHelper;
    private ImageView zoomImage;
    private ImageView leftIcon;
    private ImageView frontIcon;
    private ImageView nextIcon;
    private ActivityRoomInfo roomInfo;
    private View reserveLayout;
    private TextView schedulesText;
    private PullToZoomScrollViewEx scrollView;
    private View contentView;
    private GridView deviceGrid;
    private HorizontalListView horizontalList;
    private EmptyViewHelper loadingHelper;
    private ITimeSchemeContainerView timeSchemeView;
    private LinearLayout facilityLayout;
    private RoomDeviceAdapter facilityAdapter;
    /**
     * Filled by checkUserType only when the server returns auth state data, and forwarded to the
     * reservation screen as the "authInfo" extra.
     */
    private IAuthStateInfo authInfo;
    /**
     * Static, so it is shared by every instance of this screen and read from outside through
     * getTimeSlotList. It is null until the first detail response, replaced by a new list on each
     * response, and cleared by init.
     */
    private static List timeSlotList;
    /**
     * Set only by the time scheme view's select listener. While it is null a reserve press shows a
     * hint instead of booking, and bookRoom sends its bookId.
     */
    private ActivityListRoomInfo selectedTimeInfo;
    /**
     * Created on first use by showEpidemicDialog and reused for later reserve attempts.
     */
    private EpidemicDialog epidemicDialog;

    /**
     * Zero-based index of the page of four time slots that is showing; only the arrow clicks in
     * onClick change it.
     */
    private int currentPage = 0;
    private View areaContainer;
    private View peopleContainer;
    private RelativeLayout feeLayout;
    private RelativeLayout addressLayout;
    private TextView addressShowText;

    /**
     * Turns HTML into styled text. Each img tag's src is parsed as an integer drawable resource
     * id, so a src that is not a number throws NumberFormatException. Bounds are set to the
     * drawable's intrinsic size because a drawable with no bounds draws nothing in the text.
     */
    private CharSequence parseHtml(String html) {
        return Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null);
    }

    /**
     * Builds one HTML string with, for each facility, an icon img tag, the name and two
     * non-breaking spaces. For ["A", "B"] the text becomes icon A, spaces, icon B, spaces. The
     * same list also backs the device grid through RoomDeviceAdapter.
     */
    private void showFacilities(List<String> facilities) {
        StringBuilder builder = new StringBuilder();
        for (String facility : facilities) {
            builder.append("<img src='2131231615'/>");
            builder.append(facility);
            builder.append("&#160;&#160;");
        }
        facilityLayout.setVisibility(View.VISIBLE);

        facilityAdapter = new RoomDeviceAdapter(facilities, this);
        deviceGrid.setAdapter(facilityAdapter);
        // Runs after setAdapter, so the grid already holds the facility items when its height is
        // fitted.
        SampleApplicationLike.fitGridViewHeight(deviceGrid);
        // Appends rather than replaces; init sets deviceText to an empty string first, so only
        // this room's facilities end up in it.
        deviceText.append(parseHtml(builder.toString()));
    }

    /**
     * Posts the user id and room id. The reply is first parsed as IUploadImageResponseInfo, and a
     * non-null result shows its data as a toast and stops there. Only when that parse gives null
     * is the reply parsed as auth state. Both the response and its data must be non-null before
     * authInfo is stored and the epidemic dialog opens.
     */
    private void checkUserType() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoStore.getUserId());
        params.put("roomId", roomId);
        MyHttpRequest.postForm("https://www.culture-portal.example/appRoom/getUserType.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int code, String result) {
                IUploadImageResponseInfo failedResponse = JsonUtils2.fromJson(result, IUploadImageResponseInfo.class);
                if (failedResponse != null) {
                    ToastUtils.showMessage(failedResponse.getData());
                } else {
                    IAuthStateResponseInfo validResponse = JsonUtils2.fromJson(result, IAuthStateResponseInfo.class);
                    if (validResponse == null) return;
                    IAuthStateInfo authStateInfo = validResponse.getData();
                    if (authStateInfo == null) return;
                    authInfo = authStateInfo;
                    showEpidemicDialog();
                }
            }
        });
    }

    /**
     * Requests the room detail for roomId and the current user. A code of 1 means the request
     * completed, and any other code shows the returned text in the loading area.
     */
    private void loadRoomDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("userId", UserInfoStore.getUserId());
        MyHttpRequest.postForm("https://www.culture-portal.example/appRoom/roomAppDetail.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int what, final String jsonArray) {
                // A new empty list replaces the old one before parsing. If this response carries
                // no slots, an earlier response's slots are not shown again and bindRoomData still
                // gets a non-null list.
                timeSlotList = new ArrayList();
                loadingHelper.hide();
                if (1 == what) {
                    ParsedResponse response = ResponseParser.parseResult(jsonArray);
                    response.setNullable(false);
                    // Passes "0" with two type tokens: the room list is read back through
                    // getResult and the slot list through getParsedData.
                    response.parse("0", new com.google.gson.reflect.TypeToken<List<ActivityRoomInfo>>() {
                    }.getType(), new com.google.gson.reflect.TypeToken<List<ActivityListRoomInfo>>() {
                    }.getType());
                    if (response.isSuccess()) {
                        List<ActivityRoomInfo> resultList = (List<ActivityRoomInfo>) response.getResult();
                        // With no room in the result, a toast is shown and nothing is bound, so
                        // the views keep the state init gave them.
                        if (resultList == null || resultList.isEmpty()) {
                            ToastUtils.showMessage("查询到的活动室信息为空");
                            return;
                        }
                        // Only the first room of the list is shown; any further entries are
                        // ignored.
                        roomInfo = resultList.get(0);
                        List<ActivityListRoomInfo> parsedSlots = (List<ActivityListRoomInfo>) response.getParsedData();
                        if (parsedSlots != null) timeSlotList = parsedSlots;
                        bindRoomData();
                    } else {
                        ToastUtils.showMessage(response.getMessage());
                    }
                } else {
                    loadingHelper.showMessage(jsonArray);
                }
            }
        });
    }

    /**
     * Expects roomInfo and timeSlotList to have been set by loadRoomDetail; it fills tags, booking
     * state, text fields, image, facilities and the slot pager.
     */
    private void bindRoomData() {
        if (StringUtil.isNotEmpty(roomInfo.getRoomTagName())) {
            tagNameText.setVisibility(View.VISIBLE);
            tagNameText.setText(roomInfo.getRoomTagName());
        }

        // One sub tag fills only the first label and hides the second; two or more fill the first
        // two labels and ignore the rest.
        if (roomInfo.getSubList() != null) {
            if (roomInfo.getSubList().size() == 1) {
                tagNameText1.setVisibility(View.VISIBLE);
                tagNameText2.setVisibility(View.GONE);
                tagNameText1.setText(((TagBean) roomInfo.getSubList().get(0)).getTagName());
            } else if (roomInfo.getSubList().size() >= 2) {
                tagNameText1.setVisibility(View.VISIBLE);
                tagNameText1.setText(((TagBean) roomInfo.getSubList().get(0)).getTagName());
                tagNameText2.setVisibility(View.VISIBLE);
                tagNameText2.setText(((TagBean) roomInfo.getSubList().get(1)).getTagName());
            }
        }
        if (roomInfo != null) {
            //判断活动室时候可以预约
            if (roomInfo.getSysNo() != null && roomInfo.getSysNo().equals("0")) {
                if (timeSlotList != null && timeSlotList.size() > 0) {
                    nullText.setVisibility(View.GONE);
                    reserveButton.setVisibility(View.VISIBLE);
                } else {
                    nullText.setVisibility(View.VISIBLE);
                    reserveButton.setVisibility(View.GONE);
                }
            } else {
                reserveButton.setVisibility(View.VISIBLE);
            }

            titleText.setText(roomInfo.getRoomName());
            roomNameText.setText(roomInfo.getRoomName());
            consultText.setText(roomInfo.getRoomConsultTel());
            addressText.setText(" " + roomInfo.getVenueAddress());

            // roomIsFree of 2 marks a charged room. A numeric fee such as "50" shows the fixed
            // "公益收费" label, non-numeric fee text is shown as is, and an empty fee shows "收费". Any
            // other roomIsFree value shows "免费".
            if (roomInfo.getRoomIsFree() == 2) {
                if (StringUtil.isNotEmpty(roomInfo.getRoomFee())) {
                    if (StringUtil.isNumeric(roomInfo.getRoomFee())) {
                        feeText.setText("公益收费");
                    } else {
                        feeText.setText(roomInfo.getRoomFee());
                    }
                } else {
                    feeText.setText("收费");
                }
            } else {
                feeText.setText("免费");
            }

            if (StringUtil.isNotEmpty(roomInfo.getRoomRemark())) {
                memoLayout.setVisibility(View.VISIBLE);
                memoText.setText(roomInfo.getRoomRemark());
            } else {
                memoLayout.setVisibility(View.GONE);
            }
            // An empty area hides its row; otherwise the unit is appended, so "120" becomes
            // "120平方".
            if (TextUtils.isEmpty(roomInfo.getRoomArea())) {
                areaContainer.setVisibility(View.GONE);
            } else {
                areaContainer.setVisibility(View.VISIBLE);
                areaText.setText(roomInfo.getRoomArea() + "平方");
            }

            // A capacity of zero or less hides the row; 30 shows as "30人".
            if (roomInfo.getRoomCapacity() <= 0) {
                peopleContainer.setVisibility(View.GONE);
            } else {
                peopleContainer.setVisibility(View.VISIBLE);
                capacityText.setText(roomInfo.getRoomCapacity() + "人");
            }
            // The room picture goes into the zoom header image, loaded from its medium-size URL.
            SampleApplicationLike.getInstance().initImageLoader().displayImage(StringUtils.toMediumImageUrl(roomInfo.getRoomPicUrl()), zoomImage, ImageLoaderConfig.defaultOptions());
            tagHelper.showTags(roomInfo.getRoomTagName());
            List<String> facilityList = roomInfo.getFacilityList();
            // An empty facility list hides the facility layout and writes "无" into deviceText in
            // place of the icon list.
            if (facilityList.isEmpty()) {
                facilityLayout.setVisibility(View.GONE);
                deviceText.append("无");
            } else {
                showFacilities(facilityList);
            }
            loadingHelper.hide();
        } else {
            loadingHelper.showMessage("加载失败！");
        }
        scrollView.scrollBy(0, 0);


        // Four slots fit on one page, so both arrows are hidden. With more, for example 9, only
        // the next arrow is made visible, and the front arrow stays as its layout set it.
        if (timeSlotList.size() <= 4) {
            frontIcon.setVisibility(View.INVISIBLE);
            nextIcon.setVisibility(View.INVISIBLE);
        } else if (timeSlotList.size() > 4) {
            nextIcon.setVisibility(View.VISIBLE);
        }

        // The whole list goes to the time scheme view; the arrow clicks later choose which page of
        // it is shown.
        timeSchemeView.setTimeList(timeSlotList);
    }


    /**
     * A result code of 102 from any screen this one started is passed on as this screen's own
     * result, so the screen that opened this one also receives 102.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            setResult(102);
        }
    }

    /**
     * Opens the reservation screen with the room's name, venue, address and id, the auth state,
     * the chosen slot and the booking entity. It is started for a result so onActivityResult can
     * pass code 102 back.
     */
    private void startReserve(RoomBookEntity roomBookEntity) {
        Intent intent = new Intent(this, EventRoomActivity.class);
        intent.putExtra("roomname", roomInfo.getRoomName());
        intent.putExtra("venuename", roomInfo.getVenueName());
        intent.putExtra("address", roomInfo.getVenueAddress());
        intent.putExtra("Id", roomInfo.getRoomId());
        intent.putExtra("authInfo", authInfo);
        intent.putExtra("timeInfo", selectedTimeInfo);
        intent.putExtra("bookEntity", roomBookEntity);
        startActivityForResult(intent, 102);
    }

    /**
     * Returns the shared slot list of the last loaded room. It is null before any response arrives
     * and empty right after init clears it.
     */
    public static List getTimeSlotList() {
        return timeSlotList;
    }

    @Override
    public void onClick(View view) {
        // The default branch finishes the screen, so the back icon closes it. So does any other
        // view that uses this listener without a case of its own.
        switch (view.getId()) {
            case R.id.activityroom_consult_phone:
            case R.id.room_phone:
                // 参数一：请求的权限，这些权限需要在manifest里面注册，如果没有注册，一定要写权限声明
                // 第二个参数：权限申请的结果进行回调
                PermissionX.init(this).permissions(
                        Manifest.permission.CALL_PHONE).request((allGranted, grantedList, deniedList) -> handleCallPermission(allGranted, grantedList, deniedList));
                // The permission result is handed to handleCallPermission for both the granted and
                // the denied case.
                break;
            case R.id.activityroom_reserve:
                // Only a logged-in user goes on; with no slot chosen, a hint string is shown and
                // no request is sent.
                if (LogicFunUtil.INSTANCE.checkUserLogin(context, true)) {
                    if (selectedTimeInfo != null) {
                        checkUserType();
                    } else {
                        ToastUtils.showMessage(getString(R.string.activity_room_reserve_btn_hint));
                    }
                }
                break;
            case R.id.title_right:
                Intent intent = new Intent(context, UserDialogActivity.class);
                // The screen is captured before the share dialog activity starts; the dialog gets
                // the room name and picture URL through ShareInfo, with DialogType 30.
                FastBlurHelper.captureScreen((Activity) context);
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(roomInfo.getRoomName());
                shareInfo.setImageUrl(roomInfo.getRoomPicUrl());
                intent.putExtra("shareInfo", shareInfo);
                intent.putExtra("DialogType", 30);
                startActivity(intent);
                break;
            // currentPage counts pages of four. With 9 slots, presses one and two show pages 1 and
            // 2 (4 < 9, 8 < 9). A third press finds 12 is not below 9, so the count returns to 2
            // and the next arrow is hidden instead of moving.
            case R.id.next_iv:// next向后翻
                // Logs the page index and slot count before the page moves.
                ToastUtil.logMessage("ceshi", " num ==  " + currentPage + " size  ==  " + timeSlotList.size());
                currentPage++;
                if ((currentPage * 4) < timeSlotList.size()) {

                    timeSchemeView.setNextSelection(currentPage);
                } else {
                    currentPage--;
                    nextIcon.setVisibility(View.INVISIBLE);
                }
                // The front arrow becomes visible after each next press, whether or not the page
                // moved.
                frontIcon.setVisibility(View.VISIBLE);
                break;
            case R.id.front_iv://向前翻一页
                // On page 0 nothing happens. From page 2, a press moves to page 1 and selects it,
                // leaving both arrows as they are. Reaching page 0 hides the front arrow, shows
                // the next arrow, and selects page 0.
                if (currentPage >= 1) {
                    currentPage--;
                    if (currentPage == 0) {
                        frontIcon.setVisibility(View.INVISIBLE);
                        nextIcon.setVisibility(View.VISIBLE);
                        timeSchemeView.setFrontSelection(0);

                    }
                    timeSchemeView.setFrontSelection(currentPage);
                }
                break;
            default:
                finish();
        }
    }

    /**
     * This activity is the dialog's NextStepListener, so the dialog's onNext and onDialogClosed
     * calls arrive here.
     */
    private void showEpidemicDialog() {
        if (epidemicDialog == null) {
            epidemicDialog = EpidemicDialog.newInstance();
        }
        epidemicDialog.show(getSupportFragmentManager(), fragmentTag);
    }

    /**
     * Looks up every view and wires listeners. It also clears the static slot list before this
     * room loads.
     */
    private void init() {
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.room_loading);
        // Guarded because the static list is null until the first response arrives. Clearing it
        // drops any slots left by an earlier room.
        if (timeSlotList != null) timeSlotList.clear();
        schedulesText = (TextView) findViewById(R.id.room_schedules);
        sureText = (TextView) findViewById(R.id.sure_tv);
        nullText = (TextView) findViewById(R.id.null_tv);
        // Back
        leftIcon = (ImageView) findViewById(R.id.left_iv);
        leftIcon.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.middle_tv);
        loadingHelper = new EmptyViewHelper(loadingLayout);
        // The loading area stays in its retry state until the detail response hides it.
        loadingHelper.showRetry();
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true); // 获得焦点

        // These layouts are inflated without a parent and then attached to the zoom scroll view.
        // Views inside them are therefore looked up on the inflated roots, not on the activity.
        zoomImage = (ImageView) LayoutInflater.from(this).inflate(R.layout.scrollview_profile_zoom_view, null, false);
        contentView = LayoutInflater.from(this).inflate(R.layout.activityroomdateil_scrollcontentlayout, null, false);
        reserveLayout = LayoutInflater.from(this).inflate(R.layout.activity_roomdateil_reserve_layout, null, false);
        View header = LayoutInflater.from(this).inflate(R.layout.event_detail_collectlayout, null, false);
        facilityLayout = (LinearLayout) contentView.findViewById(R.id.activityroom_ll);
        View collectLayout = header.findViewById(R.id.event_collect);
        // The collect control in the shared header layout is hidden on this screen.
        collectLayout.setVisibility(View.GONE);
        areaContainer = contentView.findViewById(R.id.area_container);
        peopleContainer = contentView.findViewById(R.id.people_container);
        consultShowText = (TextView) contentView.findViewById(R.id.activityroom_consult_show);
        areaShowText = (TextView) contentView.findViewById(R.id.activityroom_area_show);
        peopleText = (TextView) contentView.findViewById(R.id.activityroom_pople_show);
        memoShowText = (TextView) contentView.findViewById(R.id.activityroom_memo_show);
        deviceShowText = (TextView) contentView.findViewById(R.id.activityroom_device_show);
        tagNameText = (TextView) header.findViewById(R.id.tag_name);
        tagNameText1 = (TextView) header.findViewById(R.id.tag_name1);
        tagNameText2 = (TextView) header.findViewById(R.id.tag_name2);
        tagNameText3 = (TextView) header.findViewById(R.id.tag_name3);
        frontIcon = (ImageView) findViewById(R.id.front_iv);
        nextIcon = (ImageView) findViewById(R.id.next_iv);
        frontIcon.setOnClickListener(this);
        nextIcon.setOnClickListener(this);
        scrollView.setZoomView(zoomImage);
        scrollView.setHeaderView(header);
        scrollView.setScrollContentView(contentView);
        View consultPhone = contentView.findViewById(R.id.activityroom_consult_phone);
        consultPhone.setOnClickListener(this);
        consultText = (TextView) contentView.findViewById(R.id.activityroom_consult);
        roomNameText = (TextView) contentView.findViewById(R.id.activityroom_name);
        timeText = (TextView) contentView.findViewById(R.id.activityroom_time);
        feeLayout = (RelativeLayout) contentView.findViewById(R.id.layout_money);
        feeText = (TextView) contentView.findViewById(R.id.tv_money);
        areaText = (TextView) contentView.findViewById(R.id.activityroom_area);
        capacityText = (TextView) contentView.findViewById(R.id.activityroom_pople);
        deviceGrid = (GridView) contentView.findViewById(R.id.activityroom_device_gv);
        horizontalList = (HorizontalListView) findViewById(R.id.gridview);
        deviceText = (TextView) contentView.findViewById(R.id.activityroom_device);
        deviceText.setText("");
        memoText = (TextView) contentView.findViewById(R.id.activityroom_memo);
        memoLayout = (RelativeLayout) contentView.findViewById(R.id.activityroom_memo_layout);
        reserveButton = (RelativeLayout) findViewById(R.id.activityroom_reserve);
        reserveButton.setOnClickListener(this);
        contentView.findViewById(R.id.room_phone).setOnClickListener(this);
        LinearLayout labelLayout = (LinearLayout) contentView.findViewById(R.id.activityroom_label_layout);
        // The label helper receives context, so initData must set context before calling init.
        tagHelper = new RoomLabelView(context, labelLayout, 3, Boolean.FALSE);
        timeSchemeView = (ITimeSchemeContainerView) findViewById(R.id.timeScheme);
        // This listener is the only place in this screen that sets selectedTimeInfo, which the
        // reserve button and bookRoom depend on.
        timeSchemeView.setListener(new ITimeSchemeContainerView.RoomSelectListener() {
            @Override
            public void onRoomSelected(ActivityListRoomInfo roomInfo) {
                selectedTimeInfo = roomInfo;
            }
        });
        addressLayout = (RelativeLayout) findViewById(R.id.room_adress);
        addressShowText = (TextView) findViewById(R.id.activityroom_adress_show);
        addressText = (TextView) findViewById(R.id.activityroom_adress);
    }

    /**
     * Does nothing until a room has loaded. It sends the room id, the chosen slot's bookId and the
     * user id. A success with a non-null booking entity opens the reservation screen; a null
     * entity, a failed parse or a code other than 1 shows a toast.
     */
    private void bookRoom() {
        if (roomInfo == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomInfo.getRoomId());
        //时间选择
        params.put("bookId", selectedTimeInfo.getBookId());

        params.put("userId", UserInfoStore.getUserId());
        MyHttpRequest.postForm("https://www.culture-portal.example/appRoom/roomBook.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int what, String jsonArray) {
                if (1 == what) {
                    ApiResponse response = ResponseParser.parseJson(jsonArray);
                    response.setNullable(false);
                    response.parseResponse("0", RoomBookEntity.class);
                    if (response.isSuccess()) {
                        RoomBookEntity roomBookEntity = (RoomBookEntity) response.getResult();
                        if (roomBookEntity != null) {
                            startReserve(roomBookEntity);
                        } else {
                            ToastUtils.showMessage("活动室预订发生错误！");
                        }
                    } else {
                        ToastUtils.showMessage(response.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(jsonArray);
                }

            }
        });
    }

    /**
     * The callback is registered before the tip screen starts, so it is already in place when that
     * screen reports. Only status 1 goes on to bookRoom; any other status ends the flow. The tip
     * screen receives the room's dict name and venue name.
     */
    @Override
    public void onNext() {
        ReserveCallbackHolder.setCallback(new ReserveCallbackHolder.ReserveCallback() {
            @Override
            public void onResult(int status) {
                if (status == 1) {
                    bookRoom();
                }
            }
        });
        Intent intent = new Intent(this, ReserveTipActivity.class);
        intent.putExtra("dictName", roomInfo.getDictName());
        intent.putExtra("venueName", roomInfo.getVenueName());
        startActivity(intent);
    }

    /**
     * Closing the dialog stops the flow here, and no request is sent.
     */
    @Override
    public void onDialogClosed() {
    }

    /**
     * Order matters: the layout must be set before init looks up views, context must be set before
     * init hands it to RoomLabelView, and roomId must be read before loadRoomDetail sends it. A
     * missing extras bundle would throw on getString.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.activity_activity_room_dateils);
        // Registers this screen in the application's activity list.
        SampleApplicationLike.getInstance().addActivity(this);
        context = this;
        Bundle extras = getIntent().getExtras();
        roomId = extras.getString("Id");
        init();
        loadRoomDetail();
    }

    /**
     * When granted, the screen is captured and MessageDialog opens with DialogType 10 and the
     * consult phone text as its content. Otherwise a toast asks the user to allow calls in system
     * settings.
     */
    private void handleCallPermission(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            FastBlurHelper.captureScreen((Activity) context);
            Intent intent = new Intent(context, MessageDialog.class);
            intent.putExtra("DialogType", 10);
            intent.putExtra("DialogContent", consultText.getText().toString());
            startActivity(intent);
        } else {
            ToastUtil.showToast(this, "您还没有拨打电话的权限，请前往系统设置");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_room_dateils, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page and session under the same page name used in onResume, keeping
        // the start and end calls paired.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page and session; onPause ends both under the same page name.
        MobclickAgent.onPageStart(pageName); // 统计页面
        MobclickAgent.onResume(context);
    }
}

/*
 * Drives a room-booking form: it reads the room, venue, address, auth info, preset slot and
 * booking entity from the launching intent, fills the form, and builds per-date slot tables from
 * the list held by ActivityRoomDetailActivity. Each date maps to a RoomSlotData whose three arrays
 * share one index, so a grid position, its period text, its status and its book id all line up.
 * The reserve button validates the fields, copies them into the static fields of
 * RoomOrderHelper.RoomOrderParams and calls RoomOrderHelper.showLoading. Result code 102 is set
 * before finishing and forwarded when a child returns it, so it travels back to the launching
 * screen.
 */
package com.qualeria.culturalJD.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.object.ActivityListRoomInfo;
import com.qualeria.culturalJD.object.IAuthStateInfo;
import com.qualeria.culturalJD.object.ActivityListRoomInfo;
import com.qualeria.culturalJD.object.RoomEventInfo;
import com.qualeria.culturalJD.view.ScrollViewGridView;
import com.tortera.Entity.RoomBookEntity;
import com.tortera.Entity.UserEntity;
import com.umeng.analytics.MobclickAgent;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ImageLoaderConfig;
import app.common.ToastUtils;
import app.common.StringUtil;
import app.common.InputValidator;

import app.adapter.RoomTeamAdapter;
import app.adapter.TextGridAdapter;

import app.comment.RoomOrderHelper;

import app.util2.ToastUtil;

public class EventRoomActivity extends IBaseActivity {
    private Context context;
    /**
     * Set in initContent and returned by getInstance so other classes can reach the live screen;
     * onDestroy clears it.
     */
    private static EventRoomActivity instance;
    private RelativeLayout titleLayout;
    private String venueName;
    private TextView reserveNameView;
    private TextView locationText;
    private EditText roomNameEdit;
    private TextView roomNameText;
    private ImageView titleImage;
    private EditText phoneEdit;
    private TextView dateText;
    private TextView timeText;
    private TextView priceText;
    private TextView personText;
    private EditText userEdit;
    private String address;
    /**
     * Period strings shown in the time grid; fillTimeSlots appends to it and does not clear it
     * first.
     */
    private List timeList=new ArrayList();
    private ScrollViewGridView timeGrid;
    private TextGridAdapter timeAdapter;
    /**
     * Grid index of the previously highlighted cell, or -1 when none, so a new tap can repaint the
     * old cell white.
     */
    private int lastSelectedPos=-1;
    /**
     * Dates in the order of the slot list; the first entry is the fallback date when no preset
     * date came in the intent.
     */
    private String[] curDates;
    private ScrollView scrollView;
    private String eventId;
    private String roomName;
    private IAuthStateInfo authInfo;
    private ActivityListRoomInfo timeInfo;
    private RoomBookEntity bookEntity;
    private Button selectButton;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Keyed by the date string exactly as shown in dateText, because every lookup uses dateText's
     * current text as the key.
     */
    private Map slotMap = new HashMap();
    private int selectedPos = -1;
    /**
     * Shown in timeText when no period is preset; the reserve handler compares against it to tell
     * that no slot was picked.
     */
    private String defaultTimeHint = "选择时间段";
    private final String TAG = "EventRoomActivity";
    /**
     * Arrays come from splitting comma-separated strings and are read by the same index, e.g.
     * openPeriods ["09:00-10:00","10:00-11:00"], statuses ["1","0"] and bookIds ["a1","a2"] make
     * the second period unselectable.
     */
    public class RoomSlotData {
        public String[] statuses;
        public String[] bookIds;
        public String[] openPeriods;
    }

    /**
     * Returns null before initContent has run and after onDestroy.
     */
    public static EventRoomActivity getInstance() {
        return instance;
    }

    /**
     * Expects bookEntity to be present in the intent, since it is read without a null check. The
     * phone falls back to an empty string, and an order name of the literal text "null" is treated
     * as empty. The slot grid is filled last, after all text views are set.
     */
    private void bindReserveData() {
        UserEntity user = UserInfoStore.getUser();
        String phone = "";
        if (user != null && user.getUserMobileNo() != null) {
            phone = user.getUserMobileNo();
        }
        phoneEdit.setText(phone);
        roomNameText.setText(roomName);
        reserveNameView.setText(venueName);
        locationText.setText(address);
        priceText.setText(bookEntity.getPrice());
        if (StringUtil.isNotEmpty(bookEntity.getOrderName()) && !bookEntity.getOrderName().equals("null"))
            roomNameEdit.setText(bookEntity.getOrderName());
        else
            roomNameEdit.setText("");

        // The room picture is loaded asynchronously into the header image with the shared default
        // options.
        SampleApplicationLike.getInstance().initImageLoader().displayImage(bookEntity.getRoomPicUrl(), titleImage, ImageLoaderConfig.defaultOptions());
        // INVISIBLE keeps the button's layout space, so the form does not shift when no team list
        // exists.
        if (bookEntity.getTeamList() != null && !bookEntity.getTeamList().isEmpty())
            selectButton.setVisibility(View.VISIBLE);
        else
            selectButton.setVisibility(View.INVISIBLE);

        fillTimeSlots();
    }

    /**
     * Looks up the book id by scanning the current date's periods for one equal to timeText; the
     * matching index picks from bookIds, and a later match overwrites an earlier one. If the id
     * ends up empty, it shows a message and returns before writing the other fields. Example:
     * timeText "10:00-11:00" with the arrays above gives bookId "a2".
     */
    private void prepareBookingParams() {
        for (int i = 0; i < ((RoomSlotData) slotMap.get(dateText.getText().toString())).openPeriods.length; ++i) {
            if (timeText.getText().toString().equals(((RoomSlotData) slotMap.get(dateText.getText().toString())).openPeriods[i])) {
                String bookId = ((RoomSlotData) slotMap.get(dateText.getText().toString())).bookIds[i];
                RoomOrderHelper.RoomOrderParams.bookId = bookId;
                ToastUtil.logMessage("bookId", RoomOrderHelper.RoomOrderParams.bookId);
            }
        }
        if(RoomOrderHelper.RoomOrderParams.bookId == null || RoomOrderHelper.RoomOrderParams.bookId.length() < 1){
            ToastUtils.showMessage("bookId获取失败");
            return;
        }
        // Form values go into static fields, so they stay set for RoomOrderHelper to read after
        // this method returns.
        RoomOrderHelper.RoomOrderParams.purpose = userEdit.getText().toString();
        RoomOrderHelper.RoomOrderParams.tuserName = personText.getText().toString();
        RoomOrderHelper.RoomOrderParams.time = timeText.getText().toString();
        RoomOrderHelper.RoomOrderParams.orderTel = phoneEdit.getText().toString();
        RoomOrderHelper.RoomOrderParams.orderName = roomNameEdit.getText().toString();
        RoomOrderHelper.RoomOrderParams.date = dateText.getText().toString();
        RoomOrderHelper.RoomOrderParams.eventId = eventId;
        RoomOrderHelper.RoomOrderParams.roomName = roomName;
        RoomOrderHelper.RoomOrderParams.unusedOrderFieldG = "";
        RoomOrderHelper.RoomOrderParams.unusedOrderFieldH = "";
        RoomOrderHelper.RoomOrderParams.address = address;
        RoomOrderHelper.RoomOrderParams.venueName = venueName;
    }


    /**
     * The left title button is routed to onClick, where it closes the screen; the right button is
     * hidden.
     */
    private void initTitleBar() {
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        View titleLeft = titleLayout.findViewById(R.id.title_left);
        View titleRight = titleLayout.findViewById(R.id.title_right);
        titleLeft.setOnClickListener(this);
        titleRight.setVisibility(View.GONE);
        TextView titleContent = (TextView) titleLayout.findViewById(R.id.title_content);
        titleContent.setVisibility(View.VISIBLE);
        titleContent.setText("活动室预订");

    }

    /**
     * Views must be found and timeAdapter created before bindReserveData runs, because that call
     * writes to those views and fillTimeSlots calls timeAdapter.updateData.
     */
    @Override
    protected void initContent() {
        setContentView(R.layout.activity_event_room);
        compatImmersionPadding(findViewById(R.id.title));
        context=this;
        instance=this;
        SampleApplicationLike.getInstance().addActivity(this);
        eventId = getIntent().getStringExtra("Id");
        roomName = getIntent().getStringExtra("roomname");
        venueName = getIntent().getStringExtra("venuename");
        address = getIntent().getStringExtra("address");
        authInfo = (IAuthStateInfo) getIntent().getSerializableExtra("authInfo");
        timeInfo = (ActivityListRoomInfo) getIntent().getSerializableExtra("timeInfo");
        bookEntity = (RoomBookEntity) getIntent().getSerializableExtra("bookEntity");
        RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.room_loading);
        titleImage = (ImageView) findViewById(R.id.title_img);
        selectButton = (Button) findViewById(R.id.select);
        selectButton.setOnClickListener(this);
        priceText = (TextView) findViewById(R.id.reserve_price_next);
        initTitleBar();
        roomNameText = (TextView) findViewById(R.id.reserve_roomname);
        reserveNameView = (TextView) findViewById(R.id.reserve_name);
        locationText = (TextView) findViewById(R.id.reserve_location);
        roomNameEdit = (EditText) findViewById(R.id.reserve_room_name);
        phoneEdit = (EditText) findViewById(R.id.reserve_phone);
        personText = (TextView) findViewById(R.id.reserve_user_person);
        // The auth info supplies the default team user id; picking a team in the popup overwrites
        // it.
        if(authInfo != null) {
            personText.setText(authInfo.getClubName());
            RoomOrderHelper.RoomOrderParams.tuserId = authInfo.getId();
        }
        userEdit = (EditText) findViewById(R.id.reserve_user_et);
        timeGrid = (ScrollViewGridView) findViewById(R.id.room_time);
        findViewById(R.id.reserve_date).setOnClickListener(this);
        findViewById(R.id.event_reserve).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        dateText = (TextView) findViewById(R.id.reserve_date_text);
        timeText = (TextView) findViewById(R.id.reserve_time_next);
        timeText.setOnClickListener(this);
        // Starts with the empty timeList; entries are added in fillTimeSlots.
        timeAdapter = new TextGridAdapter(context, timeList, null);
        timeAdapter.setSelectedPosition(selectedPos);
        timeGrid.setAdapter(timeAdapter);
        timeGrid.setSelector(R.drawable.shape_orge_rect);
        timeGrid.setPrentView(scrollView);

        timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A slot is selectable only when its status at the tapped index is "1"; any other
                // status, or no data for the shown date, shows a message and changes nothing. With
                // statuses ["1","0"], tapping index 1 only shows the message.
                if (slotMap.get(dateText.getText().toString()) != null &&
                        ((RoomSlotData)slotMap.get(dateText.getText().toString())).statuses[position].equals("1")) {
                    selectedPos = position;
                    // getChildAt uses the grid's child index, which is taken here to equal the
                    // tapped position.
                    TextView tv = (TextView) parent.getChildAt(position);
                    tv.setBackgroundResource(R.drawable.shape_orge_rect);
                    tv.setTextColor(getResources().getColor(R.color.white_color));
                    timeAdapter.setSelectedPosition(position);
                    // The chosen period text goes into timeText, which prepareBookingParams later
                    // matches to find the book id.
                    timeText.setText(tv.getText().toString());
                    if (lastSelectedPos != -1) {
                        // reset the previously selected cell
                        TextView tv1 = (TextView) parent.getChildAt(lastSelectedPos);
                        tv1.setBackgroundResource(R.drawable.shape_white_rect);
                        tv1.setTextColor(getResources().getColor(R.color.dialog_content_color));
                    }
                    lastSelectedPos = position;
                }
                else
                    ToastUtils.showMessage("时间段已过期");

            }
        });
        findViewById(R.id.reserve_explain).setOnClickListener(this);
        bindReserveData();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Builds slotMap and curDates from the shared slot list, then picks the shown date (the preset
     * date, else the first listed date) and the shown time (the preset period, else the hint). The
     * grid is filled from the shown date's periods and statuses; if that date has no entry, the
     * method returns and the grid stays empty.
     */
    public void fillTimeSlots() {

        int count = 0;
        if (ActivityRoomDetailActivity.getTimeSlotList() != null) {
            curDates = new String[ActivityRoomDetailActivity.getTimeSlotList().size()];
            for (ActivityListRoomInfo infor : (List<ActivityListRoomInfo>) ActivityRoomDetailActivity.getTimeSlotList()) {
                curDates[count] = infor.getCurDate();

                RoomSlotData slotData = new RoomSlotData();
                // Each comma-separated string is split into its own array, e.g. "1,0" becomes
                // ["1","0"], and the three arrays are matched by index.
                slotData.openPeriods = infor.getOpenPeriod().split(",");
                slotData.statuses = infor.getStatus().split(",");
                slotData.bookIds = infor.getBookId().split(",");
                // A date that appears twice keeps only the later entry, although curDates still
                // lists it twice.
                slotMap.put(infor.getCurDate(), slotData);
                count++;
            }
        }
        if (timeInfo != null && !TextUtils.isEmpty(timeInfo.getCurDate()))
            dateText.setText(timeInfo.getCurDate());
        else {
            if (curDates != null && curDates.length > 0 && curDates[0] != null)
                dateText.setText(curDates[0]);
        }
        if (timeInfo != null && !TextUtils.isEmpty(timeInfo.getOpenPeriod()))
            timeText.setText(timeInfo.getOpenPeriod());
        else
            timeText.setText(defaultTimeHint);

        RoomSlotData curSlots = (RoomSlotData) slotMap.get(dateText.getText().toString());
        if (curSlots == null)
            return;
        //默认初始化
        for (String period : curSlots.openPeriods) {
            timeList.add(period);
        }

        // Passing the statuses lets the adapter draw each cell according to its slot state.
        timeAdapter.updateData(timeList, curSlots.statuses);
    }

    /**
     * Opens the user's booking status list, then sets result 102 and finishes so the screens
     * beneath also close.
     */
    public void openMyRoomStatus() {
        Intent intent = new Intent(context, MyRoomStutasActivity.class);
        intent.putExtra("type", "venue");
        startActivity(intent);
        setResult(102);
        finish();
    }

    @Override
    protected void onActivityResult( int requestCode,  int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that ends with 102 makes this screen end with 102 too, passing the close request
        // one level further up.
        if(resultCode == 102)
        {
            setResult(102);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.event_reserve:
                // Checks run in order and stop at the first failure: booker name not empty, phone
                // accepted by InputValidator (which writes its message into the buffer), purpose
                // not empty, then a slot chosen instead of the hint.
                if (roomNameEdit.getText().toString().length() > 0) {
                    StringBuffer errode=new StringBuffer();
                    if (!(InputValidator.validate(phoneEdit.getText().toString(), errode))) {
                        ToastUtils.showMessage(errode.toString());
                        return;
                    }
                    ToastUtil.logMessage("ceshi",userEdit.getText().toString());

                    if (userEdit.getText().toString().length() ==0 || userEdit.getText().equals("")) {
                        ToastUtils.showMessage("请填写预订用途");
                        return;
                    }
                    if (timeText.getText().toString().equals(defaultTimeHint)) {
                        ToastUtils.showMessage("请先选择预订的时间段");
                    } else {
                        prepareBookingParams();
                        // prepareBookingParams has already shown the message when the id is empty,
                        // so this only stops the submit.
                        if (RoomOrderHelper.RoomOrderParams.bookId == null || RoomOrderHelper.RoomOrderParams.bookId.length() < 1)
                            return;
                        RoomOrderHelper.showLoading(context);
                    }
                } else {
                    ToastUtils.showMessage("预订人不能为空!");
                }
                break;
            case R.id.reserve_explain:
                intent = new Intent(context, ExplainTextActivity.class);
                intent.putExtra("type", "venue_explain");
                intent.putExtra("content", "");
                startActivity(intent);
                break;
            case R.id.select:
                // The popup view is inflated once and reused, while a fresh adapter over the team
                // list is set on each tap.
                if (popupView == null) {
                    popupView = View.inflate(this, R.layout.event_room_popuwindow, null);
                }

                ListView listview = (ListView) popupView.findViewById(R.id.listView);

                RoomTeamAdapter adapter = new RoomTeamAdapter(bookEntity.getTeamList(), this);
                listview.setAdapter(adapter);

                int popuHeight = 0;
                // Integer division happens before the 0.6 factor, e.g. a window height of 1920
                // gives 1920 / 3 = 640, then 640 * 0.6 = 384 pixels.
                popuHeight = (int) (SampleApplicationLike.getWindowHeight() / 3 * 0.6);

                // Created once at half the window width; it is not focusable but closes on outside
                // touches.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(popupView, SampleApplicationLike.getWindowWidth() / 2, popuHeight);
                    popupWindow.setFocusable(false);
                    popupWindow.setOutsideTouchable(true);
                }

                int[] coors = new int[2];
                selectButton.getLocationOnScreen(coors);

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    selectButton.setText("选择");
                } else {
                    // Places the popup to the left of the button, its right edge 10 pixels from
                    // the button's left edge, level with the button's top.
                    popupWindow.showAtLocation(selectButton, Gravity.NO_GRAVITY, coors[0] - popupWindow.getWidth() - 10, coors[1]);
                    selectButton.setText("取消");
                }

                // Choosing a team sets the shown person and the static team user id, closes the
                // popup and restores the button label.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        RoomBookEntity.TeamEntity temp = (RoomBookEntity.TeamEntity) parent.getItemAtPosition(position);
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            personText.setText(temp.getTuserName());
                            RoomOrderHelper.RoomOrderParams.tuserId = temp.getTuserId();
                            selectButton.setText("选择");
                        }
                    }
                });
                break;
            case R.id.title_left:
                super.finish();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only clears the static reference if it still points to this screen, so a newer instance
        // stays reachable.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }



    @Override
    public void onPause() {
        super.onPause();
        // Page end and pause are paired with the page start and resume in onResume under the same
        // page name for Umeng analytics.
        MobclickAgent.onPageEnd("EventRoomActivity");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EventRoomActivity");
        MobclickAgent.onResume(context);
    }

}

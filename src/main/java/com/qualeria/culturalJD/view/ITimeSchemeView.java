/*
 * Builds one vertical column for a single day: a date header, then one row per room slot, with a 1
 * px line after each row. setSlotInfor splits the slot's comma-joined fields into separate room
 * objects, builds the header text, and then rebuilds all child views. updateSelection flips the
 * select flags and rebuilds only when a flag has changed. A click on a bookable row passes its
 * room to the callback that the container sets, and the container then calls updateSelection on
 * every column. refreshViews sets this view's own size from the measured children, so the view
 * needs layout params before setSlotInfor is called.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.object.ActivityListRoomInfo;
import com.qualeria.culturalJD.widget.ILinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ITimeSchemeView extends ILinearLayout {

    /**
     * Per-room objects rebuilt by buildRooms from the comma-separated fields of the current slot.
     */
    private List rooms = new ArrayList();
    private ActivityListRoomInfo slotInfor;
    /**
     * Stays empty until buildDateText succeeds, and keeps its last text when the weekday lookup
     * fails.
     */
    private String dateText = "";
    private ITimeSchemeContainerView.RoomCallback callback;
    private int screenWidth = 0;


    public ITimeSchemeView(Context context) {
        this(context, null);
    }

    public ITimeSchemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wmManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics reports the full display size, including the area taken by system
            // bars.
            wmManager.getDefaultDisplay().getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
        }
    }

    /**
     * @return the callback
     */
    public ITimeSchemeContainerView.RoomCallback getCallback() {
        return callback;
    }

    public ActivityListRoomInfo getSlotInfor() {
        return slotInfor;
    }

    /**
     * @param callback ，the callback to set
     */
    public void setCallback(ITimeSchemeContainerView.RoomCallback callback) {
        this.callback = callback;
    }

    public void setSlotInfor(ActivityListRoomInfo slotInfor) {
        // A null slot is ignored, which keeps the previous slot and its rows.
        if (slotInfor == null) {
            return;
        }
        this.slotInfor = slotInfor;
        // Must run before refreshViews, which reads dateText and rooms.
        bindSlot(slotInfor);
        refreshViews();
    }

    /**
     * 更新选中房间
     *
     * @param newSelect
     */
    public void updateSelection(ActivityListRoomInfo newSelect) {
        boolean changed = false;
        // Compares book ids as strings: matching rooms are selected and all others cleared. For
        // example, with rooms b and c where c is selected, clicking b selects b, clears c and
        // rebuilds the column. Clicking b again changes nothing and causes no rebuild. A null
        // newSelect throws as soon as any room is present.
        for (ActivityListRoomInfo room : (List<ActivityListRoomInfo>) rooms) {
            if (newSelect.getBookId().equals(room.getBookId())) {
                if (!room.isSelect()) {
                    changed = true;
                    room.setSelect(true);
                }
            } else {
                if (room.isSelect()) {
                    changed = true;
                    room.setSelect(false);
                }
            }
        }
        if (changed) {
            refreshViews();
        }
    }

    private void bindSlot(ActivityListRoomInfo slot) {
        buildDateText(slot);
        buildRooms(slot);
    }

    private void buildRooms(ActivityListRoomInfo slot) {
        // Cleared first, so a slot whose fields don't line up leaves no rooms instead of stale
        // ones.
        rooms.clear();
        // Each getter must return non-null. String.split drops trailing empty entries, so a value
        // ending in commas yields fewer items.
        String[] bookStatuss = slot.getBookStatus().split(",");
        String[] bookIds = slot.getBookId().split(",");
        String[] statuss = slot.getStatus().split(",");
        String[] openPeriods = slot.getOpenPeriod().split(",");
        String[] userNames = slot.getUserName().split(",");
        String[] purposes = slot.getPurpose1().split(",");
        // bookStatus, bookId, status and openPeriod must split into the same count, or no rooms
        // are built. userName and purpose may be shorter; for example, three ids with userName "a"
        // give the second and third rooms an empty name.
        if (bookIds != null && bookStatuss != null && statuss != null
                && openPeriods != null && userNames != null && purposes != null
                && bookStatuss.length == bookIds.length
                && bookIds.length == statuss.length
                && statuss.length == openPeriods.length) {
            // 封装成房间对象列表
            for (int i = 0; i < bookStatuss.length; i++) {
                ActivityListRoomInfo room = new ActivityListRoomInfo();
                room.setBookId(bookIds[i]);
                room.setBookStatus(bookStatuss[i]);
                // Every room shares the slot's date.
                room.setCurDate(slot.getCurDate());
                room.setOpenPeriod(openPeriods[i]);
                room.setStatus(statuss[i]);
                if (userNames.length > i) {
                    room.setUserName(userNames[i]);
                } else {
                    room.setUserName("");
                }
                if (purposes.length > i) {
                    room.setPurpose1(purposes[i]);
                } else {
                    room.setPurpose1("");
                }
                rooms.add(room);
            }
        }

    }

    private void buildDateText(ActivityListRoomInfo slot) {
        String tmp = null;
        try {
            // An exception here leaves tmp null, so dateText keeps its previous value.
            tmp = SampleApplicationLike.toChineseNumber(SampleApplicationLike.getDayOfWeek(slot.getCurDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tmp != null) {
            // Outside the try, so curDate must split on "-" into at least three parts. The header
            // shows the second and third parts joined by a dot, then the literal 周 and the
            // converted weekday.
            dateText = slot.getCurDate().split("-")[1] + "."
                    + slot.getCurDate().split("-")[2] + "   周" + tmp;
        }
    }

    private void addDateView() {

                // The header is inflated again on every refresh.
                View view = View.inflate(getContext(),
                        R.layout.activity_room_date_tv_item, null);
                TextView text = (TextView) view.findViewById(R.id.text_frist);
                text.setText(dateText);

        addView(view);
    }

    private void addRoomViews() {

        for (ActivityListRoomInfo room : (List<ActivityListRoomInfo>) rooms) {
            View view = View.inflate(getContext(),
                    R.layout.activity_room_date_listview_item, null);
            // 画场地开始、结束时间
            TextView time = (TextView) view.findViewById(R.id.time);
            // 画状态
            TextView status = (TextView) view.findViewById(R.id.tv_status);
            // 画背景色
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.bg);
            // A status other than "1" always gives a grey row with a dash that can't be clicked.
            // Under status "1", a bookStatus other than 1, 2 or 3 matches no branch, so the row
            // keeps its inflated defaults.
            if (room.getStatus().equals("1")) {
                // Shows the booker's name and purpose instead of the time period, and cannot be
                // clicked.
                if (room.getBookStatus().equals("2")) {
                    layout.setBackgroundResource(R.color.text_color_f2);
                    time.setText(room.getUserName());
                    status.setText(room.getPurpose1());
                    view.setOnClickListener(null);
                    view.setClickable(false);
                } else if (room.getBookStatus().equals("1")) {
                    if (!room.isSelect()) {
                        layout.setBackgroundResource(R.color.room_gird_default_color);
                        time.setTextColor(getResources().getColor(R.color.text_color_26));
                        status.setTextColor(getResources().getColor(R.color.text_color_26));
                    } else {
                        layout.setBackgroundResource(R.color.color_theme);
                        time.setTextColor(getResources().getColor(R.color.text_color_ff));
                        status.setTextColor(getResources().getColor(R.color.text_color_ff));
                    }
                    time.setText(room.getOpenPeriod());
                    view.setClickable(true);
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Takes the room from the row's tag, which is set for every row before
                            // any click can happen.
                            ActivityListRoomInfo room = (ActivityListRoomInfo) v
                                    .getTag();
                            if (callback != null) {
                                callback.onRoomClick(room);
                            }
                        }
                    });
                } else if (room.getBookStatus().equals("3")) {
                    time.setText(room.getOpenPeriod());
                    layout.setBackgroundResource(R.color.text_color_f2);
                    status.setText("——");
                    view.setOnClickListener(null);
                    view.setClickable(false);
                }
            } else {
                time.setText(room.getOpenPeriod());
                layout.setBackgroundResource(R.color.text_color_f2);
                status.setText("——");
                view.setOnClickListener(null);
                view.setClickable(false);
            }
            view.setTag(room);

            addView(view);
            // Every row, including the last, is followed by a 1 px full-width line.
            ImageView ima = new ImageView(getContext());
            addView(ima);
            ViewGroup.LayoutParams lp = ima.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = 1;
            ima.setLayoutParams(lp);
        }

    }

    /**
     * view 刷新
     */
    private void refreshViews() {
        // Rebuilds from scratch, so every selection change inflates the header and all rows again.
        removeAllViews();
        addDateView();
        addRoomViews();
        int childCount = getChildCount();
        int resultHeight = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            // MeasureSpec.UNSPECIFIED is 0, which as a spec means unspecified mode with size 0, so
            // each child reports its natural height.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // Adds 1 px per child on top of its height; for example, a 60 px header and one 80 px
            // row with a separator measuring 0 give 61 + 81 + 1 = 143.
            resultHeight += child.getMeasuredHeight() + 1;
        }
        {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The width is always the height_120 dimension, whatever the content. getLayoutParams
            // must not be null here.
            lp.width = getResources().getDimensionPixelOffset(R.dimen.height_120);
            lp.height = resultHeight;
            setLayoutParams(lp);
        }
    }

}

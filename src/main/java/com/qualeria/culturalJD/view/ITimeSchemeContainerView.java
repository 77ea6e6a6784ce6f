/*
 * Holds a horizontally scrolling row of day columns for room booking. setTimeList builds one
 * ITimeSchemeView per slot, with a 1 px vertical line after each, and gives every column the same
 * callback. A click in any column comes back through that callback, which updates the selection in
 * every column and then tells the outside RoomSelectListener. setFrontSelection and
 * setNextSelection scroll by whole window widths, clamped by totalWidth, which stays 0 until
 * setTimeList has built a non-empty list.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galreren.culture.jiading.R;

import app.util2.ToastUtil;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.object.ActivityListRoomInfo;
import com.qualeria.culturalJD.widget.IHorizontalListView;

import java.util.List;

/**
 * 时间轴容器view
 */
public class ITimeSchemeContainerView extends IHorizontalListView {
    /**
     * Shared by every column, so a click first updates all columns, leaving only the clicked room
     * highlighted, before the listener hears of it.
     */
    private RoomCallback callback = new RoomCallback() {

        @Override
        public void onRoomClick(ActivityListRoomInfo room) {
            updateSelection(room);

            if (listener != null) {
                listener.onRoomSelected(room);
            }
        }
    };
    /**
     * Holds the same list reference that was passed to setTimeList.
     */
    private List timeList;

    public ITimeSchemeContainerView(Context context) {
        super(context);
    }

    public ITimeSchemeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int scrollX;

    /**
     * Set to the height_90 dimension times the slot count, and not reset when setTimeList gets a
     * null or empty list, so it keeps the last non-empty value.
     */
    private int totalWidth;

    /**
     * 刷新选中房间
     *
     * @param room
     */
    public void updateSelection(ActivityListRoomInfo room) {
        for (int i = 0; i < getContainer().getChildCount(); ++i) {
            // Skips the separator ImageViews; every other child is cast to ITimeSchemeView, so the
            // container must hold only these two kinds.
            if (!ImageView.class.isInstance(getContainer().getChildAt(i))) {
                ((ITimeSchemeView) getContainer().getChildAt(i)).updateSelection(room);
            }
        }
    }

    /**
     * @return the timeList
     */
    public List<ActivityListRoomInfo> getTimeList() {
        return timeList;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only records the new horizontal offset.
        scrollX = l;
    }

    /**
     * 设置滑动到选中日期第一个位置
     *
     * @param position
     */
    public void setFrontSelection(final int position) {
        // The offset is position times getWindowWidth(), clamped to the range 0 to totalWidth.
        int num = position * SampleApplicationLike.getWindowWidth();
        int maxPosi = totalWidth;
        ToastUtil.logMessage("ceshi", "width==  " + getWidth() + "  childCoun==  "
                + getChildCount());
        if (num <= 0) {
            num = 0;
        }
        if (num > maxPosi) {
            num = maxPosi;
        }
        // For example, position 2 on a 1080 px window gives 2160; if totalWidth is 1350 the row
        // scrolls to 1350, and a negative position scrolls to 0.
        scrollTo(num, 0);
    }


    private RoomSelectListener listener;

    /**
     * 设置滑动到选中日期位置
     *
     * @param position
     */
    public void setNextSelection(final int position) {
        // Same computation as setFrontSelection: position times the window width, clamped between
        // 0 and totalWidth.
        int num = position * SampleApplicationLike.getWindowWidth();
        int maxPosi = totalWidth;
        ToastUtil.logMessage("ceshi", "width==  " + getWidth() + "  childCoun==  "
                + getChildCount());
        if (num <= 0) {
            num = 0;
        }
        if (num > maxPosi) {
            num = maxPosi;
        }
        scrollTo(num, 0);
    }

    public void setListener(RoomSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置一周时间轴数据
     *
     * @param slotInfors
     */
    public void setTimeList(List<ActivityListRoomInfo> slotInfors) {
        this.timeList = slotInfors;
        // Old columns are removed even for null or empty input, which leaves the row empty.
        getContainer().removeAllViews();

        if (slotInfors != null && !slotInfors.isEmpty()) {
            totalWidth = getResources().getDimensionPixelOffset(R.dimen.height_90) * slotInfors.size();
            for (ActivityListRoomInfo slot : slotInfors) {
                ITimeSchemeView view = new ITimeSchemeView(getContext());
                // Added before setSlotInfor because that call ends in refreshViews, which writes
                // into this view's layout params, so they must already exist.
                addChildView(view);
                view.setSlotInfor(slot);
                view.setCallback(callback);

                ImageView line = new ImageView(getContext());
                addChildView(line);
                // Read right after addChildView, so this depends on that call giving the line
                // layout params.
                ViewGroup.LayoutParams lp = line.getLayoutParams();
                // The separator is 1 raw pixel wide and spans the full height, between
                // neighbouring columns.
                lp.width = 1;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                line.setLayoutParams(lp);
            }
        }
    }

    /**
     * Outside hook told about a room after every column's selection has been updated.
     */
    public interface RoomSelectListener {
        void onRoomSelected(ActivityListRoomInfo room);
    }

    /**
     * Internal link from each column back to this container.
     */
    public interface RoomCallback {
        /**
         * 点击回调
         *
         * @param room
         */
        void onRoomClick(ActivityListRoomInfo room);
    }
}

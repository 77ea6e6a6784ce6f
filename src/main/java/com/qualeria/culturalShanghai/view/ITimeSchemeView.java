/*
 * Builds one vertical column for a single slot group: a title row with the date and weekday, then
 * one clickable row per booking entry, each followed by a 1-pixel divider. setSlotInfor parses the
 * group's comma-joined fields into ActivityListRoomInfo items and rebuilds all children. resetData
 * changes which item is selected and rebuilds only when something actually changed. Row clicks go
 * to the callback set by the owner, which decides the selection and calls resetData back.
 */
package com.qualeria.culturalShanghai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.object.ActivityListRoomInfo;
import com.qualeria.culturalShanghai.object.RoomDetailTimeSlotInfor;
import com.qualeria.culturalShanghai.widget.ILinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ITimeSchemeView extends ILinearLayout {
	/**
	 * Parsed entries for the current group, in the order of the comma-separated fields. The list
	 * is cleared and refilled on every setSlotInfor.
	 */
	private List<ActivityListRoomInfo> mList = new ArrayList<ActivityListRoomInfo>();
	private String mTitle = "";
	private RoomDetailTimeSlotInfor mSlotInfor;
	private ITimeSchemeContainerView.Callback mCallback;

	public ITimeSchemeContainerView.Callback getCallback() {
		return mCallback;
	}

	public void setCallback(ITimeSchemeContainerView.Callback callback) {
		mCallback = callback;
	}

	public ITimeSchemeView(Context context) {
		this(context, null);
	}

	public ITimeSchemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public RoomDetailTimeSlotInfor getSlotInfor() {
		return mSlotInfor;
	}

	public void setSlotInfor(RoomDetailTimeSlotInfor slotInfor) {
		// A null group is ignored, and the previous rows stay on screen.
		if (slotInfor == null) {
			return;
		}
		this.mSlotInfor = slotInfor;
		handleData(mSlotInfor);
		refreshView();
	}

	private void refreshView() {
		removeAllViews();
		refreshTitleView();
		refreshListView();
		int totalHeight = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			// Each child is measured with an unspecified spec so its natural height can be summed
			// before the parent lays it out. The column is then fixed to the height_90 width and
			// that total height.
			view.measure(0, 0);
			totalHeight += view.getMeasuredHeight();
		}
		// This throws if the view has no layout params yet, so the column must be attached to its
		// parent before data is set.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.height_90);
		layoutParams.height = totalHeight;
		setLayoutParams(layoutParams);
	}

	public void resetData(ActivityListRoomInfo activityListRoomInfo) {
		boolean change = false;
		for (ActivityListRoomInfo timeItem : mList) {
			// Matching is by book id only, and the given item's id must be non-null. Example: with
			// ids a, b, c and b selected, passing c selects c, clears b and rebuilds. Passing b
			// again changes nothing and skips the rebuild.
			if (activityListRoomInfo.getBookId().equals(timeItem.getBookId())) {
				if (!timeItem.isSelect()) {
					timeItem.setSelect(true);
					change = true;
				}
				continue;
			}
			if (timeItem.isSelect()) {
				timeItem.setSelect(false);
				change = true;
			}
		}
		if (change) {
			refreshView();
		}
	}

	private void refreshListView() {
		for (ActivityListRoomInfo activityListRoomInfo : mList) {
			View view = View.inflate(getContext(), R.layout.activity_room_date_listview_item, null);
			TextView time = (TextView) view.findViewById(R.id.time);
			TextView stutas = (TextView) view.findViewById(R.id.stutas);
			LinearLayout bg = (LinearLayout) view.findViewById(R.id.bg);

			// Three book status codes get distinct styling. A row with any other code keeps its
			// layout defaults but is still added and made clickable.
			if (activityListRoomInfo.getBookStatus().equals("2")) {
				bg.setBackgroundResource(R.color.text_color_f2eb);
				time.setText(activityListRoomInfo.getUserName());
				stutas.setText(activityListRoomInfo.getPurpose1());

			} else if (activityListRoomInfo.getBookStatus().equals("1")) {
				// Only rows in this branch show the selection colours, even though resetData can
				// mark any row as selected.
				if (!activityListRoomInfo.isSelect()) {
					bg.setBackgroundResource(R.color.text_color_dd);
					time.setTextColor(getResources().getColor(R.color.text_color_26));
					stutas.setTextColor(getResources().getColor(R.color.text_color_26));
				} else {
					bg.setBackgroundResource(R.color.c_29ccb1);
					time.setTextColor(getResources().getColor(R.color.text_color_ff));
					stutas.setTextColor(getResources().getColor(R.color.text_color_ff));
				}

				time.setText(activityListRoomInfo.getOpenPeriod());

			} else if (activityListRoomInfo.getBookStatus().equals("3")) {
				time.setText(activityListRoomInfo.getOpenPeriod());
				bg.setBackgroundResource(R.color.text_color_f2);
				stutas.setText("一");
			}

			// The row's item is stored as its tag, and the click handler reads it back to report
			// the entry for this row.
			view.setTag(activityListRoomInfo);
			addView(view);
			view.setClickable(true);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityListRoomInfo tag = (ActivityListRoomInfo) v.getTag();
					if (mCallback != null) {
						mCallback.call(tag);
					}
				}
			});

			ImageView imageView = new ImageView(getContext());
			addView(imageView);
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = 1;
			imageView.setLayoutParams(layoutParams);
		}

	}

	private void refreshTitleView() {
		View view = View.inflate(getContext(), R.layout.activity_room_date_tv_item, null);
		TextView textView = (TextView) view.findViewById(R.id.text_frist);
		textView.setText(mTitle);
		addView(view);
	}

	private void initTitleData(RoomDetailTimeSlotInfor slotInfor) {
		String week = null;
		try {
			week = MyApplication.formatFractionalPart(MyApplication.dayForWeek(slotInfor.getDate()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the weekday lookup throws, the title is left as it was, which is empty for a new
		// view. A year-month-day date becomes month.day, three spaces, then the weekday suffix. A
		// date with fewer than three dash-separated parts would throw here.
		if (week != null) {
			// 组合标题title
			mTitle = slotInfor.getDate().split("-")[1] + "." + slotInfor.getDate().split("-")[2] + "   周" + week;
		}
	}

	private void initListData(RoomDetailTimeSlotInfor slotInfor) {
		mList.clear();
		// 初始化listviewitem
		// 将预处理后的参数进行分割处理--复杂数据
		String[] bookStatusList = slotInfor.getBookStatus().split(",");
		String[] bookIdList = slotInfor.getBookId().split(",");
		String[] statusList = slotInfor.getStatus().split(",");
		String[] timeSlotList = slotInfor.getTimeslot().split(",");
		String[] userNameList = slotInfor.getUserName().split(",");
		String[] purpose1List = slotInfor.getPurpose1().split(",");
		// The four core fields must have equal counts, or no rows are built and mList stays empty.
		// userName and purpose1 may be shorter, for example because split drops trailing empty
		// parts, so missing positions become empty strings. Example: book ids "1,2,3" with user
		// names "x" give the names "x", "", "".
		if (bookIdList == null || bookStatusList == null || statusList == null || timeSlotList == null || userNameList == null || purpose1List == null
				|| bookStatusList.length != bookIdList.length || bookIdList.length != statusList.length || statusList.length != timeSlotList.length) {
			return;
		}
		for (int num = 0; num < bookStatusList.length; num++) {
			ActivityListRoomInfo item = new ActivityListRoomInfo();
			item.setBookId(bookIdList[num]);
			item.setBookStatus(bookStatusList[num]);
			item.setCurDate(slotInfor.getDate());
			item.setOpenPeriod(timeSlotList[num]);
			item.setStatus(statusList[num]);

			if (userNameList.length <= num) {
				item.setUserName("");
			} else {
				item.setUserName(userNameList[num]);
			}
			if (purpose1List.length <= num) {
				item.setPurpose1("");
			} else {
				item.setPurpose1(purpose1List[num]);
			}

			mList.add(item);
		}
	}

	private void handleData(RoomDetailTimeSlotInfor slotInfor) {
		// The title is built before the list; both read the same group.
		initTitleData(slotInfor);
		initListData(slotInfor);

	}

}

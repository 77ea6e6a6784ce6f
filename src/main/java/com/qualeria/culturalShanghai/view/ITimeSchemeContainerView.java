/*
 * Lays out one column per time-slot group side by side in a horizontal scrolling list, and keeps
 * at most one booking row selected across all the columns. setTimeList fills the container with a
 * column for each group, adds a 1-pixel divider after each one, and gives every column the shared
 * callback. When a row is clicked, its column calls that callback. The callback first pushes the
 * clicked item to every column through reset, then forwards it to the outside listener. The two
 * selection methods scroll by whole window widths, within the width computed from the last
 * non-empty list.
 */
package com.qualeria.culturalShanghai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.object.ActivityListRoomInfo;
import com.qualeria.culturalShanghai.object.RoomDetailTimeSlotInfor;
import com.qualeria.culturalShanghai.widget.IHorizontalListView;

import java.util.List;

public class ITimeSchemeContainerView extends IHorizontalListView {
	private int mWidth;
	private List<RoomDetailTimeSlotInfor> mTimeList;
	/**
	 * Handles a click in any column. Selection is updated before the listener is called, so the
	 * listener already sees the new state.
	 */
	private Callback mCallback = new Callback() {
		@Override
		public void call(ActivityListRoomInfo activityListRoomInfo) {
			reset(activityListRoomInfo);
			if (mListener != null) {
				mListener.onClick(activityListRoomInfo);
			}
		}
	};
	private OnTimeClickListener mListener;
	private int mCurrentX;

	public ITimeSchemeContainerView(Context context) {
		super(context);
	}

	public ITimeSchemeContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		mCurrentX = x;
	}

	public List<RoomDetailTimeSlotInfor> getTimeList() {
		return mTimeList;
	}

	public void setNextSelection(int i) {
		int maxWidth = mWidth;
		// The offset is i window widths, clamped to 0..mWidth. For example, with a window width of
		// 1080 and three 300 px columns, i = 2 gives 2160, which is clamped to 900. Before any
		// non-empty list, mWidth is 0, so every call scrolls to 0.
		int nextWidth = i * MyApplication.getWindowWidth();
		int width = getWidth();
		int childCount = getChildCount();
		Log.i("ceshi", "width==  " + width + "  childCoun==  " + childCount);
		if (nextWidth <= 0) {
			nextWidth = 0;
		}
		if (nextWidth > maxWidth) {
			nextWidth = maxWidth;
		}
		scrollTo(nextWidth, 0);
	}

	public void setFrontSelection(int i) {
		int maxWidth = mWidth;
		int nextWidth = i * MyApplication.getWindowWidth();
		int width = getWidth();
		int childCount = getChildCount();
		Log.i("ceshi", "width==  " + width + "  childCoun==  " + childCount);
		if (nextWidth <= 0) {
			nextWidth = 0;
		}
		if (nextWidth > maxWidth) {
			nextWidth = maxWidth;
		}
		scrollTo(nextWidth, 0);

	}

	public void setTimeList(List<RoomDetailTimeSlotInfor> list) {
		mTimeList = list;
		getContainer().removeAllViews();
		if (list == null || list.size() == 0) {
			return;
		}
		// Total width of the columns, not counting the 1-pixel dividers. An empty list returns
		// above and leaves the previous value in place.
		mWidth = getResources().getDimensionPixelOffset(R.dimen.height_90) * list.size();

		for (RoomDetailTimeSlotInfor slotInfor : list) {
			ITimeSchemeView view = new ITimeSchemeView(getContext());
			// The column is added before setSlotInfor because it sizes itself through its own
			// layout params, which must already exist at that point.
			addChild(view);
			view.setSlotInfor(slotInfor);
			view.setCallback(mCallback);

			ImageView imageView = new ImageView(getContext());
			addChild(imageView);
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			layoutParams.width = 1;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			imageView.setLayoutParams(layoutParams);
		}
	}

	public void reset(ActivityListRoomInfo activityListRoomInfo) {
		for (int i = 0; i < getContainer().getChildCount(); i++) {
			Class<ImageView> imageClass = ImageView.class;
			View child = getContainer().getChildAt(i);
			// Dividers are skipped, and every other child is cast to a column. This relies on the
			// column/divider pattern built in setTimeList.
			if (imageClass.isInstance(child)) {
				continue;
			}
			ITimeSchemeView view = (ITimeSchemeView) child;
			view.resetData(activityListRoomInfo);
		}
	}

	public void setListener(OnTimeClickListener listener) {
		mListener = listener;
	}

	public interface OnTimeClickListener {
		void onClick(ActivityListRoomInfo activityListRoomInfo);
	}

	public interface Callback {
		void call(ActivityListRoomInfo activityListRoomInfo);
	}
}

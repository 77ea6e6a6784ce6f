/*
 * LinearLayout card that shows a crowdfunding item's progress. initData fills in the ticket
 * counts, the two-value progress bar, the percentage and a countdown or status text, and it sizes
 * the three bottom columns. The target flag's position depends on the view's width, which is known
 * only after layout. A pre-draw listener registered while the view is attached records that width
 * and calls moveFlag, and initData also calls moveFlag so the flag moves at once when the width is
 * already known.
 */
package com.qualeria.culturalShanghai.activity.crowdFunding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.ITimeUtil;
import com.qualeria.culturalShanghai.Util.WindowsUtil;
import com.qualeria.culturalShanghai.object.ICrowdFundingInfo;
import com.qualeria.culturalShanghai.view.ICrowdFundingProgressBar;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

import java.util.Date;

public class ICrowdFundingView extends LinearLayout
{
	private float mTargetPercent;

	private ITextView mTargetTextView;
	private ITextView mTotalTextView;
	private ITextView mUsedTextView;
	private ITextView mTimeTextView;
	private ITextView mPercentTextView;

	private IImageView mFlagView;

	private ICrowdFundingProgressBar mBarView;
	private RelativeLayout mTimeContainer;
	private LinearLayout mPercentContainer;
	private LinearLayout mUsedContainer;

	private View mRootView;

	private int mWidth;

	private ViewTreeObserver.OnPreDrawListener mPreDrawListener;

	public void initData(ICrowdFundingInfo info)
	{
		// Fraction of all tickets that the target makes up, used by moveFlag; a zero total gives 0
		// instead of dividing by zero.
		if (info.getTotalTicketNum() == 0) mTargetPercent =0;
		else mTargetPercent = (float) info.getTargetTicketNum() / info.getTotalTicketNum();
		mTargetTextView.setText(String.valueOf(info.getTargetTicketNum()));
		int target, present;
		// A zero target, total or finished count shows 0 for both bar values.
		if(info.getTargetTicketNum() == 0 || info.getTotalTicketNum() == 0 || info.getFinishedCount() == 0){
			target = 0;
			present = 0;
		} else {
			// Integer division truncates: 30 used of 200 total gives 15, and 1 of 3 gives 33.
			target = info.getUsedTicketNum() * 100 / info.getTotalTicketNum();
			// The shown percentage is used tickets against the finished count, rounded: 30 of 50
			// gives 60, and it goes above 100 when used exceeds finished.
			present = Math.round((float)(info.getUsedTicketNum() * 100) / info.getFinishedCount()); //四舍五入
		}
		mBarView.setPercent(target, present); // set progressbar

		mTotalTextView.setText(String.valueOf(info.getTotalTicketNum()));

		String percentFormatString = getContext().getResources().getString(R.string.crowd_funding_activity_item_percent);
		mPercentTextView.setText(String.format(percentFormatString, String.valueOf(present))); // set percent

		String usedFormatString = getContext().getResources().getString(R.string.crowd_funding_activity_item_tiket);
		mUsedTextView.setText(String.format(usedFormatString, String.valueOf(info.getUsedTicketNum()))); // set used info

		long currentTime = new Date().getTime();
		Date endDateNew = ITimeUtil.getCrowdDate(info.getEndDateStr());
		// An end date that cannot be parsed counts as time 0, so the remaining time is negative
		// and the item is marked as ended.
		long endTime = endDateNew == null ? 0 : endDateNew.getTime();
		StringBuilder endTimeBuilder = new StringBuilder("");
		// Whole days left. A countdown of 1 day 2 hours 5 minutes appends the day, hour and minute
		// strings in that order.
		long tempTime = (endTime - currentTime) / (24 * 3600 * 1000);
		if (tempTime < 0)
		{
			info.setTimeType(ICrowdFundingInfo.TimeType.NONE);
		} else
		{
			if (tempTime >= 1)
			{
				String daysFormatString = getContext().getResources().getString(R.string.crowd_funding_activity_item_day);
				endTimeBuilder.append(String.format(daysFormatString, String.valueOf(tempTime)));
			}
			// Division truncates toward zero, so an end less than a day in the past leaves days at
			// 0 and negative remainders. For example, 30 minutes past gives 0 hours and -30
			// minutes, which the minute check below marks as ended.
			long finalTime = (endTime - currentTime) % (24 * 3600 * 1000);
			tempTime = finalTime / (60 * 60 * 1000);
			if (tempTime >= 1)
			{
				endTimeBuilder.append(String.format(getContext().getResources().getString(R.string.crowd_funding_activity_item_hour), String.valueOf(tempTime)));
			}
			finalTime = (finalTime % (60 * 60 * 1000)) / (60 * 1000);
			// Zero minutes adds nothing, so with less than a minute left the text stays empty and
			// is replaced by the ended string below.
			if (finalTime > 0)
			{
				endTimeBuilder.append(String.format(getContext().getResources().getString(R.string.crowd_funding_activity_item_minute), String.valueOf(finalTime)));
			} else if (finalTime < 0)
			{
				info.setTimeType(ICrowdFundingInfo.TimeType.NONE);
			}
			ICrowdFundingInfo.TimeType type = ICrowdFundingInfo.TimeType.MINUTE;
		}
		String daysStr;
		if (info.getTimeType() != ICrowdFundingInfo.TimeType.NONE && info.getFinalTime() >= 0)
		{
			// A start time still in the future shows the not-begun text in place of the countdown.
			if (info.getBiginTime().getTime() > currentTime)
			{
				daysStr = getResources().getString(R.string.crowd_funding_details_activity_no_begin);
			} else
			{
				daysStr = endTimeBuilder.toString();
				if (daysStr.equals("")) daysStr = getResources().getString(R.string.crowd_funding_details_activity_end);
			}
		} else daysStr = getResources().getString(R.string.crowd_funding_details_activity_end);
		mTimeTextView.setText(daysStr); // set time
		int windowWidth = WindowsUtil.getWindowsWidth(getContext());
		// Width left for the three columns: the window width minus two margin_20 offsets and four
		// margin_5 offsets.
		int parentWidth = windowWidth - getResources().getDimensionPixelOffset(R.dimen.margin_20) * 2 -
				getResources().getDimensionPixelOffset(R.dimen.margin_5) * 4;
		// Measuring with 0 specs (UNSPECIFIED) gives the time text's natural width.
		mTimeContainer.measure(0, 0);
		int measuredWidth = mTimeContainer.getMeasuredWidth();
		// If the time column is under a third of the width, all three columns get parentWidth / 3,
		// such as 300 each of 900. Otherwise the time keeps its measured width and the other two
		// split the rest, so a 400-wide time leaves 250 each.
		if ((float) measuredWidth / parentWidth < 0.33)
		{
			LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mPercentContainer.getLayoutParams(); //平分
			params3.width = parentWidth / 3;
			mPercentContainer.setLayoutParams(params3);
			LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) mUsedContainer.getLayoutParams(); //平分
			params4.width = parentWidth / 3;
			mUsedContainer.setLayoutParams(params4);
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mTimeContainer.getLayoutParams(); //平分
			params2.width = parentWidth / 3;
			mTimeContainer.setLayoutParams(params2);
		} else
		{
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mTimeContainer.getLayoutParams();
			params2.width = measuredWidth;
			mTimeContainer.setLayoutParams(params2);
			int value = (parentWidth - measuredWidth) / 2;
			LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mPercentContainer.getLayoutParams(); //平分
			params3.width = value;
			mPercentContainer.setLayoutParams(params3);
			LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) mUsedContainer.getLayoutParams(); //平分
			params4.width = value;
			mUsedContainer.setLayoutParams(params4);
		}
		moveFlag();
	}

	private void moveFlag()
	{
		// Does nothing until the pre-draw listener has recorded a width, because the margins scale
		// by it.
		if (mWidth <= 0) return;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlagView.getLayoutParams();
		// Puts the flag's right edge at the target point: 0.5 of 600 pixels with a 40-pixel flag
		// gives a left margin of 260.
		params.leftMargin = (int) (mTargetPercent * mWidth) - mFlagView.getMeasuredWidth();
		mFlagView.setLayoutParams(params);
		// From 0.9 up, the label is not moved and its text is cleared instead; initData writes the
		// text again on each call.
		if(mTargetPercent < 0.9f){
			params = (RelativeLayout.LayoutParams) mTargetTextView.getLayoutParams();
			params.leftMargin = (int) (mTargetPercent * mWidth);
			mTargetTextView.setLayoutParams(params);
		} else mTargetTextView.setText("");
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public ICrowdFundingView(Context context)
	{
		this(context, null);
	}

	private void initView()
	{
		mRootView = LayoutInflater.from(getContext()).inflate(R.layout.view_crowd_funding_show, null);
		addView(mRootView);
		mTargetTextView = (ITextView) mRootView.findViewById(R.id.text_target_num);
		mBarView = (ICrowdFundingProgressBar) mRootView.findViewById(R.id.bar);
		mTotalTextView = (ITextView) mRootView.findViewById(R.id.text_total_num);
		mPercentTextView = (ITextView) mRootView.findViewById(R.id.text_percent);
		mUsedTextView = (ITextView) mRootView.findViewById(R.id.text_used);
		mTimeTextView = (ITextView) mRootView.findViewById(R.id.text_time);
		mFlagView = (IImageView) mRootView.findViewById(R.id.flag);
		mPercentContainer = (LinearLayout) mRootView.findViewById(R.id.percent_container);
		mUsedContainer = (LinearLayout) mRootView.findViewById(R.id.used_container);
		mTimeContainer = (RelativeLayout) mRootView.findViewById(R.id.time_container);
		mPreDrawListener = new ViewTreeObserver.OnPreDrawListener()
		{
			@Override public boolean onPreDraw()
			{
				// Reads the width on every pre-draw so the flag follows size changes; returning
				// true lets the draw go ahead.
				mWidth = getMeasuredWidth();
				moveFlag();
				return true;
			}
		};
	}

	@Override protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The listener is added on attach and removed on detach, so the tree observer holds it
		// only while the view is in a window.
		getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
	}

	@Override protected void onDetachedFromWindow()
	{
		getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
		super.onDetachedFromWindow();
	}

	public ICrowdFundingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}
}

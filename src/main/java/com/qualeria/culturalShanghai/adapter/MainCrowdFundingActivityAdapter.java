/*
 * Shows a list of crowdfunding entries. Each row has a banner image, a grid of type tags, a title,
 * a date range, an optional address, a bottom tag and a progress view. getView reuses rows through
 * a holder created when a row is first inflated, then binds every field from the entry at that
 * position. getTimeStr formats the start and end dates. initTag decides from the end date, the
 * begin time and the entry's time type whether the bottom tag shows, and it may set the shared
 * info object's time type to NONE.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.ITimeUtil;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.activity.crowdFunding.ICrowdFundingView;
import com.qualeria.culturalShanghai.object.ICrowdFundingInfo;
import com.qualeria.culturalShanghai.widget.CommonGridView;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

import java.util.Date;
import java.util.List;

public class MainCrowdFundingActivityAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The backing list is the caller's own reference, read directly by getCount, getItem and
	 * getView, so changes to it show once the adapter is notified.
	 */
	private List<ICrowdFundingInfo> crowdFundingInfos;

	public MainCrowdFundingActivityAdapter(Context context, List<ICrowdFundingInfo> crowdFundingInfos) {
		this.context = context;
		this.crowdFundingInfos = crowdFundingInfos;
	}

	@Override
	public int getCount() {
		return crowdFundingInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return crowdFundingInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A holder is built only for a newly inflated row; a recycled row carries its holder as
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_crowd_funding_activity, null);
			viewHolder.setBannerView((IImageView) convertView.findViewById(R.id.banner));
			viewHolder.setTypeView((CommonGridView) convertView.findViewById(R.id.type));
			viewHolder.setTitleView((ITextView) convertView.findViewById(R.id.text_title));
			viewHolder.setTimeView((ITextView) convertView.findViewById(R.id.text_time));
			viewHolder.setLocationView((ITextView) convertView.findViewById(R.id.text_location));
			viewHolder.setBottomTag((TextView) convertView.findViewById(R.id.buttom_right));
			viewHolder.setFundingView((ICrowdFundingView) convertView.findViewById(R.id.view_crowd_funding));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ICrowdFundingInfo item = crowdFundingInfos.get(position);

		MyApplication.getInstance().getImageLoader(MyApplication.getContext()).displayImage(item.getImageUrl(), viewHolder.getBannerView(), Options.getListOptions());

		// Type is a comma-separated string; e.g. "music,dance" gives two tag cells. A string made
		// only of commas splits to an empty array, because split drops trailing empty strings, and
		// so hides the grid like an empty type.
		if (!TextUtils.isEmpty(item.getType())) {
			String[] types = item.getType().split(",");
			if (types != null && types.length > 0) {
				viewHolder.getTypeView().setVisibility(View.VISIBLE);
				CrowdFundingTagAdapter tagAdapter = null;
				// A new tag adapter is created on every bind, so the grid never keeps cells from
				// the entry a recycled row showed before.
				tagAdapter = new CrowdFundingTagAdapter(MyApplication.getContext(), R.layout.activity_main);
				viewHolder.getTypeView().setAdapter(tagAdapter);
				tagAdapter.addAll(types);
				// measure(0, 0) passes UNSPECIFIED specs, so the first cell reports its natural
				// size. The grid is then sized for three cells plus three margins, whatever the
				// tag count: e.g. a 60 px cell and a 10 px margin give 3*60 + 3*10 = 210 px.
				View vie = tagAdapter.getView(0, null, null);
				vie.measure(0, 0);
				ViewGroup.LayoutParams param = viewHolder.getTypeView().getLayoutParams();
				param.width = vie.getMeasuredWidth() * 3 + MyApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_20) * 3;
				viewHolder.getTypeView().setLayoutParams(param);
			} else {
				viewHolder.getTypeView().setVisibility(View.GONE);
			}
		} else {
			viewHolder.getTypeView().setVisibility(View.GONE);
		}

		viewHolder.getTitleView().setText(item.getTitle());
		viewHolder.getTimeView().setText(String.format(MyApplication.getContext().getString(R.string.crowd_funding_details_activity_funding_time_param), getTimeStr(item.getBiginTime(), item.getLastTime())));

		// A null or empty address hides the location line; otherwise the line shows the address
		// placed into a format string.
		if (TextUtils.isEmpty(item.getAddress())) {
			viewHolder.getLocationView().setVisibility(View.GONE);
		} else {
			viewHolder.getLocationView().setVisibility(View.VISIBLE);
			viewHolder.getLocationView().setText(String.format(MyApplication.getContext().getString(R.string.crowd_funding_details_activity_funding_location_param), item.getAddress()));
		}

		// The bottom tag depends on the current time, so binding the same row later can change its
		// visibility.
		initTag(item, viewHolder.getBottomTag());
		viewHolder.getFundingView().initData(item);
		return convertView;
	}

	/**
	 * Caches a row's child views; getView fills it once per inflated row.
	 */
	private class ViewHolder {
		/** 图片 */
		private IImageView mBannerView;
		/** 类型 */
		private CommonGridView mTypeView;
		/** 标题 */
		private ITextView mTitleView;
		/** 时间 */
		private ITextView mTimeView;
		/** 地点 */
		private ITextView mLocationView;
		private TextView bottomTag;
		/** 进度 */
		private ICrowdFundingView mFundingView;

		public ICrowdFundingView getFundingView() {
			return mFundingView;
		}

		public void setFundingView(ICrowdFundingView mFundingView) {
			this.mFundingView = mFundingView;
		}

		public IImageView getBannerView() {
			return mBannerView;
		}

		public void setBannerView(IImageView mBannerView) {
			this.mBannerView = mBannerView;
		}

		public CommonGridView getTypeView() {
			return mTypeView;
		}

		public void setTypeView(CommonGridView mTypeView) {
			this.mTypeView = mTypeView;
		}

		public ITextView getTitleView() {
			return mTitleView;
		}

		public void setTitleView(ITextView mTitleView) {
			this.mTitleView = mTitleView;
		}

		public ITextView getTimeView() {
			return mTimeView;
		}

		public void setTimeView(ITextView mTimeView) {
			this.mTimeView = mTimeView;
		}

		public ITextView getLocationView() {
			return mLocationView;
		}

		public void setLocationView(ITextView mLocationView) {
			this.mLocationView = mLocationView;
		}

		public TextView getBottomTag() {
			return bottomTag;
		}

		public void setBottomTag(TextView bottomTag) {
			this.bottomTag = bottomTag;
		}
	}

	/**
	 * Formats both dates with the crowd date format and joins them with a fixed separator, start
	 * first.
	 */
	private String getTimeStr(Date star, Date end) {
		String startDate;
		String endDate;
		startDate = ITimeUtil.getCrowdDateString(star);
		endDate = ITimeUtil.getCrowdDateString(end);
		return startDate + " 至 " + endDate;
	}

	private void initTag(ICrowdFundingInfo info, TextView tagTv) {

		// Remaining time is the end time minus now, in milliseconds. An end date that fails to
		// parse counts as time 0, which makes the remaining time hugely negative and so marks the
		// entry NONE.
		long currentTime = new Date().getTime();
		Date cTime = ITimeUtil.getCrowdDate(info.getEndDateStr());
		long finalTime;
		if (cTime == null) {
			finalTime = 0;
		} else {
			finalTime = cTime.getTime();
		}

		StringBuilder timeStr = new StringBuilder("");
		// Worked example: 95,400,000 ms left gives 1 day, a remainder of 9,000,000 gives 2 hours,
		// and the 1,800,000 left after that gives 30 minutes. Division truncates toward zero, so
		// day is negative only when the end is at least a full day past.
		long day = (finalTime - currentTime) / (24 * 60 * 60 * 1000);
		if (day < 0) {
			info.setTimeType(ICrowdFundingInfo.TimeType.NONE);
		} else {

			// Each part (days, hours, minutes) is appended to timeStr through its format string
			// only when it is positive.
			if (day >= 1) {
				String dayFormatString = MyApplication.getContext().getResources().getString(R.string.crowd_funding_activity_item_day);
				timeStr.append(String.format(dayFormatString, String.valueOf(day)));
			}

			long hourTime = (finalTime - currentTime) % (24 * 60 * 60 * 1000);
			long hour = hourTime / (60 * 60 * 1000);

			if (hour >= 1) {
				String hourFormatString = MyApplication.getContext().getResources().getString(R.string.crowd_funding_activity_item_hour);
				timeStr.append(String.format(hourFormatString, String.valueOf(hour)));
			}

			long minTime = hourTime % (60 * 60 * 1000);
			long minute = minTime / (60 * 1000);

			if (minute > 0) {
				String minFormatString = MyApplication.getContext().getResources().getString(R.string.crowd_funding_activity_item_minute);
				timeStr.append(String.format(minFormatString, String.valueOf(minute)));
			} else if (minute < 0) {
				info.setTimeType(ICrowdFundingInfo.TimeType.NONE);
			}
			ICrowdFundingInfo.TimeType timeType = ICrowdFundingInfo.TimeType.MINUTE;
		}

		// The tag is hidden when the type is NONE, when the entry's final time is negative, or
		// when the begin time is still in the future; only an entry that has begun and passes both
		// checks shows it.
		if (info.getTimeType() == ICrowdFundingInfo.TimeType.NONE || info.getFinalTime() < 0) {
			tagTv.setVisibility(View.GONE);
		} else if (info.getBiginTime().getTime() > currentTime) {
			tagTv.setVisibility(View.GONE);
		} else {
			tagTv.setVisibility(View.VISIBLE);
		}

	}

}

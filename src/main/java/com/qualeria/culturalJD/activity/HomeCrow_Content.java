/*
 * Builds the home screen's crowdfunding section: the constructor inflates a layout and looks up
 * its header and a list container, then setData fills the container with one inflated card per
 * funding item. Each card gets a banner image, comma-separated type tags, the title, a time range,
 * an optional address and a status tag. Tapping a card opens the details screen. The two
 * visibility methods show or hide the header and the card list together, and the caller places the
 * root view from getContent into its own hierarchy.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.ITimeUtil;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFundingDetails;
import com.qualeria.culturalJD.activity.crowdFunding.ICrowdFundingView;
import com.qualeria.culturalJD.adapter.CrowdFundingActivityAdapter;
import com.qualeria.culturalJD.adapter.CrowdFundingTagAdapter;
import com.qualeria.culturalJD.object.ICrowdFundingInfo;
import com.qualeria.culturalJD.view.ScrollViewListView;
import com.qualeria.culturalJD.widget.CommonGridView;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

import java.util.Date;
import java.util.List;

public class HomeCrow_Content {

	private LinearLayout content;
	private String TAG = "HomeDetail_Content";
	private RelativeLayout mHeaderLayout;
	private TextView mTitle_tv ;
	private LinearLayout crowLayout;
	private CrowdFundingActivityAdapter crowAdapter;
	private ScrollViewListView homecrow_list;
	private Activity mActivity;
	private Context mContext;

	public HomeCrow_Content(Context mcontext,Activity activity) {
		this.mContext=mcontext;
		this.mActivity=activity;
		// The layout is inflated with no parent, so the root's layout_* attributes are ignored
		// until the caller adds this view to a container.
		content = (LinearLayout) LayoutInflater.from(mcontext).inflate(
				R.layout.homecrow_content, null);
		initView();
	}

	/**
	 * Crows must be non-null because its size is read. Every call discards the old cards and
	 * rebuilds all of them, so no view from an earlier call is reused.
	 */
	public void setData(List<ICrowdFundingInfo> Crows) {
		crowLayout.removeAllViews();
		crowLayout.removeAllViewsInLayout();
		for (int i = 0; i<Crows.size(); i++) {

			final ICrowdFundingInfo info=Crows.get(i);
			final View  crowview=LayoutInflater.from(mContext).inflate(R.layout.item_crowd_funding_activity,null);

			final ImageView tag_iv=(ImageView) crowview.findViewById(R.id.tag_iv);

			final IImageView banner=(IImageView)crowview.findViewById(R.id.banner);
			final CommonGridView type=(CommonGridView)crowview.findViewById(R.id.type);;
			final ITextView text_title=(ITextView)crowview.findViewById(R.id.text_title);
			final ITextView text_time=(ITextView)crowview.findViewById(R.id.text_time);
			final ITextView text_location=(ITextView)crowview.findViewById(R.id.text_location);
			final TextView buttom_right=(TextView)crowview.findViewById(R.id.buttom_right);
			final ICrowdFundingView crowd_view=(ICrowdFundingView)crowview.findViewById(R.id.view_crowd_funding);
			// 设置加载图片
			SampleApplicationLike.getImageLoader(mContext)
					.displayImage(info.getImageUrl(), banner,Options.getListOptions());
			if(!TextUtils.isEmpty(info.getType())){

				// split never returns null, but the array can be empty: a value made only of
				// commas, such as ",,", yields length 0 and takes the else branch that hides the
				// grid.
				String []  strings=info.getType().split(",");
				if (strings!=null&&strings.length>0) {
					type.setVisibility(View.VISIBLE);
					CrowdFundingTagAdapter adapter = new CrowdFundingTagAdapter(mContext,R.layout.activity_main);
					type.setAdapter(adapter);
					adapter.addAll(strings);
					// Only the first tag is measured. Passing 0 as the measure spec means
					// UNSPECIFIED, so the cell takes its natural width.
					View holder = adapter.getView(0, null, null);
					holder.measure(0, 0);
					ViewGroup.LayoutParams params =type.getLayoutParams();
					int columnWidth = holder.getMeasuredWidth();
					// The grid is sized for three columns plus three margins. For example, a 100
					// px cell with a 20 px margin gives 3*100 + 3*20 = 360 px.
					params.width = columnWidth * 3 + mContext.getResources().getDimensionPixelOffset(R.dimen.margin_20) * 3;
					type.setLayoutParams(params);
				}else {
					type.setVisibility(View.GONE);
				}
			}else {
				type.setVisibility(View.GONE);
			}
			text_title.setText(info.getTitle());
			text_time.setText(String.format(mContext.getString(R.string.crowd_funding_details_activity_funding_time_param), getTimeStr(info.getBiginTime(), info.getLastTime())));
			// Each card is a freshly inflated view, so hiding an empty address never needs to be
			// undone later.
			if(TextUtils.isEmpty(info.getAddress())){
				text_location.setVisibility(View.GONE);
			}else{
				text_location.setText(String.format(mContext.getString(R.string.crowd_funding_details_activity_funding_location_param), info.getAddress()));
			}
			initTag(info, buttom_right);
			crowd_view.bindData(info);
			crowview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, IActivityCrowdFundingDetails.class);
					intent.putExtra("id", info.getId());
					intent.putExtra("outOfDate", info.isOutDate());
					// If the details screen is already on top of the task, these flags reuse it
					// instead of stacking a second copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mContext.startActivity(intent);
				}
			});
			crowLayout.addView(crowview);
		}
	}


	public void setHeaderVisible() {
		mHeaderLayout.setVisibility(View.VISIBLE);
		crowLayout.setVisibility(View.VISIBLE);
	}

	public void setHeaderGone() {
		mHeaderLayout.setVisibility(View.GONE);
		crowLayout.setVisibility(View.GONE);
	}

	/**
	 * 初始化View
	 *
	 */
	private void initView() {
		mTitle_tv = (TextView) content.findViewById(R.id.tv);
		mHeaderLayout = (RelativeLayout) content
				.findViewById(R.id.header_intro);
		crowLayout=(LinearLayout)content.findViewById(R.id.crow_layout);
	}


	public LinearLayout getContent() {
		return content;
	}

	private String getTimeStr(Date before, Date later) {
		return ITimeUtil.getCrowdDateString(before) + " 至 " + ITimeUtil.getCrowdDateString(later);
	}

	/**
	 * Decides whether the status tag is visible by comparing the item's end date, its begin time
	 * and its final time against the current clock. The day/hour/minute text built here is not
	 * applied to the tag.
	 */
	private void initTag(ICrowdFundingInfo info, TextView tag) {

		long currentTime = 0;
		Date currentDate = new Date();
		currentTime = currentDate.getTime();

		long endTime = 0;
		Date endDate = ITimeUtil.getCrowdDate(info.getEndDateStr());
		// An unparseable or missing end date becomes 0, so the remaining time goes negative and
		// the item is marked NONE.
		endTime = endDate == null ? 0 : endDate.getTime();

		long finalTime = endTime - currentTime;

		// 注意秒/100的结果是0。必须使用毫秒比较
		long limitDay = 1000l * 60 * 60 * 24;
		long limitHour = 1000l * 60 * 60;
		long limitMinute = 1000l * 60;

		StringBuilder stringBuilder = new StringBuilder("");
		long day = finalTime / limitDay;
		long hour = 0;
		long minute = 0;
		// Long division truncates toward zero. An end date 30 minutes ago gives day 0 and hour 0
		// rather than -1, so this check does not catch it.
		if (day < 0) {
			info.setTimeType(ICrowdFundingInfo.TimeType.NONE);
		} else {

			if (day >= 1) {
				stringBuilder.append(String.format(mContext.getResources().getString(R.string.crowd_funding_activity_item_day), day + ""));
			}
			finalTime = finalTime % limitDay;
			hour = finalTime / limitHour;
			if (hour >= 1) {
				stringBuilder.append(String.format(mContext.getResources().getString(R.string.crowd_funding_activity_item_hour), hour + ""));
			}
			finalTime = finalTime % limitHour;
			minute = finalTime / limitMinute;
			if (minute > 0) {
				stringBuilder.append(String.format(mContext.getResources().getString(R.string.crowd_funding_activity_item_minute), minute + ""));
			}else if(minute < 0){
				info.setTimeType(ICrowdFundingInfo.TimeType.NONE);
			}
		}

		// The tag is hidden when the item is marked NONE here or earlier, or when its own final
		// time is negative.
		if (info.getTimeType() == ICrowdFundingInfo.TimeType.NONE || info.getFinalTime() < 0) {
			tag.setVisibility(View.GONE);
		} else {
			Date createTimer = info.getBiginTime();
			long createTime = createTimer.getTime();
			// An item whose begin time is still in the future has not started yet, so its tag
			// stays hidden.
			if (createTime > currentTime) {
				tag.setVisibility(View.GONE);
			} else {
				tag.setVisibility(View.VISIBLE);
			}
		}
	}
}

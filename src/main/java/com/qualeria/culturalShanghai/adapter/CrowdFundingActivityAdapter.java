/*
 * Renders crowdfunding items as list rows: banner, up to three type tags in a grid, title, date
 * range, optional address, a bottom tag and a funding progress view. getView inflates or reuses a
 * row, caches its child views in a ViewHolder kept in the tag, then initData fills them from
 * getItem. initTag works out the days, hours and minutes left until the end date. Once the end has
 * passed it marks the item's time type NONE, which hides the bottom tag.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

public class CrowdFundingActivityAdapter extends ArrayAdapter<ICrowdFundingInfo>{

	public CrowdFundingActivityAdapter(Context context) {
		// Resource 0, because getView inflates its own layout and never calls the superclass view
		// creation.
		super(context,0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_crowd_funding_activity,null);
		}
		// Checked apart from the null test so that a freshly inflated row, whose tag is still
		// empty, gets its holder built.
		if(convertView.getTag() == null){
			mHolder = initHolder(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		ICrowdFundingInfo mInfo = getItem(position);
		
		// A null item leaves the recycled row showing whatever it was last bound to.
		if(mInfo != null){
			initData(mHolder,mInfo);
		}
		return convertView;
	}
	
	private String getTimeStr(Date bigin,Date end){
		String startTime = ITimeUtil.getCrowdDateString(bigin);
		String endTime = ITimeUtil.getCrowdDateString(end);
		
		// Joins the two formatted dates with " 至 " between them.
		return startTime + " 至 " + endTime;
	}

	private void initData(ViewHolder holder, ICrowdFundingInfo mInfo) {
		//banner
		MyApplication.getInstance();
		MyApplication.getImageLoader(getContext()).displayImage(mInfo.getImageUrl(), holder.getBannerView(), Options.getListOptions());
		
		//tag
		if(!TextUtils.isEmpty(mInfo.getType())){
			// The type is comma-separated, e.g. "music,theatre,kids" gives three tags. A value
			// made only of commas, such as ",", splits to an empty array and hides the grid.
			String[] strings = mInfo.getType().split(",");
			if(strings != null && strings.length > 0){
				holder.getTypeView().setVisibility(View.VISIBLE);
				CrowdFundingTagAdapter typeAdapter = new CrowdFundingTagAdapter(
						getContext(), R.layout.activity_main);
				holder.getTypeView().setAdapter(typeAdapter);
				typeAdapter.addAll(strings);
				
				//set width
				View forView = typeAdapter.getView(0, null, null);
				forView.measure(0, 0);
			
				ViewGroup.LayoutParams param = holder.getTypeView().getLayoutParams();
				param.width = (forView.getMeasuredWidth()) * 3 +
						(getContext().getResources().getDimensionPixelOffset(R.dimen.margin_20)*3);
				holder.getTypeView().setLayoutParams(param);
			}else{
				holder.getTypeView().setVisibility(View.GONE);
			}
		}else{
			holder.getTypeView().setVisibility(View.GONE);
		}
		
		//title
		holder.getTitleView().setText(mInfo.getTitle());
		
		//time and address
		holder.getTimeView().setText(String.format(getContext().getString(R.string.crowd_funding_details_activity_funding_time_param), getTimeStr(mInfo.getBiginTime(), mInfo.getLastTime())));
		if(TextUtils.isEmpty(mInfo.getAddress()))
			holder.getLocationView().setVisibility(View.GONE);
		else {
			holder.getLocationView().setVisibility(View.VISIBLE);
			holder.getLocationView().setText(String.format(getContext().getString(R.string.crowd_funding_details_activity_funding_location_param), mInfo.getAddress()));
		}
		
		//tag
		initTag(mInfo,holder.getBottomTag());
		
		//data
		holder.getFundingView().initData(mInfo);
	}

	/**
	 * Scratch reference to the holder of the row being bound; only getView assigns and reads it.
	 */
	private ViewHolder mHolder;

	private ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		
		holder.setBannerView((IImageView) convertView.findViewById(R.id.banner));
		holder.setTypeView((CommonGridView) convertView.findViewById(R.id.type));
		holder.setTitleView((ITextView) convertView.findViewById(R.id.text_title));
		holder.setTimeView((ITextView) convertView.findViewById(R.id.text_time));
		holder.setLocationView((ITextView) convertView.findViewById(R.id.text_location));
		holder.setBottomTag((TextView) convertView.findViewById(R.id.buttom_right));
		holder.setFundingView((ICrowdFundingView) convertView.findViewById(R.id.view_crowd_funding));
		return holder;
	}

	private void initTag(ICrowdFundingInfo mInfo,TextView tagTv) {
		long currentTime = (new Date()).getTime();
		// A date that fails to parse gives finalTime 0, which makes the remaining time negative
		// and marks the item NONE.
		Date dates = ITimeUtil.getCrowdDate(mInfo.getEndDateStr());
		long finalTime = 0L;
		if(dates == null){
			finalTime = 0L;
		}else{
			finalTime = dates.getTime();
		}
		StringBuilder sb = new StringBuilder("");
		// Whole days left, truncated toward zero. With 98,400,000 ms left this gives 1 day; the
		// hour step then gives 3 and the minute step 20.
		long time = (finalTime - currentTime)/(1000*60*60*24);
		if(time < 0){
			mInfo.setTimeType(ICrowdFundingInfo.TimeType.NONE);
		}else{
			if( time >= 1 ){
				String format = getContext().getResources().getString(R.string.crowd_funding_activity_item_day);
				sb.append( String.format(format, time + ""));
			}
			
			time = ((finalTime - currentTime) % (1000*60*60*24))/(1000*60*60);
			if( time >= 1){
				String format = getContext().getResources().getString(R.string.crowd_funding_activity_item_hour);
				sb.append( String.format(format,time + ""));
			}
			
			time = (((finalTime - currentTime) % (1000*60*60*24)) % (1000*60*60))/(1000*60);
			if( time > 0){
				String format = getContext().getResources().getString(R.string.crowd_funding_activity_item_minute);
				sb.append( String.format(format,time + ""));
			}else if( time < 0){
				mInfo.setTimeType(ICrowdFundingInfo.TimeType.NONE);
			}
		}
		
		// This method never resets NONE, so once set it stays on the item. The tag is otherwise
		// shown only when the begin time, which must be non-null, has already arrived.
		if(mInfo.getTimeType() == ICrowdFundingInfo.TimeType.NONE || mInfo.getFinalTime() < 0){
			tagTv.setVisibility(View.GONE);
		}else{
			if(mInfo.getBiginTime().getTime() > currentTime){
				tagTv.setVisibility(View.GONE);
			}else{
				tagTv.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressWarnings("unused")
	private class ViewHolder{
		private IImageView mBannerView;
		
		private CommonGridView mTypeView;

		public IImageView getBannerView() {
			return mBannerView;
		}

		public void setBannerView(IImageView mBannerView) {
			this.mBannerView = mBannerView;
		}

		public CommonGridView getTypeView() {
			return mTypeView;
		}

		public void setTypeView(CommonGridView typeView) {
			mTypeView = typeView;
		}

		public ITextView getTitleView() {
			return mTitleView;
		}

		public void setTitleView(ITextView titleView) {
			this.mTitleView = titleView;
		}

		public ITextView getTimeView() {
			return mTimeView;
		}

		public void setTimeView(ITextView timeView) {
			this.mTimeView = timeView;
		}

		public ITextView getLocationView() {
			return mLocationView;
		}

		public void setLocationView(ITextView locationView) {
			this.mLocationView = locationView;
		}

		private ITextView mTitleView;
		
		private ITextView mTimeView;
		
		private ITextView mLocationView;//addressView;
		
		private TextView bottomTag;//底部tag。

		public TextView getBottomTag() {
			return bottomTag;
		}

		public void setBottomTag(TextView bottomTag) {
			this.bottomTag = bottomTag;
		}

		private ICrowdFundingView mFundingView;

		public ICrowdFundingView getFundingView() {
			return mFundingView;
		}

		public void setFundingView(ICrowdFundingView view) {
			this.mFundingView = view;
		}

	}
}

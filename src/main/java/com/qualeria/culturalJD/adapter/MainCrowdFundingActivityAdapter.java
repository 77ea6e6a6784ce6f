/*
 * Binds a caller-supplied list of ICrowdFundingInfo to list rows with the same layout and the same
 * row filling as the ArrayAdapter-based crowd-funding adapter. getView inflates a row or reuses a
 * tagged one, fills every field inline, and then calls initTag to set the countdown label's
 * visibility from the current time. The list is kept by reference, so count, items and rows always
 * reflect its current contents, and changes appear once the adapter is told to redraw, as with any
 * BaseAdapter. Inflation uses the constructor's context, while image loading, tag adapters and
 * string resources go through SampleApplicationLike.getContext().
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.ITimeUtil;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.activity.crowdFunding.ICrowdFundingView;
import com.qualeria.culturalJD.object.ICrowdFundingInfo;
import com.qualeria.culturalJD.widget.CommonGridView;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

import java.util.Date;
import java.util.List;

public class MainCrowdFundingActivityAdapter extends BaseAdapter {
    private Context context;
    private List<ICrowdFundingInfo> crowdFundingInfos;
    @Override
    public int getCount() {
        // Reads the list given to the constructor directly; a null list would throw here.
        return crowdFundingInfos.size();
    }

    public MainCrowdFundingActivityAdapter(Context context, List<ICrowdFundingInfo> crowdFundingInfos) {
        this.context=context;
        this.crowdFundingInfos=crowdFundingInfos;
    }
    @Override
    public Object getItem(int position) {
        return crowdFundingInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so an id no longer matches the same item after
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A local holder per call, unlike the shared field in the ArrayAdapter version.
        ViewHolder mHolder = null;
        // A holder is built only when a view is inflated here, so a recycled convertView must
        // carry a ViewHolder tag from this adapter.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_crowd_funding_activity, null);
            mHolder.mBannerView = (IImageView) convertView.findViewById(R.id.banner);
            mHolder.mTypeView = (CommonGridView) convertView.findViewById(R.id.type);
            mHolder.mTitleView = (ITextView) convertView.findViewById(R.id.text_title);
            mHolder.mTimeView = (ITextView) convertView.findViewById(R.id.text_time);
            mHolder.mLocationView = (ITextView) convertView.findViewById(R.id.text_location);
            mHolder.bottomTag = (TextView) convertView.findViewById(R.id.buttom_right);
            mHolder.mFundingView = (ICrowdFundingView) convertView.findViewById(R.id.view_crowd_funding);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // There is no null check on the entry, so a null element fails at getImageUrl.
        ICrowdFundingInfo event= crowdFundingInfos.get(position);
        SampleApplicationLike.getImageLoader(SampleApplicationLike.getContext())
                .displayImage(event.getImageUrl(), mHolder.mBannerView, Options.getListOptions());
        if (!TextUtils.isEmpty(event.getType())) {
            String[] tags = event.getType().split(",");
            if (tags != null && tags.length > 0) {
                mHolder.mTypeView.setVisibility(View.VISIBLE);
                CrowdFundingTagAdapter tagAdapter = new CrowdFundingTagAdapter(SampleApplicationLike.getContext(), R.layout.activity_main);
                mHolder.mTypeView.setAdapter(tagAdapter);
                tagAdapter.addAll(tags);
                // Measures only the first tag at its natural size (an UNSPECIFIED spec from 0, 0)
                // to size the grid.
                View view = tagAdapter.getView(0, null, null);
                view.measure(0, 0);
                //三个标签的宽度加上各自的边距
                ViewGroup.LayoutParams params = mHolder.mTypeView.getLayoutParams();
                // Width for three tags and three margin_20 gaps. For example, 50 px tags and a 20
                // px margin give 50*3 + 3*20 = 210 px.
                params.width = view.getMeasuredWidth() * 3 + 3 * SampleApplicationLike.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_20);
                mHolder.mTypeView.setLayoutParams(params);
            } else {
                mHolder.mTypeView.setVisibility(View.GONE);
            }
        } else {
            mHolder.mTypeView.setVisibility(View.GONE);
        }
        mHolder.mTitleView.setText(event.getTitle());
        mHolder.mTimeView.setText(String.format(SampleApplicationLike.getContext()
                        .getString(R.string.crowd_funding_details_activity_funding_time_param),
                getTimeStr(event.getBiginTime(), event.getLastTime())));
        // The location line is toggled both ways because recycled rows may still show a previous
        // item's address.
        if (TextUtils.isEmpty(event.getAddress())) {
            mHolder.mLocationView.setVisibility(View.GONE);
        } else {
            mHolder.mLocationView.setVisibility(View.VISIBLE);
            mHolder.mLocationView.setText(String.format(SampleApplicationLike.getContext()
                            .getString(R.string.crowd_funding_details_activity_funding_location_param),
                    event.getAddress()));
        }
        // Runs before bindData, so any NONE it sets on the item is already in place when the
        // funding view reads it.
        initTag(event, mHolder.bottomTag);
        mHolder.mFundingView.bindData(event);
        return convertView;
    }

    private String getTimeStr(Date beginDate,Date endDate) {
        return ITimeUtil.getCrowdDateString(beginDate) + " 至 " + ITimeUtil.getCrowdDateString(endDate);
    }
    /**
     * Computes the days, hours and minutes from now until the end date. For example, 3 h exactly
     * left gives mDaat 0, mHour 3 and mMuniteTime 0; nothing is set to NONE, and the label shows
     * if the start time has passed. An unparsable end date leaves the end at 0, so mDaat is
     * negative and the item becomes NONE. Less than a day past the end truncates to 0 days, and
     * then only a negative minute remainder, such as -30 at 90 minutes past, sets NONE.
     */
    private void initTag(ICrowdFundingInfo mInfo, TextView mTvCoutdounEndTime) {
        Date curDate = new Date();
        long mDateMillisecond = curDate.getTime();
        Date mDate = ITimeUtil.getCrowdDate(mInfo.getEndDateStr());
        long mInfoEndTime = 0;
        if (mDate != null) {
            mInfoEndTime = mDate.getTime();
        }
        StringBuilder stringBuilder = new StringBuilder("");
        long mDannalTime = mInfoEndTime - mDateMillisecond;
        long mDaat = mDannalTime / ((1000 * 60 * 60) * 24);
        if(mDaat<0){
            mInfo.setTimeType(ICrowdFundingInfo.TimeType.NONE);}else{
            if (mDaat >= 1) {
                stringBuilder.append(String.format(SampleApplicationLike.getContext().getResources().getString(R.string.crowd_funding_activity_item_day), String.valueOf(mDaat)));
            }
            long mhour = mDannalTime % ((1000 * 60 * 60) * 24);
            long mHour = mhour / (60 * 60 * 1000);
            if (mHour >= 1) {
                stringBuilder.append(String.format(SampleApplicationLike.getContext().getResources().getString(R.string.crowd_funding_activity_item_hour), String.valueOf(mHour)));
            }
            long mMunite = mhour % (60 * 60 * 1000);
            long mMuniteTime = mMunite / (60 * 1000);

            if (mMuniteTime > 0) {
                stringBuilder.append(String.format(SampleApplicationLike.getContext().getResources().getString(R.string.crowd_funding_activity_item_minute), String.valueOf(mMuniteTime)));

            } else if (mMuniteTime < 0) {
                mInfo.setTimeType(ICrowdFundingInfo.TimeType.NONE);
            }
        }
        // The label is hidden for NONE or a negative getFinalTime. It is also hidden before the
        // start time and shown once the start has passed; getBiginTime must not be null here.
        if (mInfo.getTimeType() == ICrowdFundingInfo.TimeType.NONE || mInfo.getFinalTime()<0) {
            mTvCoutdounEndTime.setVisibility(View.GONE);
        } else{
            if(mInfo.getBiginTime().getTime()>mDateMillisecond){
                mTvCoutdounEndTime.setVisibility(View.GONE);
            }else{
                mTvCoutdounEndTime.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * getView reads and writes these fields directly.
     */
    private class ViewHolder {
        private IImageView mBannerView;
        private CommonGridView mTypeView;
        private ITextView mTitleView;
        private ITextView mTimeView;
        private ITextView mLocationView;
        private TextView bottomTag;
        private ICrowdFundingView mFundingView;

        public ICrowdFundingView getFundingView() {
            return mFundingView;
        }

        public void setFundingView(ICrowdFundingView fundingView) {
            mFundingView = fundingView;
        }

        public IImageView getBannerView() {
            return mBannerView;
        }

        public void setBannerView(IImageView bannerView) {
            mBannerView = bannerView;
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
            mTitleView = titleView;
        }

        public ITextView getTimeView() {
            return mTimeView;
        }

        public void setTimeView(ITextView timeView) {
            mTimeView = timeView;
        }

        public ITextView getLocationView() {
            return mLocationView;
        }

        public void setLocationView(ITextView locationView) {
            mLocationView = locationView;
        }

        public TextView getBottomTag() {
            return bottomTag;
        }

        public void setBottomTag(TextView bottomTag) {
            this.bottomTag = bottomTag;
        }
    }
}

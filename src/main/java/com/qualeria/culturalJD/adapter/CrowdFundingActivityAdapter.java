/*
 * Renders each ICrowdFundingInfo in an ArrayAdapter as a list row showing a banner, a tag grid,
 * the title, the date range, an optional location, a countdown label and a funding widget. getView
 * inflates a row or reuses a recycled one, keeps that row's views in a ViewHolder stored as the
 * view tag, and then calls initData to fill them. initData ends with initTag, which compares the
 * current time with the item's end and begin times to decide whether the countdown label shows.
 * initTag can mark the item's TimeType as NONE, which changes the model object itself and not only
 * the row.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

public class CrowdFundingActivityAdapter extends ArrayAdapter<ICrowdFundingInfo> {
    /**
     * Holds the holder of the row bound most recently; it is overwritten on every getView call and
     * carries no per-row state.
     */
    private ViewHolder mHolder;

    public CrowdFundingActivityAdapter(Context context) {
        // Resource id 0 because getView always inflates item_crowd_funding_activity itself and
        // never falls back to ArrayAdapter's own view creation.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_crowd_funding_activity, null);
        }
        // Checked separately from the null check, so a recycled view that arrives without a tag
        // still gets a holder built and attached.
        if (convertView.getTag() == null) {
            mHolder = initHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ICrowdFundingInfo event = getItem(position);
        if (event != null) {
            initData(mHolder, event);
        }
        return convertView;
    }

    /**
     * Joins the two formatted dates with " 至 " between them; the result is inserted into the
     * time-range string resource in initData.
     */
    private String getTimeStr(Date beginDate,Date endDate) {
        return ITimeUtil.getCrowdDateString(beginDate) + " 至 " + ITimeUtil.getCrowdDateString(endDate);
    }

    private void initData(ViewHolder holder, ICrowdFundingInfo event) {
        SampleApplicationLike.getImageLoader(getContext())
                .displayImage(event.getImageUrl(), holder.getBannerView(), Options.getListOptions());
        if (!TextUtils.isEmpty(event.getType())) {
            // A comma-separated type string becomes one tag per piece, so "a,b" gives two grid
            // cells.
            String[] tags = event.getType().split(",");
            if (tags != null && tags.length > 0) {
                holder.getTypeView().setVisibility(View.VISIBLE);
                CrowdFundingTagAdapter tagAdapter = new CrowdFundingTagAdapter(getContext(), R.layout.activity_main);
                holder.getTypeView().setAdapter(tagAdapter);
                tagAdapter.addAll(tags);
                // Only the first tag is measured. measure(0, 0) passes an UNSPECIFIED spec, so the
                // view reports its natural size.
                View view = tagAdapter.getView(0, null, null);
                view.measure(0, 0);
                //三个标签的宽度加上各自的边距
                ViewGroup.LayoutParams params = holder.getTypeView().getLayoutParams();
                // The grid width is sized for three tags plus three margin_20 gaps, whatever the
                // real tag count. For example, a 60 px tag and a 20 px margin give 60*3 + 3*20 =
                // 240 px.
                params.width = view.getMeasuredWidth() * 3 + 3 * getContext().getResources().getDimensionPixelOffset(R.dimen.margin_20);
                holder.getTypeView().setLayoutParams(params);
            } else {
                holder.getTypeView().setVisibility(View.GONE);
            }
        } else {
            holder.getTypeView().setVisibility(View.GONE);
        }
        holder.getTitleView().setText(event.getTitle());
        holder.getTimeView().setText(String.format(getContext()
                        .getString(R.string.crowd_funding_details_activity_funding_time_param),
                getTimeStr(event.getBiginTime(),event.getLastTime())));
        // An empty or null address hides the location line; otherwise it is made visible again,
        // which matters because rows are recycled.
        if (TextUtils.isEmpty(event.getAddress())) {
            holder.getLocationView().setVisibility(View.GONE);
        } else {
            holder.getLocationView().setVisibility(View.VISIBLE);
            holder.getLocationView().setText(String.format(getContext()
                            .getString(R.string.crowd_funding_details_activity_funding_location_param),
                    event.getAddress()));
        }
        // initTag runs before bindData and may set the item's TimeType to NONE, so the funding
        // view receives the info in that updated state.
        initTag(event,holder.getBottomTag());
        holder.getFundingView().bindData(event);
    }

    /**
     * Looks up each child view once per inflated row, so later binds of the same row avoid
     * repeated findViewById calls.
     */
    private ViewHolder initHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.setBannerView((IImageView) convertView.findViewById(R.id.banner));
        viewHolder.setTypeView((CommonGridView) convertView.findViewById(R.id.type));
        viewHolder.setTitleView((ITextView) convertView.findViewById(R.id.text_title));
        viewHolder.setTimeView((ITextView) convertView.findViewById(R.id.text_time));
        viewHolder.setLocationView((ITextView) convertView.findViewById(R.id.text_location));
        viewHolder.setBottomTag((TextView) convertView.findViewById(R.id.buttom_right));
        viewHolder.setFundingView((ICrowdFundingView) convertView.findViewById(R.id.view_crowd_funding));
        return viewHolder;
    }

    /**
     * Works out the time left from now until the parsed end date. If the end string does not
     * parse, the end time stays 0, the difference is far below zero, and the item is marked NONE.
     * Java division truncates toward zero, so being less than a day past the end gives 0 days.
     * Then a negative minute part is what sets NONE: for example, 90 minutes past the end gives
     * mHour -1 and mMuniteTime -30.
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
        // (1000*60*60)*24 is 86,400,000 ms per day and fits in an int.
        long mDaat = mDannalTime / ((1000 * 60 * 60) * 24);
        if(mDaat<0){
            mInfo.setTimeType(ICrowdFundingInfo.TimeType.NONE);}else{
            if (mDaat >= 1) {
                stringBuilder.append(String.format(getContext().getResources().getString(R.string.crowd_funding_activity_item_day), String.valueOf(mDaat)));
            }
            // Worked example: 1 day, 2 h and 30 min left gives mDaat 1, mHour 2 and mMuniteTime
            // 30, each appended through its own string resource.
            long mhour = mDannalTime % ((1000 * 60 * 60) * 24);
            long mHour = mhour / (60 * 60 * 1000);
            if (mHour >= 1) {
                stringBuilder.append(String.format(getContext().getResources().getString(R.string.crowd_funding_activity_item_hour), String.valueOf(mHour)));
            }
            long mMunite = mhour % (60 * 60 * 1000);
            long mMuniteTime = mMunite / (60 * 1000);

            if (mMuniteTime > 0) {
                stringBuilder.append(String.format(getContext().getResources().getString(R.string.crowd_funding_activity_item_minute), String.valueOf(mMuniteTime)));

            } else if (mMuniteTime < 0) {
                mInfo.setTimeType(ICrowdFundingInfo.TimeType.NONE);
            }
        }
        // The label is hidden when the item is NONE or getFinalTime is negative. Otherwise it
        // shows only if the start time has already passed. Only NONE is ever assigned here, so
        // once set it stays on the model for later binds unless other code changes it.
        if (mInfo.getTimeType() == ICrowdFundingInfo.TimeType.NONE || mInfo.getFinalTime()<0) {
            mTvCoutdounEndTime.setVisibility(View.GONE);
        } else{
            // getBiginTime must be non-null at this point, since its getTime is read directly.
            if(mInfo.getBiginTime().getTime()>mDateMillisecond){
                mTvCoutdounEndTime.setVisibility(View.GONE);
            }else{
                mTvCoutdounEndTime.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Caches one row's child views so a recycled row can be refilled without looking them up
     * again.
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

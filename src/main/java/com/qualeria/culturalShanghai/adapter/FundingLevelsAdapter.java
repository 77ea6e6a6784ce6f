/*
 * Shows crowd-funding tiers as rows from item_crowd_funding_levels, drawing items from
 * ArrayAdapter's own storage, which starts empty because neither constructor passes a list.
 * getView reuses or inflates a row and attaches a ViewHolder of five ITextView references the
 * first time the row is seen. It then labels the row with a letter taken from its position and
 * hands the holder to initData, which fills price, supporters, limits and feedback through
 * string-resource format patterns.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.object.ICrowdFundingLevelInfo;
import com.qualeria.culturalShanghai.widget.ITextView;

public class FundingLevelsAdapter extends ArrayAdapter<ICrowdFundingLevelInfo> {

    /**
     * Holder of the row being bound; getView reassigns it on every call before use.
     */
    private ViewHolder mHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        if (null == convertView) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_crowd_funding_levels, null);
        } else {
            rootView = convertView;
        }

        // Testing the tag rather than convertView covers both fresh rows and any reused row that
        // has no holder yet.
        if (null == rootView.getTag()) {
            mHolder = initHolder(rootView);
            rootView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) rootView.getTag();
        }
        ICrowdFundingLevelInfo levelInfo = getItem(position);
        // A null item leaves the row's texts as they were, so a recycled row would keep its
        // previous tier's content.
        if (null != levelInfo) {
            // Adding 65 maps the position onto uppercase ASCII: 0 gives 'A', 1 gives 'B' and 25
            // gives 'Z'; from 26 on, the characters after 'Z' follow.
            String level = String.valueOf((char) (position + 65));
            level = String.format(getContext().getString(R.string.crowd_funding_levels_activity_level), level);
            mHolder.getLevelView().setText(level);

            initData(mHolder, levelInfo);
        }

        return rootView;
    }

    /**
     * Every value reaches String.format as a String (price via + "", counts via String.valueOf),
     * so the resource patterns must use %s placeholders; a %d would throw
     * IllegalFormatConversionException.
     */
    private void initData(ViewHolder holder, ICrowdFundingLevelInfo levelInfo) {
        if (null != levelInfo) {
            String format = getContext().getResources().getString(R.string.crowd_funding_levels_activity_price);
            holder.getPriceView().setText(String.format(format, levelInfo.getPrice() + ""));

            format = getContext().getResources().getString(R.string.crowd_funding_levels_activity_support);
            holder.getSupportView().setText(String.format(format, String.valueOf(levelInfo.getSupportNum())));

            format = getContext().getResources().getString(R.string.crowd_funding_levels_activity_limit_notice);
            // The limit pattern takes two arguments in this order: the limit count, then the
            // unused count.
            holder.getLimitView().setText(String.format(format, String.valueOf(levelInfo.getLimitNum()), String.valueOf(levelInfo.getNotUsedNum())));

            format = getContext().getResources().getString(R.string.crowd_funding_levels_activity_feedback_notice);
            holder.getFeedBackView().setText(String.format(format, levelInfo.getFeedbackNotice()));
        }
    }

    /**
     * Each id must name an ITextView in the row layout, or the cast throws ClassCastException.
     */
    private ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.setLevelView((ITextView) view.findViewById(R.id.text_levels));
        holder.setPriceView((ITextView) view.findViewById(R.id.text_price));
        holder.setSupportView((ITextView) view.findViewById(R.id.text_support));
        holder.setLimitView((ITextView) view.findViewById(R.id.text_limit));
        holder.setFeedBackView((ITextView) view.findViewById(R.id.text_feedback));
        return holder;
    }

    private class ViewHolder {
        private ITextView mLevelView;
        private ITextView mPriceView;
        private ITextView mSupportView;
        private ITextView mLimitView;
        private ITextView mFeedBackView;

        public ITextView getLevelView() {
            return mLevelView;
        }

        public void setLevelView(ITextView levelView) {
            mLevelView = levelView;
        }

        public ITextView getPriceView() {
            return mPriceView;
        }

        public void setPriceView(ITextView priceView) {
            mPriceView = priceView;
        }

        public ITextView getSupportView() {
            return mSupportView;
        }

        public void setSupportView(ITextView supportView) {
            mSupportView = supportView;
        }

        public ITextView getLimitView() {
            return mLimitView;
        }

        public void setLimitView(ITextView limitView) {
            mLimitView = limitView;
        }

        public ITextView getFeedBackView() {
            return mFeedBackView;
        }

        public void setFeedBackView(ITextView feedBackView) {
            mFeedBackView = feedBackView;
        }
    }


    /**
     * getView always inflates item_crowd_funding_levels, whatever resource the other constructor
     * receives.
     */
    public FundingLevelsAdapter(Context context) {
        this(context, R.layout.item_crowd_funding_levels);
    }

    public FundingLevelsAdapter(Context context, int resource) {
        super(context, resource);
    }
}

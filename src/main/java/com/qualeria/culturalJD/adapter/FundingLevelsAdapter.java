/*
 * Shows crowd-funding levels in an ArrayAdapter. Each row is labelled with a letter taken from its
 * position and filled with price, supporter count, limit and feedback text through formatted
 * string resources. getView inflates or reuses a row, keeps a ViewHolder in the view's tag, and
 * passes that holder to initData.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.object.ICrowdFundingLevelInfo;
import com.qualeria.culturalJD.widget.ITextView;

public class FundingLevelsAdapter extends ArrayAdapter<ICrowdFundingLevelInfo> {
    /**
     * Holds the holder of the row currently being bound. It is reassigned on every getView call
     * and carries no per-row state.
     */
    private ViewHolder mHolder;

    /**
     * Caches the five ITextView lookups for one row so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private ITextView mLevelView;
        private ITextView mPriceView;
        private ITextView mSupportView;
        private ITextView mLimitView;
        private ITextView mFeedBackView;

        public ITextView getLevelView() {
            return mLevelView;
        }

        public void setLevelView(ITextView mLevelView) {
            this.mLevelView = mLevelView;
        }

        public ITextView getPriceView() {
            return mPriceView;
        }

        public void setPriceView(ITextView mPriceView) {
            this.mPriceView = mPriceView;
        }

        public ITextView getSupportView() {
            return mSupportView;
        }

        public void setSupportView(ITextView mSupportView) {
            this.mSupportView = mSupportView;
        }

        public ITextView getLimitView() {
            return mLimitView;
        }

        public void setLimitView(ITextView mLimitView) {
            this.mLimitView = mLimitView;
        }

        public ITextView getFeedBackView() {
            return mFeedBackView;
        }

        public void setFeedBackView(ITextView mFeedBackView) {
            this.mFeedBackView = mFeedBackView;
        }
    }

    /**
     * resource goes to the superclass, but getView always inflates item_crowd_funding_levels
     * whatever value is passed here.
     */
    public FundingLevelsAdapter(Context context, int resource) {
        super(context, resource);
    }

    public FundingLevelsAdapter(Context context) {
        this(context, R.layout.item_crowd_funding_levels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_crowd_funding_levels, null);
        }
        // The check is on the tag rather than on convertView being null, so any view without a
        // holder gets one built and attached.
        if (convertView.getTag() == null) {
            mHolder = initHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ICrowdFundingLevelInfo item = getItem(position);
        if (item != null) {
            // 65 is the code of 'A', so position 0 gives "A" and position 2 gives "C". Positions
            // past 25 produce the characters that follow 'Z'.
            char mLevel = (char) (position + 65);
            // The letter is passed as the only argument to the level format string.
            String title = String.format(getContext().getString(R.string.crowd_funding_levels_activity_level), String.valueOf(mLevel));
            mHolder.getLevelView().setText(title);
            initData(mHolder, item);
        }
        return convertView;
    }

    /**
     * Every label is a string resource used as a format pattern. Numbers are turned into strings
     * first, so the patterns take string arguments.
     */
    private void initData(ViewHolder holder, ICrowdFundingLevelInfo item) {
        if (item == null) {
            return;
        }
        String priceText = getContext().getResources().getString(R.string.crowd_funding_levels_activity_price);
        // Concatenating with "" turns the price into a string, whatever its numeric type.
        holder.getPriceView().setText(String.format(priceText, item.getPrice() + ""));
        String supportText = getContext().getResources().getString(R.string.crowd_funding_levels_activity_support);
        holder.getSupportView().setText(String.format(supportText, String.valueOf(item.getSupportNum())));
        String limitText = getContext().getResources().getString(R.string.crowd_funding_levels_activity_limit_notice);
        // The limit pattern takes two values in this order: the limit number, then the not-used
        // number.
        holder.getLimitView().setText(String.format(limitText, String.valueOf(item.getLimitNum()), String.valueOf(item.getNotUsedNum())));
        String feedbackText = getContext().getResources().getString(R.string.crowd_funding_levels_activity_feedback_notice);
        holder.getFeedBackView().setText(String.format(feedbackText, item.getFeedbackNotice()));
    }

    /**
     * Builds a holder once per inflated row. It is stored in the tag by getView.
     */
    private ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.setLevelView((ITextView) convertView.findViewById(R.id.text_levels));
        holder.setPriceView((ITextView) convertView.findViewById(R.id.text_price));
        holder.setSupportView((ITextView) convertView.findViewById(R.id.text_support));
        holder.setLimitView((ITextView) convertView.findViewById(R.id.text_limit));
        holder.setFeedBackView((ITextView) convertView.findViewById(R.id.text_feedback));
        return holder;
    }
}

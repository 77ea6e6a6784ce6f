/*
 * Lists crowd-funding levels. getView inflates or reuses a row, caches its five text views in a
 * holder kept as the row's tag, and writes a letter label for the position. bindItem then fills
 * the price, supporter count, limit notice and feedback notice from the ICrowdFundingLevelInfo
 * item. Every value goes through a localized format string rather than being set directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.object.ICrowdFundingLevelInfo;
import com.qualeria.culturalJD.widget.ITextView;

public class CrowdFundingLevelAdapter extends ArrayAdapter {

	/**
	 * Holder of the row most recently handled by getView.
	 */
	private CrowdFundingLevelHolder holder;

	/**
	 * Defaults to the same row layout that getView inflates.
	 */
	public CrowdFundingLevelAdapter(Context context) {
		this(context, R.layout.item_crowd_funding_levels);
	}

	public CrowdFundingLevelAdapter(Context context, int resource) {
		super(context, resource);
	}

	/**
	 * Returns early on a null item, leaving the row's earlier text in place. The level label is
	 * written by getView, not here.
	 */
	private void bindItem(CrowdFundingLevelHolder holder, ICrowdFundingLevelInfo info) {
		if (info == null) {
			return;
		}

		String price = getContext().getResources().getString(R.string.crowd_funding_levels_activity_price);
		// The price is turned into text by concatenation before formatting, so the format string
		// always receives a string.
		holder.getPrice().setText(String.format(price, "" + info.getPrice()));

		String support = getContext().getResources().getString(R.string.crowd_funding_levels_activity_support);
		holder.getSupport().setText(String.format(support, String.valueOf(info.getSupportNum())));

		String limit = getContext().getResources().getString(R.string.crowd_funding_levels_activity_limit_notice);
		// The limit notice takes two values in order: the limit count first, then the unused
		// count.
		holder.getLimit()
				.setText(String.format(limit, String.valueOf(info.getLimitNum()), String.valueOf(info.getNotUsedNum())));

		String feedback = getContext().getResources().getString(R.string.crowd_funding_levels_activity_feedback_notice);
		holder.getFeedback().setText(String.format(feedback, info.getFeedbackNotice()));
	}

	private CrowdFundingLevelHolder createHolder(View convertView) {
		CrowdFundingLevelHolder holder = new CrowdFundingLevelHolder();
		holder.setLevels((ITextView) convertView.findViewById(R.id.text_levels));
		holder.setPrice((ITextView) convertView.findViewById(R.id.text_price));
		holder.setSupport((ITextView) convertView.findViewById(R.id.text_support));
		holder.setLimit((ITextView) convertView.findViewById(R.id.text_limit));
		holder.setFeedback((ITextView) convertView.findViewById(R.id.text_feedback));
		return holder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_crowd_funding_levels, null);
		}

		if (convertView.getTag() == null) {
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CrowdFundingLevelHolder) convertView.getTag();
		}

		ICrowdFundingLevelInfo info = (ICrowdFundingLevelInfo) getItem(position);
		if (info != null) {
			// Adds the position to the character code of 'A', so position 0 is labelled A, 1 is B
			// and 2 is C.
			String level = String.valueOf((char) (position + 65));
			String levels = String.format(getContext().getString(R.string.crowd_funding_levels_activity_level), level);
			holder.getLevels().setText(levels);
			bindItem(holder, info);
		}

		return convertView;
	}

	/**
	 * Caches the row's five text views; levelsView is written by getView and the rest by bindItem.
	 */
	private class CrowdFundingLevelHolder {
		private ITextView levelsView;
		private ITextView priceView;
		private ITextView supportView;
		private ITextView limitView;
		private ITextView feedbackView;

		public void setPrice(ITextView priceView) {
			this.priceView = priceView;
		}

		public ITextView getFeedback() {
			return feedbackView;
		}

		public ITextView getLevels() {
			return levelsView;
		}

		public ITextView getLimit() {
			return limitView;
		}

		public ITextView getPrice() {
			return priceView;
		}

		public void setFeedback(ITextView feedbackView) {
			this.feedbackView = feedbackView;
		}

		public ITextView getSupport() {
			return supportView;
		}

		public void setLevels(ITextView levelsView) {
			this.levelsView = levelsView;
		}

		public void setLimit(ITextView limitView) {
			this.limitView = limitView;
		}

		public void setSupport(ITextView supportView) {
			this.supportView = supportView;
		}

	}

}

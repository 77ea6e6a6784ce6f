/*
 * Shows the user's suggestions with the admin's reply and the time, folding long suggestion titles
 * behind expand and retract buttons. getView binds a row, keeps the full title as the title view's
 * tag and the holder as both buttons' tags, then calls setExpandState to pick the cut or the full
 * title. The two shared click listeners read the holder back from the clicked button, set its
 * isExpand flag and rerun setExpandState, so a click changes only that row.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.object.SuggestionInfo;

public class MySuggestAdapter extends ArrayAdapter<SuggestionInfo> {
	
	private static final int MAX_LENGTH = 25;

	public MySuggestAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = View.inflate(getContext(), R.layout.item_my_suggest, null);
			mHolder = new ViewHolder();
			mHolder.mTitleView = (TextView)convertView.findViewById(R.id.title);
			mHolder.mReplyName = (TextView)convertView.findViewById(R.id.reply_name);
			mHolder.mReplyView = (TextView)convertView.findViewById(R.id.reply);
			mHolder.mTimeView = (TextView)convertView.findViewById(R.id.time);
			mHolder.mExpandBtn = (TextView)convertView.findViewById(R.id.click_expand);
			mHolder.mRetractBtn = (TextView)convertView.findViewById(R.id.click_retract);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		
		// A recycled row may have been expanded for another item, so every bind starts folded.
		mHolder.isExpand = false;
		
		SuggestionInfo info = getItem(position);
		
		mHolder.mReplyName.setText(info.getReplyAdmin()+"回复：");
		
		mHolder.mReplyView.setText(info.getReplyContent());
		mHolder.mTimeView.setText(info.getSuggestTime());
		String title = info.getSuggestTitle();
		
		// The full title lives in the tag because the view's own text may hold the cut version.
		mHolder.mTitleView.setTag(title);
		
		mHolder.mExpandBtn.setTag(mHolder);
		mHolder.mExpandBtn.setOnClickListener(mExpandClickListener);
		
		mHolder.mRetractBtn.setTag(mHolder);
		mHolder.mRetractBtn.setOnClickListener(mRetractClickListener);
		
		setExpandState(mHolder);
		
		return convertView;
	}
	
	/**
	 * With MAX_LENGTH 25, a folded 30-character title shows its first 25 characters plus "..."
	 * with only the expand button visible. Expanded, it shows all 30 with only the retract button.
	 * A title of 25 characters or fewer shows whole, with both buttons gone. It expects a non-null
	 * title tag.
	 */
	private void setExpandState(ViewHolder holder){
		String title = (String)holder.mTitleView.getTag();
		if(title.length() > MAX_LENGTH && !holder.isExpand){
			title = title.substring(0, MAX_LENGTH)+"...";
			holder.mTitleView.setText(title);
			holder.isExpand = false;
			
			holder.mExpandBtn.setVisibility(View.VISIBLE);
			holder.mRetractBtn.setVisibility(View.GONE);
		}else{
			holder.mTitleView.setText(title);
			if(title.length() <= MAX_LENGTH){
				holder.mExpandBtn.setVisibility(View.GONE);
				holder.mRetractBtn.setVisibility(View.GONE);
			}else{
				holder.mExpandBtn.setVisibility(View.GONE);
				holder.mRetractBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private View.OnClickListener mExpandClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewHolder mHolder = (ViewHolder)v.getTag();
			mHolder.isExpand = true;
			setExpandState(mHolder);
		}
	};
	
	private View.OnClickListener mRetractClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewHolder mHolder = (ViewHolder)v.getTag();
			mHolder.isExpand = false;
			setExpandState(mHolder);
		}
	};
	
	class ViewHolder{
		
		private boolean isExpand=false;
		
		private TextView mTitleView;
		private TextView mReplyName;
		private TextView mReplyView;
		private TextView mTimeView;
		private TextView mExpandBtn;
		private TextView mRetractBtn;
	}

}

/*
 * Shows type tags as CrowdFundingTagView items, capped at three, with green, yellow and blue
 * backgrounds for positions 0, 1 and 2.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.view.CrowdFundingTagView;

public class CrowdFundingTagAdapter extends ArrayAdapter<String> {

	public CrowdFundingTagAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	@Override
	public int getCount() {
		// Five tags show only the first three, matching the three colours and the three-tag grid
		// width set in CrowdFundingActivityAdapter.
		return super.getCount() <= 3?super.getCount():3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			// Tag views are built in code, so the resource passed to the constructor is not used
			// by getView.
			convertView = new CrowdFundingTagView(getContext());
		}
		CrowdFundingTagView tagView = (CrowdFundingTagView) convertView;
		tagView.setText(getItem(position));
		
		if(position == 0)
			tagView.setBackGroundColor(getContext().getResources().getColor(R.color.half_green_tab));
		else if(position == 1)
			tagView.setBackGroundColor(getContext().getResources().getColor(R.color.half_yellow_tab));
		else if(position == 2)
			tagView.setBackGroundColor(getContext().getResources().getColor(R.color.half_blue_tab));
		
		return convertView;
	}
}

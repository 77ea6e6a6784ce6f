/*
 * Shows at most the first three strings as coloured tag views, giving the first a green
 * background, the second yellow and the third blue. The count cap means getView only ever sees
 * positions 0 to 2, so each shown tag gets a colour. The layout id passed in is not used by
 * getView, which builds CrowdFundingTagView instances directly.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.view.CrowdFundingTagView;

public class CrowdFundingTagAdapter extends ArrayAdapter {

	public CrowdFundingTagAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public int getCount() {
		// Caps the count at three, so five items show 3 tags and two items show 2.
		return super.getCount() <= 3 ? super.getCount() : 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new CrowdFundingTagView(getContext());
		}

		CrowdFundingTagView tag = (CrowdFundingTagView) convertView;
		// Each item is cast to CharSequence for the tag text.
		tag.setText((CharSequence) getItem(position));

		if (position == 0) {
			tag.setBackGroundColor(getContext().getResources().getColor(R.color.half_green_tab));
		} else if (position == 1) {
			tag.setBackGroundColor(getContext().getResources().getColor(R.color.half_yellow_tab));
		} else if (position == 2) {
			tag.setBackGroundColor(getContext().getResources().getColor(R.color.half_blue_tab));
		}

		return convertView;
	}

}

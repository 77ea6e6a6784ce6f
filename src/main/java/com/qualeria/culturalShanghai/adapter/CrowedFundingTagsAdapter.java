/*
 * ArrayAdapter of strings that only forwards the context and item layout to its superclass.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class CrowedFundingTagsAdapter extends ArrayAdapter<String>{

	public CrowedFundingTagsAdapter(Context context, int resource) {
		super(context, resource);
	}

}

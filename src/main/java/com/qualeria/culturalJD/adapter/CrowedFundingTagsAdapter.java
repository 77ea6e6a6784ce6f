/*
 * An ArrayAdapter of strings with no behaviour of its own, built from a context and an item layout
 * resource.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class CrowedFundingTagsAdapter extends ArrayAdapter<String> {
    public CrowedFundingTagsAdapter(Context context, int resource) {
        super(context, resource);
    }
}

package com.qualeria.culturalJD.adapter;

import android.view.View;

import com.qualeria.culturalJD.handler.Tab_labelHandler;

/**
 * The venue list; its callers use only the tap listener of a row's tab label.
 */
public class VenueListAdapter {

    /** Told when a tab label in a row is tapped. */
    public interface OnMyClickListener {
        void onMyClick(View view, Tab_labelHandler tab_labelHandler);
    }
}

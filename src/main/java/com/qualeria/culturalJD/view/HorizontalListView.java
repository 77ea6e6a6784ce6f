package com.qualeria.culturalJD.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The row of rooms' pictures / story videos: a plain list of the adapter's items.
 */
public class HorizontalListView extends ListView {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

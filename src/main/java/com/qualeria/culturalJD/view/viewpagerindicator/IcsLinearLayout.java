package com.qualeria.culturalJD.view.viewpagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds the tabs of a tab indicator, styled by the given theme attribute.
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
    }
}

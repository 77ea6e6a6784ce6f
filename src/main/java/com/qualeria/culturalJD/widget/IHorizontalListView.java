/*
 * A horizontal scroll view whose one direct child is a horizontal LinearLayout built in the
 * constructor. Callers add their views to that row with addChildView or addChild, and the row
 * scrolls when it is wider than the view.
 */
package com.qualeria.culturalJD.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal scroll view over one row of child views.
 */
public class IHorizontalListView extends HorizontalScrollView {
    private LinearLayout container;

    public IHorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public IHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView holds a single child, so every added view goes into this row. Its
        // width wraps its content so that the row can grow past the view and scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void addChildView(View view) {
        container.addView(view);
    }

    /**
     * Does the same as addChildView.
     */
    public void addChild(View view) {
        addChildView(view);
    }
}

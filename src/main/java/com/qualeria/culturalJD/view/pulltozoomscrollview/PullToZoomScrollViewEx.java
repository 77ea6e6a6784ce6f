/*
 * Stacks up to three views, a zoom picture, a header and the content, in a single vertical column
 * inside a ScrollView. Each setter stores its view and rebuilds the column, so the setters can be
 * called in any order and the result is always zoom, header, content, with null ones skipped.
 */
package com.qualeria.culturalJD.view.pulltozoomscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view of a picture on top (the zoom view), a header and the content below it.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private final LinearLayout column;
    private View zoomView;
    private View headerView;
    private View contentView;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ScrollView accepts only one direct child, so this column is that child and the three
        // views go inside it.
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View view) {
        zoomView = view;
        rebuild();
    }

    public void setHeaderView(View view) {
        headerView = view;
        rebuild();
    }

    public void setScrollContentView(View view) {
        contentView = view;
        rebuild();
    }

    private void rebuild() {
        // Clearing first detaches a view that is set again before it is re-added, so addView does
        // not fail because the child already has a parent.
        column.removeAllViews();
        for (View v : new View[]{zoomView, headerView, contentView}) {
            if (v != null) {
                column.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}

/*
 * Builds a horizontal, scrollable row of text tabs from a ViewPager's adapter, one per page, each
 * titled by getPageTitle. setViewPager registers a page listener that marks the selected tab and
 * forwards every event to the listener set by setOnPageChangeListener, then creates the tabs and
 * marks the current page. The tabs reflect the adapter's page count at that call only, so the
 * adapter must be set on the pager first; pages added later get no tab.
 */
package com.qualeria.culturalJD.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one a page of the pager (its page titles); a tap shows that page, the current page's tab is marked.
 */
public class TabPageIndicator extends HorizontalScrollView {

    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        // HorizontalScrollView holds one child, so all tabs go into this horizontal LinearLayout.
        addView(tabs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
                // The forwarding listener is read at each event, so setOnPageChangeListener works
                // whether it is called before or after setViewPager.
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A null adapter leaves the row empty; the padding values are raw pixels.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 20, 30, 20);
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            tabs.addView(tab);
        }
        // Marks the pager's current page straight away, since onPageSelected does not fire for the
        // page already showing.
        mark(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    private void mark(int position) {
        // Every child is a TextView added in setViewPager, so the cast holds; a position with no
        // tab, such as 5 with 3 tabs, leaves every tab in the plain colour.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#C62828") : Color.parseColor("#333333"));
        }
    }
}

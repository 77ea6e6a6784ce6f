/*
 * A ScrollView that passes each change of its scroll position to one optional listener. The
 * listener receives the view itself and both the new and the old offsets.
 */
package com.qualeria.culturalJD.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports its scroll position to a listener.
 */
public class IScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(IScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private ScrollViewListener scrollViewListener;

    public IScrollView(Context context) {
        super(context);
    }

    public IScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Only one listener is held, so a second call replaces the first, and null stops the
        // reports.
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The platform handling runs before the listener is called, so the listener sees a view
        // that has already finished its own update.
        super.onScrollChanged(x, y, oldX, oldY);
        // Until a listener is set, scrolling works as in a plain ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}

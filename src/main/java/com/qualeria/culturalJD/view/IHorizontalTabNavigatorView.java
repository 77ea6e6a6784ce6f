/*
 * A horizontally scrolling strip of text tabs built from a list of Tab objects.
 * notifyDataSetChanged rebuilds one TabView per entry inside an inner linear layout, clamps the
 * remembered selection and selects it. Selecting a tab, by click, performClick or setCurrentItem,
 * marks that child selected and posts a runnable that smooth-scrolls to center it; a pending
 * runnable is re-posted on attach and removed on detach. onMeasure derives a per-tab width from
 * the available width and writes it into every tab's layout params. TabView's own onMeasure also
 * uses that width as an upper cap.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.view.viewpagerindicator.IcsLinearLayout;

import java.util.List;

public class IHorizontalTabNavigatorView extends HorizontalScrollView {

    /**
     * Pending centering scroll. It is kept so that a newer selection can cancel it and detaching
     * can remove it. It clears itself to null after running.
     */
    private Runnable mTabSelector;
    private OnTabReselectedListener mTabReselectedListener;
    /**
     * Selected index as last given to setCurrentItem. It is not range-checked there; only
     * notifyDataSetChanged lowers it when the list shrinks.
     */
    private int mSelectedTabIndex;
    private final IcsLinearLayout mTabLayout;
    /**
     * Shared with TabView.onMeasure. A positive value caps each tab's width, while MATCH_PARENT
     * (-1) fails the > 0 check there and means no cap.
     */
    private int mMaxTabWidth;

    private static final CharSequence EMPTY_TITLE = "";

    public IHorizontalTabNavigatorView(Context context) {
        this(context, null);
    }

    public IHorizontalTabNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        // The WRAP_CONTENT width lets the tab row grow wider than the viewport so it can scroll.
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    /**
     * Tab widths are derived from the incoming width spec before the scroll view measures itself,
     * and they are then written into each child.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only an exact width makes the row fill the viewport, so a few tabs stretch across the
        // whole strip.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // With several tabs and a bounded width, the width is split among the tabs. For example,
        // 1080 px and 3 tabs give 360 px each, but 6 tabs give 270 px each (a quarter), so four
        // are visible and the rest scroll.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 4) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.25f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / childCount;
            }
        } else {
            // Written into each tab's width below.
            mMaxTabWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // When the exact width changed, the tab positions moved, so the selected tab is centered
        // again.
        if (lockedExpanded && oldWidth != newWidth && childCount > 0) {
            setCurrentItem(mSelectedTabIndex);
        }

        // 将每个标签的宽度固定为计算出的最大宽度
        for (int i = 0; i < childCount; i++) {
            final View foot = mTabLayout.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) foot.getLayoutParams();
            // This replaces the zero-width, weight-1 params set in addTab. With one tab or an
            // unspecified width mode, the tab becomes MATCH_PARENT.
            lp.width = mMaxTabWidth;
            foot.setLayoutParams(lp);
            foot.postInvalidate();
        }
    }

    /**
     * The tab view is looked up now, but its position is read only when the posted runnable runs
     * after layout. The scroll target is left − (viewport − tab width) / 2. For example, left 540,
     * width 270 and viewport 1080 give 540 − 405 = 135.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    /**
     * A scroll posted before attach, or removed on detach, is posted again so the selected tab
     * still ends up centered.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    /**
     * Each tab records its list index for the click listener. Width 0 with weight 1 shares the row
     * equally until onMeasure overwrites the width.
     */
    private void addTab(int index, CharSequence text, int iconResId) {
        TabView tabView = new TabView(getContext());
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text);
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * The tab is selected and then the listener is told on every click, whether or not the tab was
     * already selected.
     */
    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            int newSelected = tabView.getIndex();
            setCurrentItem(newSelected);
            if (mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(newSelected);
            }
        }
    };

    /**
     * Clamps the index into the existing tabs, so 7 with 5 tabs clicks tab 4 and −2 clicks tab 0.
     * It then goes through the same click listener as a touch. With no tabs it does nothing.
     */
    public void performClick(int newSelected) {
        final int tabCount = mTabLayout.getChildCount();
        if (tabCount == 0) return;

        if (newSelected < 0) {
            newSelected = 0;
        }
        if (newSelected >= tabCount) {
            newSelected = tabCount - 1;
        }
        TabView tabView = (TabView) mTabLayout.getChildAt(newSelected);
        tabView.performClick();
    }

    /**
     * Wraps the inflated tab layout, whose TextView with id tab shows the title.
     */
    private class TabView extends LinearLayout {
        private int mIndex;
        private View view;

        public void setText(CharSequence text){
            TextView tab = (TextView) view.findViewById(R.id.tab);
            tab.setText(text);
        }

        public TabView(Context context) {
            super(context);
            // The tab is inflated without a parent, so addView gives it default LinearLayout
            // params, which the cast below relies on. Its width is then set to fill the tab.
            view = LayoutInflater.from(context).inflate(R.layout.tab_activity_culture, null);
            addView(view);
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The tab is measured naturally first and re-measured at exactly the cap only if that
            // came out wider.
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public int getIndex() {
            return mIndex;
        }
    }

    /**
     * A null or empty list leaves the strip empty, without changing the selection or requesting
     * layout. Null titles become empty text.
     */
    public void notifyDataSetChanged(List<Tab> tabs) {
        mTabLayout.removeAllViews();
        if (tabs != null && tabs.size() != 0) {
            for (int i = 0; i < tabs.size(); i++) {
                CharSequence title = tabs.get(i).getTitle();
                if (title == null) {
                    title = EMPTY_TITLE;
                }
                // No icon is passed; the Tab's icon id is not read here.
                int iconResId = 0;
                addTab(i, title, iconResId);
            }

            // Only an index past the end is lowered. For example, a selection of 5 with a new list
            // of 3 becomes 2.
            if (mSelectedTabIndex >= tabs.size()) {
                mSelectedTabIndex = tabs.size() - 1;
            }
            setCurrentItem(mSelectedTabIndex);
            requestLayout();
        }
    }

    /**
     * Called with the clicked tab's index after it has been selected.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * An index outside the tabs leaves every child unselected and starts no scroll.
     */
    public void setCurrentItem(int item) {
        mSelectedTabIndex = item;

        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    /**
     * Plain data holder; this view reads only its title.
     */
    public static class Tab {
        private String mTitle;
        private String mKey;
        private int mIconId;

        public Tab(String title, String key, int iconId) {
            mTitle = title;
            mKey = key;
            mIconId = iconId;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public String getKey() {
            return mKey;
        }

        public void setKey(String key) {
            this.mKey = key;
        }

        public int getIconId() {
            return mIconId;
        }

        public void setIconId(int iconId) {
            this.mIconId = iconId;
        }
    }
}

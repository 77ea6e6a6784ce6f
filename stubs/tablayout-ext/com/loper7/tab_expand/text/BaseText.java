// Stand-in for tablayout-ext's BaseText: text size and boldness of a TabLayout's tab titles, one style for the
// selected tab and one for the others, applied by bind() and on every tab change.
package com.loper7.tab_expand.text;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class BaseText {
    private TabLayout tabLayout;
    private boolean normalTextBold;
    private boolean selectTextBold;
    private float normalTextSize = 14;
    private float selectTextSize = 14;

    public BaseText bindTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        return this;
    }

    public BaseText setNormalTextBold(boolean bold) {
        normalTextBold = bold;
        return this;
    }

    public BaseText setSelectTextBold(boolean bold) {
        selectTextBold = bold;
        return this;
    }

    /** In sp. */
    public BaseText setNormalTextSize(float size) {
        normalTextSize = size;
        return this;
    }

    /** In sp. */
    public BaseText setSelectTextSize(float size) {
        selectTextSize = size;
        return this;
    }

    public void bind() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            style(tab, tab != null && tab.isSelected());
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                style(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                style(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void style(TabLayout.Tab tab, boolean selected) {
        if (tab == null) {
            return;
        }
        View tabView = tab.getCustomView() != null ? tab.getCustomView() : tab.view;
        TextView title = findText(tabView);
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectTextSize : normalTextSize);
            title.setTypeface(Typeface.DEFAULT, (selected ? selectTextBold : normalTextBold) ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

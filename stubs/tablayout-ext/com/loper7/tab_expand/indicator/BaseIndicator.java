// Stand-in for tablayout-ext's BaseIndicator: an indicator style for a TabLayout's selected tab, applied by bind().
package com.loper7.tab_expand.indicator;

import com.google.android.material.tabs.TabLayout;

public abstract class BaseIndicator {
    protected TabLayout tabLayout;

    public BaseIndicator bindTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        return this;
    }

    public abstract void bind();
}

/*
 * Reads the saved route-preference switches and turns them into a route strategy code, using a
 * separate fixed table of codes when the navigation type is motorcycle.
 */
package com.amap.api.col.navi;

import android.content.Context;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviType;

public abstract class NaviStrategy {
    public static int getNaviStrategy(Context context) {
        if (AmapNaviPage.getInstance().getNaviType() == AmapNaviType.MOTORCYCLE) {
            boolean tab2IsSelect = NaviPrefs.getBoolSetting(context, "NAVI_STRATEGY_TAB2_MOTO");
            boolean tab3IsSelect = NaviPrefs.getBoolSetting(context, "NAVI_STRATEGY_TAB3_MOTO");
            boolean tab4IsSelect = NaviPrefs.getBoolSetting(context, "NAVI_STRATEGY_TAB4_MOTO");
            // The first selected switch in the order tab2, tab3, tab4 wins, so tab2 plus tab4
            // gives 2004 and none selected gives 2001.
            if (tab2IsSelect) {
                return 2004;
            } else if (tab3IsSelect) {
                return 2002;
            } else if (tab4IsSelect) {
                return 2003;
            } else {
                return 2001;
            }
        }

        boolean tab1IsSelect = NaviPrefs.getBoolSetting(context, "NAVI_STRATEGY_TAB1");
        boolean tab2IsSelect = NaviPrefs.getBoolSetting(context, "NAVI_STRATEGY_TAB2");
        boolean tab3IsSelect = NaviPrefs.getBoolSetting(context, "NAVI_STRATEGY_TAB3");
        boolean tab4IsSelect = NaviPrefs.getBoolSetting(context, "NAVI_STRATEGY_TAB4");

        // Tab3 goes in the second argument and tab2 in the third.
        return RouteStrategy.encodeStrategy(tab1IsSelect, tab3IsSelect, tab2IsSelect, tab4IsSelect);
    }
}

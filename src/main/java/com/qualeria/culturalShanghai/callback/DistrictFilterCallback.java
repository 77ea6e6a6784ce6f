/*
 * Callback contract that passes the listener an adapter and a chosen position, plus a variant that
 * also carries a tab index.
 */
package com.qualeria.culturalShanghai.callback;

import android.widget.BaseAdapter;

public interface DistrictFilterCallback {
	public void onFilter(BaseAdapter adapter, int positon);
	
	public void onTabFilter(BaseAdapter adapter, int tabPosition, int positon);
}

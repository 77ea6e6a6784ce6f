/*
 * Callback pair that receives an adapter and a selected position; the tab variant adds an index.
 */
package com.qualeria.culturalJD.callback;

import android.widget.BaseAdapter;

public interface DistrictFilterCallback {

  public void onTabFilter(BaseAdapter districtAdapter, int position, int index);

  public void onFilter(BaseAdapter areaAdapter, int position);
  
}

/*
 * Groups offline-map cities by province in an expandable list: each province is a group and each
 * city a child row drawn by a CityDownloadItem in display mode 1. The adapter also acts as the
 * list's expand and collapse listener, recording each group's open state in groupExpanded.
 * getGroupView reads that state to pick the arrow drawable, so the arrows follow the list only
 * while this adapter is registered as both listeners. groupLimit limits how many groups are
 * reported: showAllGroups reports every province and hideAllGroups reports none.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.navi.R;

import java.util.List;

public final class ProvinceListAdapter
  extends BaseExpandableListAdapter
  implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener
{
  private Context context;
  /**
   * Sized from the province list once in the constructor and indexed by group position. A list
   * that grows later has no entries for the added groups.
   */
  private boolean[] groupExpanded;
  /**
   * -1 means report every province, and any other value is the group count to report.
   */
  private int groupLimit = -1;
  private OfflineMapManager offlineMapManager;
  private List<OfflineMapProvince> provinces;
  
  public ProvinceListAdapter(List<OfflineMapProvince> list, OfflineMapManager manager, Context context)
  {
    this.provinces = list;
    this.offlineMapManager = manager;
    this.context = context;
    this.groupExpanded = new boolean[list.size()];
  }
  
  /**
   * True for any position that is neither the first nor the last group of the current count. For
   * example, with 5 groups, positions 1 to 3 are middle groups.
   */
  private boolean isMiddleGroup(int groupPosition)
  {
    return (groupPosition != 0) && (groupPosition != getGroupCount() - 1);
  }
  
  public final void showAllGroups()
  {
    this.groupLimit = -1;
    notifyDataSetChanged();
  }
  
  public final void hideAllGroups()
  {
    this.groupLimit = 0;
    notifyDataSetChanged();
  }
  
  @Override
  public final Object getChild(int groupPosition, int childPosition)
  {
    // Children are drawn in getChildView straight from the province's city list, so no child
    // object is needed here.
    return null;
  }
  
  @Override
  public final long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }
  
  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    ProvinceChildHolder holder;
    if (convertView != null)
    {
      holder = (ProvinceChildHolder)convertView.getTag();
    }
    else
    {
      // Each new child view gets its own CityDownloadItem, whose handler binds to the thread that
      // calls getChildView.
      holder = new ProvinceChildHolder();
      CityDownloadItem item = new CityDownloadItem(this.context, this.offlineMapManager);
      item.setDisplayMode(1);
      View itemView = item.getRootView();
      holder.cityItem = item;
      itemView.setTag(holder);
      convertView = itemView;
    }
    // A recycled item is rebound to this city, which posts that city's state to the item's
    // handler.
    OfflineMapCity city = (OfflineMapCity)((OfflineMapProvince)this.provinces.get(groupPosition)).getCityList().get(childPosition);
    holder.cityItem.bindCity(city);
    return convertView;
  }
  
  @Override
  public final int getChildrenCount(int groupPosition)
  {
    if (isMiddleGroup(groupPosition)) {
      return ((OfflineMapProvince)this.provinces.get(groupPosition)).getCityList().size();
    }
    // Whether or not the group is a middle group, the count is the province's number of cities.
    return ((OfflineMapProvince)this.provinces.get(groupPosition)).getCityList().size();
  }
  
  @Override
  public final Object getGroup(int groupPosition)
  {
    return ((OfflineMapProvince)this.provinces.get(groupPosition)).getProvinceName();
  }
  
  @Override
  public final int getGroupCount()
  {
    if (this.groupLimit == -1) {
      return this.provinces.size();
    }
    // After hideAllGroups this returns 0, so the list shows no provinces.
    return this.groupLimit;
  }
  
  @Override
  public final long getGroupId(int groupPosition)
  {
    return groupPosition;
  }
  
  @Override
  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    if (convertView == null) {
      // The layout is inflated only when there is no view to reuse. The two lookups below run on
      // every bind.
      convertView = (RelativeLayout)NaviViews.inflate(this.context, R.layout.amap_navi_api_hudlayout_land);
    }
    TextView nameView = (TextView)convertView.findViewById(R.dimen.amap_navi_text_size_normal);
    ImageView arrowView = (ImageView)convertView.findViewById(R.dimen.amap_navi_text_size_big);
    nameView.setText(((OfflineMapProvince)this.provinces.get(groupPosition)).getProvinceName());
    // The arrow drawable is chosen from the open state recorded by the expand and collapse
    // callbacks, not from the isExpanded argument.
    if (this.groupExpanded[groupPosition]) {
      arrowView.setImageDrawable(NaviViews.getResources().getDrawable(R.drawable.amap_navi_action1));
    } else {
      arrowView.setImageDrawable(NaviViews.getResources().getDrawable(R.drawable.amap_navi_action10));
    }
    return convertView;
  }
  
  @Override
  public final boolean hasStableIds()
  {
    // The ids are group and child positions, which stay the same as long as the province list is
    // unchanged.
    return true;
  }
  
  @Override
  public final boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
  
  @Override
  public final void onGroupCollapse(int groupPosition)
  {
    // Indexed by the callback's group position, which must stay within the size set in the
    // constructor.
    this.groupExpanded[groupPosition] = false;
  }
  
  @Override
  public final void onGroupExpand(int groupPosition)
  {
    this.groupExpanded[groupPosition] = true;
  }
  
  public final class ProvinceChildHolder
  {
    public CityDownloadItem cityItem;
  }
}

/*
 * Feeds an expandable list whose groups are provinces with at least one downloaded city and whose
 * children are those cities, taken from the full province list given at construction. A boolean
 * array indexed by group position records which groups are expanded, to choose the group arrow
 * icon, and it is rebuilt all collapsed whenever the group list changes. Tapping a city row hands
 * that city to the click listener. After downloads change, updateProvinces adds newly downloaded
 * provinces and removeEmptyProvinces drops provinces with no downloaded cities left.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OfflineMapAdapter
  extends BaseExpandableListAdapter
  implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener
{
  /**
   * Must match downloadedProvinces in length, since group positions index it directly in
   * getGroupView and in the expand and collapse callbacks.
   */
  private boolean[] expandedGroups;
  private Context context;
  private List<OfflineMapProvince> allProvinces = new ArrayList();
  private CityClickListener cityClickListener;
  /**
   * Subset of allProvinces shown as groups, in the order they were found.
   */
  List<OfflineMapProvince> downloadedProvinces = new ArrayList();
  private CityDownloadItem cityItem;
  private OfflineMapManager offlineMapManager;
  
  public OfflineMapAdapter(Context paramContext, CityClickListener paramCityClickListener, OfflineMapManager paramOfflineMapManager, List<OfflineMapProvince> paramList)
  {
    context = paramContext;
    cityClickListener = paramCityClickListener;
    offlineMapManager = paramOfflineMapManager;
    // A null or empty list leaves both lists empty, giving zero groups.
    if ((paramList != null) && (paramList.size() > 0))
    {
      allProvinces.clear();
      allProvinces.addAll(paramList);
      Iterator<OfflineMapProvince> localIterator = allProvinces.iterator();
      while (localIterator.hasNext())
      {
        OfflineMapProvince localProvince = localIterator.next();
        // Null entries are skipped, so they never become groups.
        if (localProvince != null)
        {
          if (localProvince.getDownloadedCityList().size() > 0) {
            downloadedProvinces.add(localProvince);
          }
        }
      }
    }
    expandedGroups = new boolean[downloadedProvinces.size()];
  }
  
  public final Object getChild(int paramInt1, int paramInt2)
  {
    return ((OfflineMapProvince)downloadedProvinces.get(paramInt1)).getDownloadedCityList().get(paramInt2);
  }
  
  public final long getChildId(int paramInt1, int paramInt2)
  {
    // Ids are plain positions; hasStableIds returns false, so they carry no identity across data
    // changes.
    return paramInt2;
  }
  
  public final View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    OfflineMapAdapter.ViewHolder localViewHolder;
    // Recycled rows carry their holder as the view tag, while new rows get a fresh
    // CityDownloadItem whose root view becomes the row.
    if (paramView != null)
    {
      localViewHolder = (OfflineMapAdapter.ViewHolder)paramView.getTag();
    }
    else
    {
      localViewHolder = new OfflineMapAdapter.ViewHolder();
      cityItem = new CityDownloadItem(context, offlineMapManager);
      cityItem.setDisplayMode(2);
      paramView = cityItem.getRootView();
      localViewHolder.view = cityItem;
      paramView.setTag(localViewHolder);
    }
    OfflineMapProvince localProvince = (OfflineMapProvince)downloadedProvinces.get(paramInt1);
    // If the province now has fewer cities than the requested position, the row is returned with
    // its previous binding and click listener.
    if (paramInt2 < localProvince.getDownloadedCityList().size())
    {
      final OfflineMapCity localCity = (OfflineMapCity)localProvince.getDownloadedCityList().get(paramInt2);
      localViewHolder.view.bindCity(localCity);
      // A new listener per bind captures this row's city, so a recycled row never reports the city
      // it showed before.
      paramView.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramAnonymousView)
        {
          OfflineMapAdapter.this.cityClickListener.onCityClick(localCity);
        }
      });
    }
    return paramView;
  }
  
  public final int getChildrenCount(int paramInt)
  {
    return ((OfflineMapProvince)downloadedProvinces.get(paramInt)).getDownloadedCityList().size();
  }
  
  public final Object getGroup(int paramInt)
  {
    return ((OfflineMapProvince)downloadedProvinces.get(paramInt)).getProvinceName();
  }
  
  public final int getGroupCount()
  {
    return downloadedProvinces.size();
  }
  
  public final long getGroupId(int paramInt)
  {
    return paramInt;
  }
  
  public final View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null) {
      paramView = (RelativeLayout)NaviViews.inflate(context, R.layout.amap_navi_api_hudlayout_land);
    }
    TextView localTextView = (TextView)paramView.findViewById(R.dimen.amap_navi_text_size_normal);
    ImageView localImageView = (ImageView)paramView.findViewById(R.dimen.amap_navi_text_size_big);
    localTextView.setText(((OfflineMapProvince)downloadedProvinces.get(paramInt)).getProvinceName());
    // The icon reflects the stored state, which only the expand and collapse callbacks change.
    if (expandedGroups[paramInt]) {
      localImageView.setImageDrawable(NaviViews.getResources().getDrawable(R.drawable.amap_navi_action1));
    } else {
      localImageView.setImageDrawable(NaviViews.getResources().getDrawable(R.drawable.amap_navi_action10));
    }
    return paramView;
  }
  
  public final boolean hasStableIds()
  {
    return false;
  }
  
  public final boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    return true;
  }
  
  public final void onGroupCollapse(int paramInt)
  {
    expandedGroups[paramInt] = false;
  }
  
  public final void onGroupExpand(int paramInt)
  {
    expandedGroups[paramInt] = true;
  }
  
  public final void removeEmptyProvinces()
  {
    try
    {
      // Walks backwards so that removing an entry never shifts positions still to be visited; with
      // three provinces and the middle one empty, positions 2, 1 and 0 are checked and only index
      // 1 is removed.
      int i = downloadedProvinces.size();
      while (i > 0)
      {
        OfflineMapProvince localOfflineMapProvince = (OfflineMapProvince)downloadedProvinces.get(i - 1);
        if (localOfflineMapProvince.getDownloadedCityList().size() == 0) {
          downloadedProvinces.remove(localOfflineMapProvince);
        }
        i -= 1;
      }
      // Rebuilt at the new size, with every group marked collapsed afterwards.
      expandedGroups = new boolean[downloadedProvinces.size()];
      notifyDataSetChanged();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public final void updateProvinces()
  {
    // Only adds: provinces with downloads that are not already present are appended at the end,
    // the contains check prevents duplicates, and emptied provinces stay until
    // removeEmptyProvinces runs.
    Iterator<OfflineMapProvince> localIterator = allProvinces.iterator();
    while (localIterator.hasNext())
    {
      OfflineMapProvince localOfflineMapProvince = (OfflineMapProvince)localIterator.next();
      if ((localOfflineMapProvince.getDownloadedCityList().size() > 0) && (!downloadedProvinces.contains(localOfflineMapProvince))) {
        downloadedProvinces.add(localOfflineMapProvince);
      }
    }
    expandedGroups = new boolean[downloadedProvinces.size()];
    notifyDataSetChanged();
  }
  
  public final class ViewHolder
  {
    public CityDownloadItem view;
    
    public ViewHolder() {}
  }
}

/*
 * Supplies a flat list of offline-map cities, each row showing a name, a size in megabytes, and
 * either a status text or a download button. getView reuses rows through a CityViewHolder kept in
 * the row's tag, attaches a new button listener for the city at that position, then picks the text
 * from the city's state. Tapping the button calls downloadByCityName directly and updates the row
 * in place; if the call throws, the row shows the failure text and the button again. setCities
 * replaces the list without notifying the list view.
 */
package com.amap.api.col.navi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.navi.R;

import java.util.ArrayList;
import java.util.List;

public final class CityListAdapter
  extends BaseAdapter
{
  private Activity activity;
  private OfflineMapManager offlineMapManager;
  /**
   * Starts empty, so getCount is 0 until setCities is called.
   */
  private List<OfflineMapCity> cities = new ArrayList();
  
  public CityListAdapter(OfflineMapManager manager, OfflineMapActivity offlineMapActivity)
  {
    this.offlineMapManager = manager;
    this.activity = offlineMapActivity;
  }
  
  /**
   * Keeps the caller's list itself, so later changes to it appear in the next layout pass. A null
   * list makes getCount throw.
   */
  public final void setCities(List<OfflineMapCity> list)
  {
    this.cities = list;
  }
  
  @Override
  public final int getCount()
  {
    return this.cities.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.cities.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    // Ids are the positions, so an id names a different city after the list changes.
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    try
    {
      final OfflineMapCity city = (OfflineMapCity)this.cities.get(position);
      CityViewHolder holder;
      // A new row is inflated only when there is no recycled view. The holder saves repeating the
      // four lookups on later binds.
      if (convertView == null)
      {
        holder = new CityViewHolder();
        convertView = NaviViews.inflate(this.activity, R.layout.amap_navi_api_hudlayout);
        holder.nameView = ((TextView)convertView.findViewById(R.dimen.amap_navi_guide_filling));
        holder.sizeView = ((TextView)convertView.findViewById(R.dimen.amap_navi_guide_child_icon_size));
        holder.statusView = ((TextView)convertView.findViewById(R.dimen.amap_navi_guide_detail_text_size));
        holder.downloadButton = ((ImageView)convertView.findViewById(R.dimen.amap_navi_guide_group_icon_size));
        convertView.setTag(holder);
      }
      else
      {
        holder = (CityViewHolder)convertView.getTag();
      }
      final CityViewHolder viewHolder = holder;
      // The listener is replaced on every bind so that a recycled row downloads the city now at
      // this position, not the one it showed before.
      holder.downloadButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // 8 is View.GONE and 0 is View.VISIBLE. The row switches to the in-progress text before
          // the download call and shows the failure text and the button again if that call throws.
          viewHolder.downloadButton.setVisibility(8);
          viewHolder.statusView.setVisibility(0);
          viewHolder.statusView.setText("下载中");
          try
          {
            CityListAdapter.this.offlineMapManager.downloadByCityName(city.getCity());
            return;
          }
          catch (AMapException e)
          {
            e.printStackTrace();
            viewHolder.statusView.setText("下载失败");
            viewHolder.downloadButton.setVisibility(0);
          }
        }
      });
      // The status is made visible on every bind because the last branch below hides it, and a
      // recycled row may still be hidden.
      holder.statusView.setVisibility(0);
      holder.nameView.setText(city.getCity());
      // Same truncation to two decimals as in CityDownloadItem: 5,000,000 bytes shows as "4.76 M".
      double d = (int)(city.getSize() / 1024.0D / 1024.0D * 100.0D) / 100.0D;
      holder.sizeView.setText(String.valueOf(d) + " M");
      int state = city.getState();
      // These four codes are treated as failures. The download button stays hidden, so this row
      // offers no retry.
      if ((state == -1) || (state == 101) || (state == 102) || (state == 103))
      {
        holder.downloadButton.setVisibility(8);
        holder.statusView.setText("下载失败");
      }
      else if ((state == 0) || (state == 1))
      {
        holder.downloadButton.setVisibility(8);
        holder.statusView.setText("下载中");
      }
      else if (state == 2)
      {
        holder.downloadButton.setVisibility(8);
        holder.statusView.setText("等待下载");
      }
      else if (state == 3)
      {
        holder.downloadButton.setVisibility(8);
        holder.statusView.setText("暂停中");
      }
      else if (state == 4)
      {
        holder.downloadButton.setVisibility(8);
        holder.statusView.setText("已下载");
      }
      else
      {
        // State 6 and any state not listed above show the download button.
        holder.downloadButton.setVisibility(0);
        holder.statusView.setVisibility(8);
      }
    }
    catch (Exception e)
    {
      // An exception is printed and whatever convertView holds at that point is returned.
      e.printStackTrace();
    }
    return convertView;
  }
  
  public final class CityViewHolder
  {
    public ImageView downloadButton;
    public TextView nameView;
    public TextView sizeView;
    public TextView statusView;
  }
}

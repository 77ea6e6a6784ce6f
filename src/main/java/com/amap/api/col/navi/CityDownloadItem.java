/*
 * Shows one offline-map city as a row with its name, its size in megabytes and a download status,
 * and starts or pauses that city's download when the row's icon is tapped. bindCity stores the
 * city and passes its state and complete code to postStateChange. postStateChange writes both
 * values back into the city and sends them in a Message to the handler. The handler calls
 * handleState, which shows or hides the progress bar and picks one of the show methods.
 * displayMode changes a few of these texts: mode 1 is the compact child row used by
 * ProvinceListAdapter, and mode 2 is the only mode with a progress bar.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.DownloadProgressView;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.navi.R;

public final class CityDownloadItem
  implements View.OnClickListener
{
  /**
   * Mode 0 by default. Mode 1 changes how the downloading, unzipping and waiting states are drawn,
   * and mode 2 is the only mode that can show the progress bar.
   */
  private int displayMode = 0;
  private boolean flag = false;
  /**
   * The no-argument Handler binds to the Looper of the thread that builds this item, so status
   * updates run there. arg1 carries the state and arg2 the complete code.
   */
  private Handler handler = new Handler()
  {
    @Override
    public final void handleMessage(Message message)
    {
      super.handleMessage(message);
      int state = message.arg1;
      int completeCode = message.arg2;
      try
      {
        // Any exception from the view updates is printed and dropped, so a failed redraw does not
        // reach the message loop.
        CityDownloadItem.this.handleState(state, completeCode);
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  };
  private ImageView mgroupIcon;
  private OfflineMapCity city;
  private TextView nameView;
  private TextView sizeView;
  private TextView statusView;
  private Context context;
  private OfflineMapManager offlineMapManager;
  private DownloadProgressView progressView;
  private View rootView;
  
  public CityDownloadItem(Context context, OfflineMapManager manager)
  {
    this.context = context;
    // The views are inflated before offlineMapManager is assigned, so initViews must not use the
    // manager.
    initViews();
    this.offlineMapManager = manager;
  }
  
  private void handleState(int state, int completeCode)
  {
    // the progress bar is only shown in display mode 2 while a download is partly done
    if ((this.displayMode == 2) && (completeCode > 3) && (completeCode < 100))
    {
      // 0 is View.VISIBLE and 8 is View.GONE. For example, in mode 2 a complete code of 50 shows
      // the bar at 50, while 3 or 100 hides it.
      this.progressView.setVisibility(0);
      this.progressView.setProgress(completeCode);
    }
    else
    {
      this.progressView.setVisibility(8);
    }
    // States -1, 101, 102 and 103 all share the error display. State 5 and any unlisted value
    // change only the progress bar.
    switch (state)
    {
    case -1: 
    case 101: 
    case 102: 
    case 103: 
      showError();
      return;
    case 0: 
      // In mode 1 the downloading text is drawn even when no city is bound, and the status
      // visibility is left as it is; the other modes go through showDownloading, which does
      // nothing without a city.
      if (this.displayMode == 1)
      {
        this.mgroupIcon.setVisibility(8);
        this.statusView.setText("下载中");
        this.statusView.setTextColor(Color.parseColor("#4287ff"));
        return;
      }
      showDownloading();
      return;
    case 1: 
      showUnzipping();
      return;
    case 2: 
      showWaiting();
      return;
    case 3: 
      showPaused();
      return;
    case 4: 
      showDownloaded();
      return;
    case 6: 
      showIconOnly();
      return;
    case 7: 
      showUpdateAvailable();
      return;
    default: 
      return;
    }
  }
  
  private void initViews()
  {
    // Each child lookup uses the R.dimen id as it stands, and the icon is the only view that takes
    // clicks.
    this.rootView = NaviViews.inflate(this.context, R.layout.amap_navi_api_hudlayout);
    this.progressView = ((DownloadProgressView)this.rootView.findViewById(R.dimen.amap_navi_text_size_mid));
    this.nameView = ((TextView)this.rootView.findViewById(R.dimen.amap_navi_guide_filling));
    this.sizeView = ((TextView)this.rootView.findViewById(R.dimen.amap_navi_guide_child_icon_size));
    this.mgroupIcon = ((ImageView)this.rootView.findViewById(R.dimen.amap_navi_guide_group_icon_size));
    this.statusView = ((TextView)this.rootView.findViewById(R.dimen.amap_navi_guide_detail_text_size));
    this.mgroupIcon.setOnClickListener(this);
  }
  
  private void postStateChange(int state, int completeCode)
  {
    // The state is stored on the city first so that onClick later reads the same state the row
    // shows. With no city bound, only the display is updated.
    if (this.city != null)
    {
      this.city.setState(state);
      this.city.setCompleteCode(completeCode);
    }
    Message message = new Message();
    message.arg1 = state;
    message.arg2 = completeCode;
    this.handler.sendMessage(message);
  }
  
  /**
   * This method and startDownload both lock this item, so calls from the same item to the manager
   * do not interleave.
   */
  private synchronized void restartDownload()
  {
    this.offlineMapManager.pause();
    this.offlineMapManager.restart();
  }
  
  private void showDownloaded()
  {
    this.statusView.setVisibility(0);
    this.mgroupIcon.setVisibility(8);
    this.statusView.setText("已下载");
    this.statusView.setTextColor(Color.parseColor("#898989"));
  }
  
  private void showDownloading()
  {
    if (this.city == null) {
      return;
    }
    this.statusView.setVisibility(0);
    this.statusView.setText("下载中");
    this.mgroupIcon.setVisibility(8);
    this.statusView.setTextColor(Color.parseColor("#4287ff"));
  }
  
  private void showError()
  {
    this.statusView.setVisibility(0);
    this.mgroupIcon.setVisibility(8);
    this.statusView.setTextColor(-65536);
    this.statusView.setText("下载出现异常");
  }
  
  private void showIconOnly()
  {
    // Used for state 6: the text is hidden and only the tappable icon shows.
    this.statusView.setVisibility(8);
    this.mgroupIcon.setVisibility(0);
    this.mgroupIcon.setImageResource(R.drawable.amap_default_navi_setting_motor_default_night);
  }
  
  private void showPaused()
  {
    this.statusView.setVisibility(0);
    this.mgroupIcon.setVisibility(8);
    this.statusView.setTextColor(-7829368);
    this.statusView.setText("暂停");
  }
  
  private void showUnzipping()
  {
    if (this.displayMode == 1) {
      return;
    }
    this.statusView.setVisibility(0);
    this.mgroupIcon.setVisibility(8);
    this.statusView.setText("解压中");
    this.statusView.setTextColor(Color.parseColor("#898989"));
  }
  
  /**
   * No text colour is set here, so the text keeps the colour of whatever state was drawn before.
   */
  private void showUpdateAvailable()
  {
    this.statusView.setVisibility(0);
    this.mgroupIcon.setVisibility(0);
    this.mgroupIcon.setImageResource(R.drawable.amap_default_navi_setting_motor_default_night);
    this.statusView.setText("已下载-有更新");
  }
  
  private void showWaiting()
  {
    if (this.displayMode == 1)
    {
      this.mgroupIcon.setVisibility(8);
      this.statusView.setVisibility(0);
      this.statusView.setText("等待中");
      this.statusView.setTextColor(Color.parseColor("#4287ff"));
      return;
    }
    this.statusView.setVisibility(0);
    this.mgroupIcon.setVisibility(8);
    this.statusView.setTextColor(Color.parseColor("#4287ff"));
    this.statusView.setText("等待中");
  }
  
  /**
   * Returns false after showing the exception's message in a short toast (0 is
   * Toast.LENGTH_SHORT). onClick calls it only when a city is bound.
   */
  private synchronized boolean startDownload()
  {
    try
    {
      this.offlineMapManager.downloadByCityName(this.city.getCity());
      return true;
    }
    catch (AMapException e)
    {
      e.printStackTrace();
      Toast.makeText(this.context, e.getErrorMessage(), 0).show();
      return false;
    }
  }
  
  public final View getRootView()
  {
    return this.rootView;
  }
  
  public final void setDisplayMode(int mode)
  {
    this.displayMode = mode;
  }
  
  public final void bindCity(OfflineMapCity offlineMapCity)
  {
    // A null city is ignored, which leaves the previous city and its views in place.
    if (offlineMapCity == null) {
      return;
    }
    this.city = offlineMapCity;
    this.nameView.setText(offlineMapCity.getCity());
    // Converts bytes to megabytes and truncates to two decimals. For example, 5,000,000 bytes
    // gives 4.768…, times 100 is 476.8, cast to int is 476, and the result is 4.76.
    double d = (int)(offlineMapCity.getSize() / 1024.0D / 1024.0D * 100.0D) / 100.0D;
    this.sizeView.setText(String.valueOf(d) + " M");
    // The views are redrawn through the handler, so the status shows after this method returns
    // rather than during it.
    postStateChange(this.city.getState(), this.city.getcompleteCode());
  }
  
  @Override
  public final void onClick(View view)
  {
    try
    {
      // Without a network the tap only shows a toast and changes no state.
      if (!NetworkUtil.isNetworkConnected(this.context))
      {
        Toast.makeText(this.context, "无网络连接", 0).show();
        return;
      }
      if (this.city != null)
      {
        OfflineMapCity current = this.city;
        int state = current.getState();
        current.getcompleteCode();
        // State 0 (downloading) calls pause and then restart on the manager, and shows the paused
        // text at once without waiting for a new state.
        if (state == 0)
        {
          restartDownload();
          showPaused();
          return;
        }
        // States 1 and 4 (unzipping and downloaded) ignore the tap.
        if ((state == 1) || (state == 4)) {
          return;
        }
        // Every other state, including paused, error, 6 and 7, requests the city by name.
        if (startDownload()) {
          showWaiting();
        } else {
          showError();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}

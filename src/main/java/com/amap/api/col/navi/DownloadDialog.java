/*
 * Dialog of actions for a single city's offline map: a pause or resume button, a delete or
 * cancel-download button, and a close button. updateStatus sets the title and the button texts
 * from a state, and stores the state and city name that onClick later acts on, so it has to run
 * before a button click means anything. onClick maps the pause button to pauseByName or
 * downloadByCityName depending on the stored state, the delete button to remove, and the close
 * button to dismiss. A tap on the footer view itself also closes the dialog.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.navi.R;

public final class DownloadDialog
  extends BaseDialog
  implements View.OnClickListener
{
  /**
   * Stays null until updateStatus runs.
   */
  private String cityName;
  private View footerView;
  private OfflineMapManager offlineMapManager;
  private TextView pauseButton;
  /**
   * The state from the last updateStatus call. onClick does not change it, so the next opening
   * relies on updateStatus again.
   */
  private int state;
  private TextView titleView;
  private TextView cancelButton;
  private TextView deleteButton;
  
  public DownloadDialog(Context context, OfflineMapManager manager)
  {
    super(context);
    this.offlineMapManager = manager;
  }
  
  @Override
  protected final void initViews()
  {
    this.footerView = NaviViews.inflate(getContext(), R.layout.ae_simnavi_port_footer);
    setContentView(this.footerView);
    // A tap on the root view, outside the buttons, closes the dialog.
    this.footerView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        DownloadDialog.this.dismiss();
      }
    });
    this.titleView = ((TextView)this.footerView.findViewById(R.dimen.amap_navi_search_input_widget_height));
    this.pauseButton = ((TextView)this.footerView.findViewById(R.dimen.amap_navi_search_input_hint_text_size));
    this.pauseButton.setText("暂停下载");
    this.deleteButton = ((TextView)this.footerView.findViewById(R.dimen.amap_navi_search_input_text_size));
    this.cancelButton = ((TextView)this.footerView.findViewById(R.dimen.quickautonavi_padding_right));
    this.pauseButton.setOnClickListener(this);
    this.deleteButton.setOnClickListener(this);
    this.cancelButton.setOnClickListener(this);
  }
  
  @Override
  public final void onClick(View view)
  {
    try
    {
      // Views are matched by comparing the clicked id with the same R.dimen ids used in initViews.
      int id = view.getId();
      if (id == R.dimen.amap_navi_search_input_hint_text_size)
      {
        int i = this.state;
        // State 0 pauses the download. Paused or error states resume it. Any other state, such as
        // 2 or 4, only closes the dialog.
        if (i == 0)
        {
          this.pauseButton.setText("继续下载");
          this.offlineMapManager.pauseByName(this.cityName);
        }
        else if ((i == 3) || (i == -1) || (i == 101) || (i == 102) || (i == 103))
        {
          this.pauseButton.setText("暂停下载");
          this.offlineMapManager.downloadByCityName(this.cityName);
        }
        dismiss();
        return;
      }
      if (id == R.dimen.amap_navi_search_input_text_size)
      {
        // With an empty or null name, delete does nothing and the dialog stays open.
        if (!TextUtils.isEmpty(this.cityName))
        {
          this.offlineMapManager.remove(this.cityName);
          dismiss();
          return;
        }
      }
      else if (id == R.dimen.quickautonavi_padding_right) {
        dismiss();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void updateStatus(int newState, String name)
  {
    this.titleView.setText(name);
    // Because the next check is a separate if, state 0 also goes through that chain. Since 0
    // matches none of those cases, nothing else changes for it.
    if (newState == 0)
    {
      this.pauseButton.setText("暂停下载");
      this.pauseButton.setVisibility(0);
      this.deleteButton.setText("取消下载");
    }
    // Waiting (2) hides the pause button. Error states show "continue", paused (3) shows
    // "continue" with "cancel download", and downloaded (4) shows delete only. States such as 1 or
    // 6 keep the previous buttons.
    if (newState == 2)
    {
      this.pauseButton.setVisibility(8);
      this.deleteButton.setText("取消下载");
    }
    else if ((newState != -1) && (newState != 101) && (newState != 102) && (newState != 103))
    {
      if (newState == 3)
      {
        this.pauseButton.setVisibility(0);
        this.pauseButton.setText("继续下载");
        this.deleteButton.setText("取消下载");
      }
      else if (newState == 4)
      {
        this.deleteButton.setText("删除");
        this.pauseButton.setVisibility(8);
      }
    }
    else
    {
      this.pauseButton.setText("继续下载");
      this.pauseButton.setVisibility(0);
    }
    // The state and name are stored after the views are set. A later onClick then acts on this
    // city.
    this.state = newState;
    this.cityName = name;
  }
}

/*
 * Shows a dialog where the user picks one of four fixed hosts, presses start to ping it through
 * Pinger, and watches each output chunk appended to a text view. Exit dismisses the dialog and
 * cancels a running ping. At most one Pinger is created per dialog instance, because start is
 * ignored once the field is set.
 */
package com.amap.api.col.navi;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.navi.R;

import java.util.ArrayList;
import java.util.List;

public final class HostTestDialog
  extends Dialog
  implements View.OnClickListener
{
  private Spinner hostSpinner;
  private TextView infoText;
  private Pinger pinger;
  
  public HostTestDialog(Context paramContext)
  {
    super(paramContext, R.style.amap_navi_dialog_theme);
    View localView = ResourcesUtil.selfInflate2(paramContext, R.layout.amap_navi_custom_dialog, null);
    setContentView(localView);
    Window localWindow = getWindow();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    localLayoutParams.gravity = 17;
    // Writing the attributes back is what applies the new gravity to the window.
    localWindow.setAttributes(localLayoutParams);
    infoText = ((TextView)localView.findViewById(R.id.network_Info));
    hostSpinner = ((Spinner)localView.findViewById(R.id.spDwon));
    TextView localStartView = (TextView)localView.findViewById(R.id.start);
    TextView localExitView = (TextView)localView.findViewById(R.id.exit);
    localExitView.setOnClickListener(this);
    localStartView.setOnClickListener(this);
    List<String> localList = new ArrayList<>();
    localList.add("tsapi.amap.com");
    localList.add("restsdk.amap.com");
    localList.add("dualstack-tsapi.amap.com");
    localList.add("dualstack-restsdk.amap.com");
    ArrayAdapter<String> localAdapter = new ArrayAdapter<>(paramContext, 17367048, localList);
    localAdapter.setDropDownViewResource(17367048);
    hostSpinner.setAdapter(localAdapter);
    // Back presses cannot dismiss the dialog, which leaves the exit button to close it and cancel
    // the ping.
    setCancelable(false);
  }
  
  public final void onClick(View paramView)
  {
    if (R.id.exit == paramView.getId())
    {
      cancel();
      if (pinger != null) {
        pinger.cancel();
      }
    }
    else if ((R.id.start == paramView.getId()) && 
      (pinger == null))
    {
      // Each output chunk is appended rather than replacing the text, so the text view accumulates
      // the whole ping log.
      pinger = new Pinger(getContext(), new Pinger.PingListener()
      {
        public final void onOutput(String paramAnonymousString)
        {
          infoText.append(paramAnonymousString);
        }
      });
      pinger.ping(hostSpinner.getSelectedItem().toString());
      return;
    }
  }
}

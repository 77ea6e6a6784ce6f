/*
 * Static helpers: a lazily created, process-wide navigation mode, and a call that adds window flag
 * 1024 to a live activity.
 */
package com.amap.api.col.navi;

import android.app.Activity;
import android.os.Build;

public abstract class NaviUtil
{
  private static final String deviceModel = Build.BRAND + ":" + Build.MODEL + "_2";
  private static volatile NaviMode mode;
  
  private static NaviMode createMode()
  {
    return NaviMode.NORMAL;
  }
  
  public static NaviMode getMode()
  {
    if (mode == null) {
      // Double-checked locking on the volatile field makes createMode run at most once, even under
      // concurrent first calls.
      synchronized (NaviUtil.class)
      {
        if (mode == null) {
          mode = createMode();
        }
      }
    }
    return mode;
  }
  
  public static void setFullScreen(Activity paramActivity)
  {
    if ((paramActivity != null) && (!paramActivity.isFinishing())) {
      paramActivity.getWindow().addFlags(1024);
    }
  }
}

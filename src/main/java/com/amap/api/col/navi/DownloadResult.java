/*
 * Holds a download status code, 1 by default, and optional extras.
 */
package com.amap.api.col.navi;

import android.os.Bundle;

public final class DownloadResult
{
  public Bundle extras;
  public int statusCode;
  
  public DownloadResult()
  {
    this.statusCode = 1;
    this.extras = null;
  }
}

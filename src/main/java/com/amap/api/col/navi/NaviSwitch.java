/*
 * Holds one global mutable flag, which stays enabled unless code sets it to false.
 */
package com.amap.api.col.navi;

public abstract class NaviSwitch
{
  public static boolean enabled = true;
}

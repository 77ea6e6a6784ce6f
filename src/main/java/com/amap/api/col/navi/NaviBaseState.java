/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.amap.api.col.navi;

public abstract class NaviBaseState {
}

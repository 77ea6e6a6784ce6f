/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.amap.api.col.navi;

public abstract class NaviBase {
}

/*
 * Declares an empty abstract class; it holds no state or behaviour.
 */
package com.amap.api.col.navi;

public abstract class EmptyNaviContainer {
}

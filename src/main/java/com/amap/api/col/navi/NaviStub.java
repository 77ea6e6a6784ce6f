/*
 * Holds a static init that does nothing; requestFocus calls it.
 */
package com.amap.api.col.navi;

public abstract class NaviStub {

    public static void init() {
    }
}

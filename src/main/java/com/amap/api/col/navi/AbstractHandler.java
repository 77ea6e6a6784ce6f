/*
 * Empty abstract base with no members beyond a public no-argument constructor.
 */
package com.amap.api.col.navi;

public abstract class AbstractHandler {

    public AbstractHandler() {

    }
}

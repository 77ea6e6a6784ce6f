/*
 * Empty abstract base class with only a no-argument constructor.
 */
package com.amap.api.col.navi;

public abstract class NaviLocationBase {

	public NaviLocationBase() {
		super();
	}

}

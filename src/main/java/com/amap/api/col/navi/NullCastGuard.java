/*
 * Static check that throws ClassCastException whenever the object is non-null.
 */
package com.amap.api.col.navi;

public abstract class NullCastGuard {

	public NullCastGuard() {
		super();
	}

	public static void throwIfNotNull(Object obj){
		if(obj != null){
			throw new ClassCastException();
		}
	}
}

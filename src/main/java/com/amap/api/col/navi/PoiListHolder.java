/*
 * Holds an untyped item list by reference; setItems stores the caller's list without copying it.
 */
package com.amap.api.col.navi;

import java.util.List;

public final class PoiListHolder implements Cloneable
{
	private List items;

	public List getItems()
	{
		return this.items;
	}

	public void setItems(final List items)
	{
		this.items = items;
	}

}

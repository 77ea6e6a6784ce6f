/*
 * Measures how far a ScrollView or ListView has scrolled from its top, or how much scrolling
 * remains to its bottom. Null, other view types and a ListView with no children give 0.
 */
package com.amap.api.col.navi;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public final class ViewScrollUtil {

	/**
	 * 返回已滚过顶部的距离(atTop为true时)或距底部的剩余滚动距离
	 */
	public static int getScrollOffset(View scrollView, boolean atTop){
		if(scrollView == null){
			return 0;
		}
		if(scrollView instanceof ScrollView){
			if(atTop){
				return scrollView.getScrollY();
			}
			else{
				ScrollView sv = (ScrollView) scrollView;
				// Child bottom minus visible bottom, for example 2000 - (800 + 900) = 300 left to
				// scroll.
				int offset = sv.getChildAt(0).getBottom() - (sv.getHeight() + sv.getScrollY());
				return offset;
			}
		}
		else if(scrollView instanceof ListView){
			ListView lv = (ListView) scrollView;
			if(lv.getChildCount() > 0){
				if(lv.getAdapter() == null){
					return 0;
				}
				if(atTop){
					View firstChild = lv.getChildAt(0);
					// Assumes equal row heights: rows 100 high, first visible position 3 and top
					// -40 give 100 * 3 + 40 = 340.
					return firstChild.getHeight() * lv.getFirstVisiblePosition() - firstChild.getTop();
				}
				else{
					View lastChild = lv.getChildAt(lv.getChildCount() - 1);
					return lastChild.getHeight() * (lv.getAdapter().getCount() - lv.getLastVisiblePosition() -1) 
							+ lastChild.getBottom() - lv.getBottom();
				}
			}
		}
		return 0;
	}
}

/*
 * Non-focusable, full-width popup around a SuggestPathPopView that shows a suggested path built
 * from two text parts and a time. updatePath refreshes the view and attaches a listener that
 * dismisses the popup once the tip view reports that it has hidden itself.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.amap.api.navi.R;
import com.amap.api.navi.view.ForbiddenTipView;
import com.amap.api.navi.view.SuggestPathPopView;

public final class SuggestPathPopup extends PopupWindow {

	private SuggestPathPopView suggestPathView;
	
	public SuggestPathPopup(Context context) {
		super();
		View contentView = ResourcesUtil.selfInflate2(context, R.layout.amap_navi_lbs_route_foot_layout_suggestpath, null);
		suggestPathView = contentView.findViewById(R.id.navi_sdk_lbs_suggestpath_tip);
		suggestPathView.setBackgroundResource(R.drawable.amap_navi_tip_bg_white);
		setContentView(contentView);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// TIP_HEIGHT is converted from dip to pixels, so the popup matches the tip view at any
		// screen density.
		setHeight(NaviUtil2.dipToPx(context, SuggestPathPopView.TIP_HEIGHT));
		setWidth(LayoutParams.MATCH_PARENT);
		setFocusable(false);
	}

	public void updatePath(String firstPart, String lastPart, long time) {
		suggestPathView.updatePathInfo(firstPart, lastPart, time);
		suggestPathView.setTipListener(new ForbiddenTipView.TipVisibleListener() {
			
			@Override
			public void onTipShow() {
				
			}
			
			@Override
			public void onTipHide() {
				if(isShowing()) {
					dismiss();
				}
			}
		});
	}

}

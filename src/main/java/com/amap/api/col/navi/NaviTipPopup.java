/*
 * Popup that describes a restriction on a route. A forbidden entry shows an icon, a title, a
 * description, and time and vehicle-type lines; a limit entry shows an icon, a title and a
 * description. The constructor inflates the layout once and keeps its views, so each show method
 * only rewrites them and does not display the window itself. The popup is focusable and closes on
 * an outside touch or a tap on the close icon.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.navi.R;
import com.amap.api.navi.enums.NaviForbidType;
import com.amap.api.navi.enums.NaviLimitType;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviLimitInfo;

public final class NaviTipPopup extends PopupWindow implements
		View.OnClickListener {

	private Context context;
	private ImageView iconView;
	private View detailLayout;
	private ImageView closeIcon;
	private TextView descView;
	private TextView titleView;
	private TextView limitTimeView;
	private TextView limitDetailView;

	public NaviTipPopup(Context context) {
		super();
		this.context = context;
		View contentView = ResourcesUtil.selfInflate2(context, R.layout.amap_navi_lbs_route_foot_layout_tip,
				null);
		setContentView(contentView);
		iconView = contentView.findViewById(R.id.navi_sdk_icon_tip_desc);
		titleView = contentView.findViewById(R.id.navi_sdk_text_tip_title);
		descView = contentView.findViewById(R.id.navi_sdk_text_tip_desc);
		detailLayout = contentView.findViewById(R.id.navi_sdk_layout_tip_detail);
		limitTimeView = contentView.findViewById(R.id.navi_sdk_tip_limit_time);
		limitDetailView = contentView.findViewById(R.id.navi_sdk_tip_limit_detail);
		closeIcon = contentView.findViewById(R.id.navi_sdk_icon_tip_close);
		closeIcon.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		// The height is a third of the screen height in pixels, for example 1920 / 3 = 640.
		setHeight(height / 3);
		setWidth(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Color 0 is fully transparent, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void showForbiddenInfo(AMapNaviForbiddenInfo forbiddenInfo){
		int iconID = 0;
		// Forbidden types 0 to 4 each have their own drawable; any other type leaves iconID at 0.
		switch (forbiddenInfo.forbiddenType){
			case 0:
				iconID = R.drawable.default_path_map_forbidden_0;
				break;
			case 1:
				iconID = R.drawable.default_path_map_forbidden_1;
				break;
			case 2:
				iconID = R.drawable.default_path_map_forbidden_2;
				break;
			case 3:
				iconID = R.drawable.default_path_map_forbidden_3;
				break;
			case 4:
				iconID = R.drawable.default_path_map_forbidden_4;
				break;
		}
		Bitmap bmp = BitmapFactory.decodeResource(ResourcesUtil.getResources(context), iconID);
		iconView.setImageBitmap(bmp);
		String forbidTypeText = NaviForbidType.getForbiddenText(forbiddenInfo.forbiddenType);
		titleView.setText(forbidTypeText);
		// The description is the road name followed directly by the type text, with no separator.
		descView.setText(forbiddenInfo.roadName + forbidTypeText);
		// The detail rows are shown here because showLimitInfo hides them, and one popup can serve
		// both kinds.
		detailLayout.setVisibility(View.VISIBLE);
		// The two detail lines put fixed Chinese labels in front of the forbidden time and the
		// car-type description.
		limitTimeView.setText("禁行时间：" + forbiddenInfo.forbiddenTime);
		limitDetailView.setText("车型限制：" + forbiddenInfo.carTypeDesc);
	}
	
	public void showLimitInfo(AMapNaviLimitInfo limitInfo){
		int iconID = 0;
		// Only limit types 81 and 82 map to drawables; other types leave iconID at 0.
		switch (limitInfo.type){
			case 81:
				iconID = R.drawable.default_path_map_roadfacility_81;
				break;
			case 82:
				iconID = R.drawable.default_path_map_roadfacility_82;
				break;
		}
		Bitmap bmp = BitmapFactory.decodeResource(ResourcesUtil.getResources(context), iconID);
		iconView.setImageBitmap(bmp);
		String limitTypeText = NaviLimitType.getLimitText(limitInfo.type);
		titleView.setText(limitTypeText);
		// Reads as "<road> has <type text>, cannot be avoided".
		descView.setText(limitInfo.currentRoadName + "有" + limitTypeText + ", 无法避开");
		detailLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}

/*
 * Builds the home page's top section as a vertical LinearLayout of advert images, which the caller
 * places through getContent. Each setData call clears the layout and adds one image per advert,
 * loaded through the application's image loader.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.object.HomeImgInfo;

import java.util.List;

/**
 * The home page's top section: one image per advert, in list order.
 */
public class HomeDetail_TopLayout {

	private LinearLayout content;
	private Context mContext;

	public HomeDetail_TopLayout(Context context, Activity activity, PullToRefreshScrollView scrollView) {
		this.mContext = context;
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Replaces the shown adverts.
	 */
	public void setData(List<HomeImgInfo> list) {
		content.removeAllViews();
		// A null list leaves the section empty, since the old images were already removed.
		if (list == null)
			return;
		for (HomeImgInfo info : list) {
			ImageView image = new ImageView(mContext);
			SampleApplicationLike.getImageLoader(mContext).displayImage(info.getAdvertImgUrl(), image, Options.getListOptions());
			content.addView(image);
		}
	}

	public LinearLayout getContent() {
		return content;
	}
}

package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qualeria.culturalJD.object.HomeImgInfo;

import java.util.List;

/**
 * The home page's horizontal advert strip; it keeps the adverts it is given.
 */
public class HomeDetail_HorizontalListView {

	private List<HomeImgInfo> mList;

	public HomeDetail_HorizontalListView(Context context, Activity activity, PullToRefreshScrollView scrollView) {
	}

	public void setData(List<HomeImgInfo> list) {
		mList = list;
	}
}

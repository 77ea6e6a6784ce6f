/*
 * Builds the home page content section as a vertical LinearLayout of images, which the home screen
 * places through getContent. setData clears the layout, then adds one image per advert and then
 * one per recommended item. Each image is loaded through the application's image loader with the
 * list options. The show and hide methods toggle the whole section.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.object.HomeDetail_ContentInfor;
import com.qualeria.culturalJD.object.HomeImgInfo;

import java.util.List;

/**
 * The home page's content section: the "guess you like" adverts, then the recommended items.
 */
public class HomeDetail_Content {

	private LinearLayout content;
	private Context mContext;

	public HomeDetail_Content(Context context, Activity activity) {
		this.mContext = context;
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Replaces the section with one image per advert and per recommended item.
	 */
	public void setData(List<HomeImgInfo> guessList, List<HomeDetail_ContentInfor> list) {
		// Clearing first makes each call a full replacement, so repeated refreshes don't stack
		// images.
		content.removeAllViews();
		// A null list is skipped, so either part may be missing.
		if (guessList != null) {
			for (HomeImgInfo info : guessList) {
				addImage(info.getAdvertImgUrl());
			}
		}
		if (list != null) {
			for (HomeDetail_ContentInfor info : list) {
				addImage(info.getAdvertUrl());
			}
		}
	}

	private void addImage(String url) {
		ImageView image = new ImageView(mContext);
		SampleApplicationLike.getImageLoader(mContext).displayImage(url, image, Options.getListOptions());
		content.addView(image);
	}

	public void setHeaderVisible() {
		content.setVisibility(View.VISIBLE);
	}

	public void setHeaderGone() {
		content.setVisibility(View.GONE);
	}

	public LinearLayout getContent() {
		return content;
	}
}

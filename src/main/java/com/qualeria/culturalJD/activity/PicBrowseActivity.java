/*
 * Shows a grid of pictures whose addresses arrive in the launching Intent as the string array
 * "picArr", together with a "picIndex" string. Both are handed to PicAdapter. The window is marked
 * secure before any content is set. initHeader must run before loadPictures, because it finds the
 * grid that loadPictures attaches the adapter to.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

import app.adapter.PicAdapter;

public class PicBrowseActivity extends Activity implements View.OnClickListener {
	private GridView gridView;

	private String[] picArr;
	private String picIndex;

	private PicAdapter picAdapter;




	private void loadPictures() {
		// Requires the Intent to carry extras: getExtras returns null when it has none, and both
		// lines call methods on it.
		picArr = getIntent().getExtras().getStringArray("picArr");
		picIndex = getIntent().getExtras().getString("picIndex");

		picAdapter = new PicAdapter(this, picArr, picIndex);
		gridView.setAdapter(picAdapter);
	}

	private void initHeader() {
		ITextView title = (ITextView) findViewById(R.id.header_title);
		title.setText(R.string.pic_browse_title);
		IImageView left = (IImageView) findViewById(R.id.header_left);
		// Context.getDrawable(int) is only available from API level 21.
		left.setImageDrawable(getDrawable(R.drawable.selector_navigation_bar_back));
		left.setOnClickListener(this);
		IImageView midRight = (IImageView) findViewById(R.id.header_mid_right);
		midRight.setBackgroundResource(R.drawable.selector_navigation_bar_search);
		// Both header buttons get a search background but stay hidden on this screen.
		midRight.setVisibility(View.GONE);
		IImageView right = (IImageView) findViewById(R.id.header_right);
		right.setBackgroundResource(R.drawable.selector_navigation_bar_search);
		right.setVisibility(View.GONE);

		// Found here rather than in loadPictures, which depends on it already being set.
		gridView = (GridView) findViewById(R.id.pic_gridview);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left) {
			this.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE stops screenshots and display on non-secure screens for this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.pic_browse_layout);
		// The header and grid views must be found before loadPictures sets the adapter.
		initHeader();
		loadPictures();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

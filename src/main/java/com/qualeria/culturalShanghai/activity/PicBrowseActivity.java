/*
 * Shows the pictures handed over by the starting intent in a grid. onCreate sets up the header
 * first and then the data. The header shows only a back button, which acts like the system back
 * key. initData reads the picture array and the selected index from the extras and gives both to
 * PicBrowseAdapter, which fills the grid.
 */
package com.qualeria.culturalShanghai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.adapter.PicBrowseAdapter;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

public class PicBrowseActivity extends Activity implements View.OnClickListener {
	
	private PicBrowseAdapter browseAdapter;
	private GridView picGv;
	private String[] picArr;
	private String picIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_browse_layout);
		
		initView();
		initData();
	}
	
	private void initView() {
		ITextView headerTitle = (ITextView) findViewById(R.id.header_title);
		headerTitle.setText(R.string.pic_browse_title);
		IImageView backView = (IImageView) findViewById(R.id.header_left);
		backView.setBackgroundResource(R.drawable.selector_navigation_bar_back);
		backView.setOnClickListener(this);
		// Both right-hand header buttons get a background but stay hidden, which leaves back as
		// the only header action.
		IImageView searchView = (IImageView) findViewById(R.id.header_mid_right);
		searchView.setBackgroundResource(R.drawable.selector_navigation_bar_search);
		searchView.setVisibility(View.GONE);
		IImageView filterView = (IImageView) findViewById(R.id.header_right);
		filterView.setBackgroundResource(R.drawable.selector_navigation_bar_search);
		filterView.setVisibility(View.GONE);
		picGv = (GridView) findViewById(R.id.pic_gridview);
	}
	
	private void initData() {
		// The starting intent must carry extras with a "picArr" string array and a "picIndex"
		// string. picIndex stays a string and is passed to the adapter as it is.
		picArr = getIntent().getExtras().getStringArray("picArr");
		picIndex = getIntent().getExtras().getString("picIndex");
		browseAdapter = new PicBrowseAdapter(this, picArr, picIndex);
		picGv.setAdapter(browseAdapter);
	}
	
	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			onBackPressed();
			break;
			
		default:
			break;
		}
	}
	
}

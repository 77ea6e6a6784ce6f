/*
 * Crowd-funding search screen that sets its layout and stores the keyword from the "KeyWord"
 * intent extra, read before super.onCreate runs, for getKeyWord to return.
 */
package com.qualeria.culturalJD.activity.crowdFunding;

import android.os.Bundle;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.basic.activity.IBaseActivity;

public class IActivitySearch extends IBaseActivity {
	private String keyWord;// 关键字
	@Override
	protected void initContentView() {
 		setContentView(R.layout.activity_search_crowd);
 		initViews();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		keyWord = bundle.getString("KeyWord");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void refreshData() {
		
	}

	protected void initViews () {
		
	}
	
	public String getKeyWord() {
		return keyWord;
	}
}

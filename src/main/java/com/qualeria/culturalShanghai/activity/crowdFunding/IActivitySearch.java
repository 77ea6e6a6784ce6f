/*
 * Base search screen. onCreate reads the "KeyWord" extra into mKey before calling super.onCreate,
 * and initView inflates the layout and then calls initContent, which is empty here and which
 * subclasses override to add their content; getKey exposes the keyword.
 */
package com.qualeria.culturalShanghai.activity.crowdFunding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.basic.activity.IBaseActivity;

public class IActivitySearch extends IBaseActivity
{
	private String mKey;

	@Override protected void initView()
	{
		setContentView(R.layout.activity_search_crowd);
		initContent();
	}

	protected void initContent()
	{

	}

	/**
	 * Switches to the empty-result state by showing the null text view and hiding the fragment
	 * area.
	 */
	public void showNOContentView()
	{
		findViewById(R.id.null_tv).setVisibility(View.VISIBLE);
		findViewById(R.id.fragment).setVisibility(View.GONE);
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		Intent i = getIntent();
		mKey = i.getExtras().getString("KeyWord");
		super.onCreate(savedInstanceState);
	}

	@Override public void refreshView()
	{

	}

	public String getKey()
	{
		return mKey;
	}

	public void setKey(String key)
	{
		this.mKey = key;
	}
}

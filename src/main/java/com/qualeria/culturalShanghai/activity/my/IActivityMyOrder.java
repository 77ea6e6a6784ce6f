/*
 * Order-list screen that turns users away before showing anything. On creation it closes with a
 * toast for an account whose disable status is 2. It also closes for a logged-out user and starts
 * UserDialogActivity with DialogType 32. initView sets the layout and copies the boolean "status"
 * intent extra into a flag, which callers read and change through a getter and setter.
 */
package com.qualeria.culturalShanghai.activity.my;

import android.content.Intent;
import android.os.Bundle;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.activity.UserDialogActivity;
import com.qualeria.culturalShanghai.basic.activity.IBaseActivity;
import com.qualeria.culturalShanghai.view.FastBlur;

public class IActivityMyOrder extends IBaseActivity
{
	/**
	 * Mirrors the "status" extra read in initView; false when the extra is absent.
	 */
	private boolean isGoCrowdFunding = false;

	@Override
	public void refreshView()
	{

	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//判断用户是否被冻结
		if(MyApplication.MyloginUserInfor.getUserIsDisable() == 2){
			ToastUtil.showToast("你的账号已经冻结");
			finish();
		}
		// finish() does not end onCreate, so this check still runs after the disabled-account
		// branch above.
		if(!MyApplication.UserIsLogin){
			// finish() only marks the activity for closing; the calls below still run and start
			// the dialog activity.
			finish();
			FastBlur.getScreen(this);
			Intent intent = new Intent(this, UserDialogActivity.class);
			intent.putExtra("DialogType", 32);
			startActivity(intent);
		}
	}

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_my_order);
		isGoCrowdFunding = getIntent().getBooleanExtra("status", false);
	}

	public boolean isGoCrowdFunding()
	{
		return isGoCrowdFunding;
	}

	public void setGoCrowdFunding(boolean goCrowdFunding)
	{
		isGoCrowdFunding = goCrowdFunding;
	}
}

/*
 * Hosts the order screen, which requires login, and reads the "status" intent extra into
 * historyFlag. OrderFragment reads that flag through the getter and clears it through the setter.
 * In onCreate, after the base setup, a user whose disable field is "2" gets a frozen-account toast
 * and the screen closes. Otherwise a logged-out user has the screen closed and the login screen
 * opened.
 */
package com.qualeria.culturalJD.activity.my;

import android.content.Intent;
import android.os.Bundle;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.tortera.Entity.UserEntity;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.UserInfoStore;

import app.common.ToastUtils;

public class IActivityMyOrder extends IBaseActivity {
    private boolean historyFlag = false;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_order);
        // A missing "status" extra gives false. OrderFragment's onResume later reads this flag to
        // jump to the crowd tab.
        historyFlag = getIntent().getBooleanExtra("status", false);
    }

    @Override
    public void initListeners() {

    }

    public boolean getHistoryFlag() {
        return historyFlag;
    }

    public void setHistoryFlag(boolean historyFlag) {
        this.historyFlag = historyFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        UserEntity userEntity = UserInfoStore.getUser();
        // The null checks on the user and on its disable field stop the string comparison from
        // throwing when either is absent.
        if (userEntity != null && userEntity.getUserIsDisable() != null && userEntity.getUserIsDisable().equals("2")) {
            ToastUtils.showMessage("你的账号已经冻结");
            finish();
        } else {
            if (!UserInfoStore.isLoggedIn()) {
                // The screen is closed first, but this method keeps running, so the screen capture
                // and the login start below still happen.
                finish();
                FastBlurHelper.captureScreen(this);
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

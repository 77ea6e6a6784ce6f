/*
 * Base fragment that drives a shared loading and retry panel through EmptyViewHelper, so
 * subclasses switch panel states by calling its show and hide methods. initLoading must run on the
 * inflated view before any of those methods, because each of them uses the helper it creates; the
 * panel's retry action then calls the overridable onRetry.
 */
package com.qualeria.culturalJD.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.luck.picture.lib.R;

import app.comment.EmptyViewHelper;

import com.tortera.Utils.StatusBarUtil;

/**
 * 带加载的Fragment基类
 */
public class ILoadingFragment extends IBaseFragment {

    private RelativeLayout loadingLayout;
    private EmptyViewHelper loadingHelper;
    private String emptyText;

    /**
     * 显示空白
     */
    protected void showEmpty() {
        // emptyText is filled in onCreate, so a call made before that passes null.
        showMessage(emptyText);
    }

    /**
     * 应用状态栏高度
     */
    protected void applyStatusBarPadding(View view) {
        // Adds the status bar height to the existing top padding, e.g. 8 px plus a 24 px bar gives
        // 32 px; calling it twice adds the height twice.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        // apply to the status bar
        view.setPadding( view.getPaddingLeft(),
                         view.getPaddingTop() + statusBarHeight,
                         view.getPaddingRight(),
                         view.getPaddingBottom());
    }

    protected void initLoading(View view) {
        loadingLayout= (RelativeLayout) view.findViewById(R.id.loading);
        loadingHelper= new EmptyViewHelper(loadingLayout);
        loadingHelper.setRetryListener(new EmptyViewHelper.OnRetryListener() {
            @Override
            public void onRetry() {
                // Calls through the outer instance, so a subclass override of onRetry handles the
                // retry.
                ILoadingFragment.this.onRetry();
            }
        });
    }

    /**
     * 重试
     */
    protected void onRetry() {
        showLoading();
    }

    /**
     * 显示错误
     */
    protected void showError(String error){
        loadingHelper.showMessage(error);
    }

    protected void showContent() {
        loadingHelper.showNoNetwork();
    }

    protected void showProgress() {
        loadingHelper.showNoContent();
    }

    protected void showLoading() {
        loadingHelper.showRetry();
    }

    /**
     * 显示空白或者友好提示
     */
    protected void showMessage(String text) {
        loadingHelper.showEmpty(text);
    }

    /**
     * 隐藏结果视图
     */
    protected void hideLoading() {
        loadingHelper.hide();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyText = getActivity().getString(cn.galreren.culture.jiading.R.string.order_empty);
    }
}

/*
 * Adds a loading, empty and no-connection overlay, drawn by LoadingHandler on the R.id.loading
 * layout, to the base screen. onCreate looks up that layout after the base init hooks have run,
 * builds the handler, routes its refresh to onReloadData and calls onReloadData once. onReloadData
 * starts the loading state and calls the reload hook, which subclasses fill in.
 */
package com.qualeria.culturalJD.basic.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.qualeria.culturalJD.handler.LoadingHandler;

import cn.galreren.culture.jiading.R;

public abstract class ILoadingActivity extends IBaseActivity {
    private RelativeLayout loadingLayout;
    private LoadingHandler mLoadingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The lookup finds the layout only if an init hook has set the content view by now.
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);

        mLoadingHandler = new LoadingHandler(loadingLayout);
        mLoadingHandler.setOnRefreshListenter(new LoadingHandler.RefreshListenter() {
            @Override
            public void onLoadingRefresh() {
                onReloadData();
            }
        });
        onReloadData();
    }

    protected void showErrorText(String text) {
        mLoadingHandler.showErrorText(text);
    }

    /**
     * The overlay's refresh action calls this as well, so every retry shows the loading state
     * again before reload runs.
     */
    protected void onReloadData() {
        startLoading();
        reload();
    }

    protected void reload() {
    }

    protected void showNoContentView() {
        mLoadingHandler.isNotContent();
    }

    protected void showNoConn() {
        mLoadingHandler.isNotNetConnection();
    }

    protected void showErrorView() {
        showNoConn();
    }

    protected void startLoading() {
        mLoadingHandler.startLoading();
    }

    protected void stopLoading() {
        mLoadingHandler.stopLoading();
    }

    protected void hideLoadingView() {
        stopLoading();
    }
}

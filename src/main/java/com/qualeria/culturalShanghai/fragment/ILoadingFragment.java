/*
 * Gives list fragments a shared loading, empty and error overlay by wrapping a LoadingHandler
 * around the layout's loading view. Subclasses call initLoadingHandler from onCreateView before
 * any show, start or stop call. They override onReloadData, calling super to show the spinner, to
 * request their data. The handler's retry action calls onReloadData too.
 */
package com.qualeria.culturalShanghai.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.handler.LoadingHandler;

public class ILoadingFragment extends IBaseFragment {
    private LoadingHandler mLoadingHandler;

    private String mEmptyMsg;

    private RelativeLayout loadingLayout;

    protected void initLoadingHandler(View view) {
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);
        mLoadingHandler = new LoadingHandler(loadingLayout);
        mLoadingHandler.setOnRefreshListenter(new LoadingHandler.RefreshListenter() {

            @Override
            public void onLoadingRefresh() {
                onReloadData();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default text for showDefaultEmptyView, read once when the fragment is created.
        mEmptyMsg = getActivity().getString(R.string.order_empty);
    }

    protected void showErrorText(String text) {
        mLoadingHandler.showErrorText(text);
    }

    protected void onReloadData() {
        startLoading();
    }

    protected void showNoContentView() {
        mLoadingHandler.isNotContent();
    }

    protected void showDefaultEmptyView() {
        showNoContentView(mEmptyMsg);
    }

    protected void showNoContentView(String msg) {
        mLoadingHandler.isNotContent(msg);
    }

    protected void showNoConn() {
        mLoadingHandler.isNotNetConnection();
    }

    protected void startLoading() {
        mLoadingHandler.startLoading();
    }

    protected void stopLoading() {
        mLoadingHandler.stopLoading();
    }
}

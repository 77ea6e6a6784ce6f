/*
 * Gives the inherited EmptyViewHelper overlay the method names its screens call; every method here
 * forwards to a single inherited one, and only the refresh listener is adapted.
 */
package com.qualeria.culturalJD.handler;

import android.widget.RelativeLayout;

import app.comment.EmptyViewHelper;

/**
 * The loading, empty and no-network overlay of a screen, under the names its screens call.
 */
public class LoadingHandler extends EmptyViewHelper {

    public interface RefreshListenter {
        void onLoadingRefresh();
    }

    public LoadingHandler(RelativeLayout view) {
        super(view);
    }

    /**
     * A null listener clears the retry listener instead of wrapping null, so a retry never calls
     * through a null reference.
     */
    public void setOnRefreshListenter(final RefreshListenter listener) {
        setRetryListener(listener == null ? null : new OnRetryListener() {
            @Override
            public void onRetry() {
                listener.onLoadingRefresh();
            }
        });
    }

    public void startLoading() {
        showRetry();
    }

    public void stopLoading() {
        hide();
    }

    public void isNotContent() {
        showNoContent();
    }

    public void isNotContent(String text) {
        showEmpty(text);
    }

    public void isNotNetConnection() {
        showNoNetwork();
    }

    public void showErrorText(String text) {
        showMessage(text);
    }
}

/*
 * Declares a plain ListView with four callback interfaces, two for refreshing and two for loading
 * more; the view itself never calls any of them.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that refreshes and loads more; the story screens implement its listeners.
 */
public class AutoListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public AutoListView(Context context) {
        super(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

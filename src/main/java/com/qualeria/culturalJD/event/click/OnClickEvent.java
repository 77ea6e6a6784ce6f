/*
 * Works as a View click listener that runs an optional chain of filters, then hands the click and
 * a filter code to an OnViewClickEventListener. Subclasses change how the click is delivered by
 * overriding transformClick.
 */
package com.qualeria.culturalJD.event.click;

import android.view.View;

import com.qualeria.culturalJD.event.filter.IFilter;

/**
 * Description:点击事件封装方法</br>
 */
public class OnClickEvent implements View.OnClickListener {
    
    private String mId;
    private IFilter[] mFilters;
    private OnViewClickEventListener mClickListener;
    /**
     * Holds the code from the last filter run. It is not reset per click, so with no filters set
     * it keeps its earlier value, which starts at 0.
     */
    private int mFilterCode =0;

    public OnClickEvent(String id, OnViewClickEventListener listener) {
        this.mId = id;
        this.mClickListener = listener;
    }

    public OnClickEvent(OnViewClickEventListener listener) {
        this(null, listener);
    }

    @Override
    public final void onClick(View v) {
        // With no listener the click is dropped and no filter runs.
        if (getClickListener() == null) {
            return;
        }
        if (mFilters != null && mFilters.length > 0) {
            int len = mFilters.length;
            for (int i=0; i < len; i++) {
                // Filters run in order and the first non-zero code stops the chain, e.g. codes 0,
                // 3, 5 give 3 and the third filter never runs.
                if ((mFilterCode = mFilters[i].filter()) != 0) {
                    break;
                }
            }
        }
        transformClick(v, mFilterCode);
    }
    
    protected void transformClick(View v, int filterCode) {
        getClickListener().onClick(v, filterCode);
    }
    
    
    public void setFilters(IFilter[] filters) {
        this.mFilters = filters;
    }

    protected String getId() {
        return mId;
    }

    protected OnViewClickEventListener getClickListener() {
        return mClickListener;
    }

}

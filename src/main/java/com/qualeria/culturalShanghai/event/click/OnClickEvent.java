/*
 * Runs an optional chain of IFilter checks on each click and then hands the view and the resulting
 * code to an OnViewClickEventListener. onClick is final and does the filtering. transformClick is
 * the hook that subclasses override to decide whether the listener is called. Filters are supplied
 * after construction through setFilters.
 */
package com.qualeria.culturalShanghai.event.click;

import android.view.View;

import com.qualeria.culturalShanghai.event.filter.IFilter;

public class OnClickEvent implements View.OnClickListener {
    /**
     * Holds the code from the latest filter run; 0 means the check passed.
     */
    private int mFilterCode = 0;

    private String mId;

    private OnViewClickEventListener mClickListener;

    private IFilter[] mFilters;

    /**
     * 实际应用的时候，都是需要设置点击事件过滤的<br />
     * {@link #setFilters(IFilter[])}
     * 
     * @param id
     * @param listener
     */
    public OnClickEvent(String id, OnViewClickEventListener listener) {
        this.mId = id;
        this.mClickListener = listener;
    }

    /**
     * 如非必需，請使用{{@link #OnClickEvent(String, OnViewClickEventListener)}}
     * <br />
     * {@link OnClickEvent#OnClickEvent(String, OnViewClickEventListener)}
     * {@link OnFilterClickEvent#OnFilterClickEvent(OnViewClickEventListener)}
     * {@link OnLoginFilterClickEvent#OnLoginFilterClickEvent(OnViewClickEventListener)}
     * 
     * @param listener
     */
    public OnClickEvent(OnViewClickEventListener listener) {
        this(null, listener);
    }

    @Override
    public final void onClick(View v) {
        // Without a listener nothing runs, not even the filters.
        if (getClickListener() != null) {

            if (mFilters != null && mFilters.length > 0) {
                // Filters run in array order, and the first nonzero code stops the loop; with
                // filters returning 0, 5 and 7, the second sets the code to 5 and the third never
                // runs.
                for (IFilter filter : mFilters) {
                    this.mFilterCode = filter.filter();
                    if (this.mFilterCode != 0) {
                        break;
                    }
                }
            }

            transformClick(v, this.mFilterCode);
        }
    }

    /**
     * Here every code, zero or not, is passed on to the listener.
     */
    protected void transformClick(View v, int filterCode) {
        getClickListener().onClick(v, filterCode);
    }

    /**
     * 如非必需，請使用{{@link #OnClickEvent(String, OnViewClickEventListener)}}
     * <br />
     * {@link OnClickEvent#OnClickEvent(String, OnViewClickEventListener)}
     * {@link OnFilterClickEvent#OnFilterClickEvent(OnViewClickEventListener)}
     * {@link OnLoginFilterClickEvent#OnLoginFilterClickEvent(OnViewClickEventListener)}
     * 
     * @param filters
     */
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

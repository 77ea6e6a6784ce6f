package com.qualeria.culturalShanghai.event.click;

import android.view.View;

/**
 * Drops clicks whose filter code is non-zero, so the listener only ever receives code 0.
 */
public class OnFilterClickEvent extends OnClickEvent {

    /**
     * 实际应用的时候，都是需要设置点击事件过滤的<br />
     * {@link #setFilters(IFilter[])}
     * 
     * @param id
     * @param listener
     */
    public OnFilterClickEvent(String id, OnViewClickEventListener listener) {
        super(id, listener);
    }

    /**
     * 如非必需，請使用{{@link #OnFilterClickEvent(String, OnViewClickEventListener)}}
     * <br />
     * {@link OnFilterClickEvent#OnFilterClickEvent(String,
     * OnViewClickEventListener)}
     * 
     * @param listener
     */
    public OnFilterClickEvent(OnViewClickEventListener listener) {
        this(null, listener);
    }

    @Override
    protected void transformClick(View v, int filterCode) {
        // 仅在通过过滤（返回 0）时才分发点击
        if (filterCode == 0) {
            super.transformClick(v, filterCode);
        }
    }
}

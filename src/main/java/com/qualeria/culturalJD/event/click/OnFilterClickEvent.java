/*
 * Narrows OnClickEvent so the listener is called only when the filter code is 0. Any non-zero code
 * drops the click silently.
 */
package com.qualeria.culturalJD.event.click;

import android.view.View;

/**
 * Description:过滤器事件</br>
 * 
 */
public class OnFilterClickEvent extends OnClickEvent {

    public OnFilterClickEvent(String id, OnViewClickEventListener listener) {
        super(id, listener);
    }
    
    public OnFilterClickEvent(OnViewClickEventListener listener) {
        this(null, listener);
    }

    @Override
    protected void transformClick(View v, int filterCode) {
        if (filterCode == 0) {
            super.transformClick(v, filterCode);
        }
    }
    
}

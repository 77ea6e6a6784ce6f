/*
 * Gives the same filter-gated click as its parent. Login checks come only from filters passed
 * through setFilters.
 */
package com.qualeria.culturalJD.event.click;

/**
 * Description:登录过滤事件封装</br>
 */
public class OnLoginFilterClickEvent extends OnFilterClickEvent {

    public OnLoginFilterClickEvent(String id, OnViewClickEventListener listener) {
        super(id,listener);
    }
    
    public OnLoginFilterClickEvent(OnViewClickEventListener listener) {
        super(listener);
    }

    
}

/*
 * Adds only constructors to OnFilterClickEvent, so clicks reach the listener just when the filter
 * code is 0.
 */
package com.qualeria.culturalShanghai.event.click;

public class OnLoginFilterClickEvent extends OnFilterClickEvent {

    public OnLoginFilterClickEvent(String id,
            OnViewClickEventListener listener) {
        super(id, listener);
    }

    public OnLoginFilterClickEvent(OnViewClickEventListener listener) {
        super(listener);
    }

}

package com.qualeria.culturalJD.object;

import java.util.List;

/**
 * The recent search keywords, stored as {"list":[...]} (AppPreferences.saveHistory).
 */
public class EventAddShareHistory {

    private List list;

    public EventAddShareHistory(List list) {
        this.list = list;
    }
}

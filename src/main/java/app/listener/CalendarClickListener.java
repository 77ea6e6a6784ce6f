package app.listener;

import android.widget.BaseAdapter;

/**
 * A tap on an item of a calendar day: the day's row and the item's place in that day's list.
 */
public interface CalendarClickListener {
    void onItemClick(BaseAdapter adapter, int groupPosition, int childPosition);
}

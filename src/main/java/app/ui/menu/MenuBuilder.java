package app.ui.menu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * app.ui.menu
 * 菜单构建器
 */

public class MenuBuilder {
    private Context context;

    /**
     * The order of addItem calls is the menu order. Null and duplicate items are accepted.
     */
    private List<MenuItem> items;

    private int selectedIndex;

    public MenuBuilder(android.content.Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }

    /**
     * Not checked against the number of items.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public android.content.Context getContext() {
        return context;
    }

    /**
     * Returns the live list, so changes made by the caller affect this builder.
     */
    public List<MenuItem> getItems() {
        return items;
    }
}

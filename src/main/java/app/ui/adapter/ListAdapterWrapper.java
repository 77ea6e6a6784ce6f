package app.ui.adapter;

import java.util.List;

import app.adapter3.ItemProvider;

/**
 * app.ui.adapter
 * 列表适配器包装类
 */
public class ListAdapterWrapper implements ItemProvider {

    private List items;

    /**
     * items must be non-null, because getCount reads it directly.
     */
    public ListAdapterWrapper(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give an empty string rather than null or an exception.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return "";
    }

}

/*
 * A list adapter over label/value items. Each row is a horizontal LinearLayout with two TextViews:
 * the first shows the label and the second the value. Rows the list hands back are reused, so only
 * their texts change. A null list is shown as empty.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of an order's details: a label and its value on one line.
 */
public class NetworkConfig extends BaseAdapter {

    /** One row: label and value. */
    public static class Item {
        final String label;
        final String value;

        public Item(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    private final Context context;
    private final List<Item> items;

    public NetworkConfig(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks this adapter for an item or a
        // view.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is one this method built earlier, so the cast holds and both child
        // TextViews already exist.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // This is 8 dp in pixels. At density 2, pad is 16, which gives 16 px left and right
            // and 8 px top and bottom.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        }
        // Texts are set on every call, including for reused rows, so a recycled row never keeps an
        // old item's text.
        Item item = items.get(position);
        ((TextView) row.getChildAt(0)).setText(item.label);
        ((TextView) row.getChildAt(1)).setText(item.value);
        return row;
    }
}

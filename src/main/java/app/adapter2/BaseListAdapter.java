/*
 * Adapts a List to Android list widgets: the count and items come straight from the list, and each
 * row view comes from ViewHolder.get with the fixed layout id before being handed to the
 * subclass's bindView with the item at that position. Subclasses supply only bindView. The list is
 * held by reference, so later changes to it show once notifyDataSetChanged is called.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualeria.culturalJD.image.ViewHolder;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    protected final int layoutId;
    protected Context context;
    protected List items;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = createViewHolder(position, convertView, parent);
        bindView(holder, getItem(position));
        return holder.getConvertView();
    }

    private ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutId, position);
    }

    public abstract void bindView(ViewHolder holder, Object obj);

}

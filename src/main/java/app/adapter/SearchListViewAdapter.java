/*
 * Shows a plain list of text rows, one per SearchListViewInfo, each displaying the item's address
 * string in a single TextView. Rows are recycled through a view holder kept in the row's tag, so
 * each call only sets the text.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.object.SearchListViewInfo;

import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {

    private Context context;
    private List list;

    public SearchListViewAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchListViewHolder holder = null;
        if (convertView == null) {
            holder = new SearchListViewHolder();
            convertView = View.inflate(context, R.layout.searchlistview_item, null);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (SearchListViewHolder) convertView.getTag();
        }

        // Every element must be a SearchListViewInfo; the text is reset for each position, so a
        // recycled row never keeps an old address.
        SearchListViewInfo s = (SearchListViewInfo) list.get(position);
        holder.addressText.setText(s.getAddress_Str());
        return convertView;
    }

    class SearchListViewHolder {
        private TextView addressText;
    }

}

/*
 * Left column of a two-pane tab picker. The tab at index select is drawn with a white background
 * and green text, and the rest are drawn in gray. Clicking a tab that has sub-tab data makes it
 * selected, redraws this list and installs a new StorySubTabAdapter for that tab on the right-hand
 * ListView given at construction. The filter callback is handed over at click time, so
 * setFilterCallback should run before the first click.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.callback.DistrictFilterCallback;
import com.qualeria.culturalJD.object.StoryTabBean;
import com.qualeria.culturalJD.widget.CommonGridView;

import java.util.List;

public class StoryTabAdapter extends BaseAdapter {

    private Context mContext;
    private List<StoryTabBean> list;
    private ListView listViewR;
    private DistrictFilterCallback mFilterCallback;
    /**
     * Index into list of the highlighted tab. getView reads list.get(select), so it must stay
     * below the list size.
     */
    private int select = 0;

    public StoryTabAdapter(Context context, List<StoryTabBean> datas, ListView listViewR, int select) {
        this.mContext = context;
        this.list = datas;
        this.listViewR = listViewR;
        this.select = select;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Resets select to 0 when the old index no longer fits. For example, select 5 with three new
     * tabs becomes 0. An empty list also gives 0, and getView is not called because the count is
     * 0.
     */
    public void setData(List<StoryTabBean> datas) {
        list = datas;
        if (select >= list.size()) {
            select = 0;
        }
        notifyDataSetChanged();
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
    public View getView(final int index, View convertView, ViewGroup parent) {
        final StoryTabBean tabBean = list.get(index);

        ViewHodler hodler = null;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = View.inflate(mContext, R.layout.story_select_tab_layout, null);
            hodler.tabNameTv = (TextView) convertView.findViewById(R.id.story_tab_tv);
            hodler.tabGv = (CommonGridView) convertView.findViewById(R.id.story_gridview);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        // The name is set on every bind, so a recycled row never keeps another tab's text.
        hodler.tabNameTv.setVisibility(View.VISIBLE);
        hodler.tabNameTv.setText(tabBean.getOneTag());
        // Highlighting compares tag names, not indexes, so every row whose name matches the
        // selected tab's name is highlighted.
        if (tabBean.getOneTag().equals(list.get(select).getOneTag())) {// 点击时变色
            hodler.tabNameTv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            hodler.tabNameTv.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            hodler.tabNameTv.setTextColor(mContext.getResources().getColor(
                    R.color.c_57515c));
            hodler.tabNameTv.setBackgroundColor(mContext.getResources().getColor(
                    R.color.c_e8e7ea));
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tabs with null sub-tab data ignore clicks completely: the highlight stays where
                // it was and the right pane is unchanged.
                if (tabBean.getDatas() != null) {
                    select = index;
                    notifyDataSetChanged();
                    // A new sub adapter is created on each click. It gets this tab's index as its
                    // parent position and the callback value at this moment.
                    StorySubTabAdapter adapter = new StorySubTabAdapter(mContext, tabBean.getDatas(), index, mFilterCallback);
                    listViewR.setAdapter(adapter);
                    // Called right after setAdapter, so the right pane draws the new sub-tab list
                    // at once.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    private class ViewHodler {
        private TextView tabNameTv;
        private CommonGridView tabGv;
    }

    public void setFilterCallback(DistrictFilterCallback mFilterCallback) {
        this.mFilterCallback = mFilterCallback;
    }
}

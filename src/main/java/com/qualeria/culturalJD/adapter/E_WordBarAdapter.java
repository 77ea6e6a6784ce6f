/*
 * Shows an accordion list of activity bars, where each row has a title, an HTML-derived memo body
 * and a drop arrow. Whether a row is expanded is kept in selectorMap, keyed by activity id, and
 * lastId holds the id most recently opened. The first non-empty list given to setList opens its
 * first row. A tap on the bar always opens that row, and a tap on the arrow button toggles it.
 * selectorItem collapses the previous row, sets the new state, and calls the fragment's
 * setVideoData only when a different activity is chosen.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.Util.DeleHtmlUtil;
import com.qualeria.culturalJD.fragment.E_FamilyListFragment;
import com.qualeria.culturalJD.object.E_FamilyBarBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class E_WordBarAdapter extends BaseAdapter {
    //默认展开第0段
    private Map<String, Boolean> selectorMap = new HashMap<>();
    /**
     * An empty string means no row has been opened yet, and setList relies on this to auto-open a
     * row only once.
     */
    private String lastId = "";
    private Context mContext;
    private List<E_FamilyBarBean> mList;
    private E_FamilyListFragment mFragment;

    public E_WordBarAdapter(E_FamilyListFragment fragment, Context context, List<E_FamilyBarBean> list) {
        this.mFragment = fragment;
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Replaces the backing list. lastId is kept, so only the first non-empty list auto-expands its
     * first row. For example, a first call with 3 beans opens bean 0, and a later refresh leaves
     * the expansion state as it is.
     */
    public void setList(List<E_FamilyBarBean> list) {
        mList = list;
        if ("".equals(lastId) && mList.size() > 0) {
            Log.i("测试数据", "22222222");
            lastId = mList.get(0).getActivityId();
            selectorMap.put(lastId, true);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holders are cached in the view tag, so recycled rows skip the findViewById lookups.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_e_word_bar, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final E_FamilyBarBean bean = mList.get(position);
        holder.mTitle.setText(bean.getActivityName());
        // The memo first goes through DeleHtmlUtil.delHTMLTag, and the result is then parsed by
        // Html.fromHtml before it is displayed.
        holder.mContent.setText(Html.fromHtml(DeleHtmlUtil.delHTMLTag(bean.getActivityMemo())));
        // The null check comes first because unboxing a missing Boolean would throw
        // NullPointerException.
        if (selectorMap.get(bean.getActivityId()) != null && selectorMap.get(bean.getActivityId())) {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mImageButton.setImageResource(R.drawable.ic_drop_up);
            holder.mBarView.setBackgroundColor(mContext.getResources().getColor(R.color.citiao_color1));
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.top_background));
        } else {
            holder.mImageButton.setImageResource(R.drawable.ic_drop_down);
            holder.mContent.setVisibility(View.GONE);
            holder.mBarView.setBackgroundColor(mContext.getResources().getColor(R.color.white_color));
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.window_text_color));
        }

        // A tap on the bar always expands the row and never collapses it.
        holder.mBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorItem(bean, true);
            }
        });

        holder.mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the id has no entry, the row has never been opened, so it is opened.
                // Otherwise the stored state is inverted.
                if (selectorMap.get(bean.getActivityId()) != null) {
                    selectorItem(bean, !selectorMap.get(bean.getActivityId()));
                } else {
                    selectorItem(bean, true);
                }
            }
        });
        return convertView;
    }

    /**
     * The order of steps matters here. The old row is set to false first, and then the chosen row
     * gets isShow, so tapping the arrow on the open row A stores false for A twice and closes it.
     * Tapping the bar of row B while A is open stores false for A and true for B, calls
     * setVideoData(B) and makes B the new lastId.
     */
    private void selectorItem(E_FamilyBarBean bean, boolean isShow) {
        if (!"".equals(lastId)) {
            selectorMap.put(lastId, false);
        }
        selectorMap.put(bean.getActivityId(), isShow);
        // Compared before lastId is overwritten, so toggling the same row again does not reload
        // the fragment's video data.
        if (!lastId.equals(bean.getActivityId())) {
            mFragment.setVideoData(bean);
        }
        lastId = bean.getActivityId();
        notifyDataSetChanged();
    }

    /**
     * Caches the title, arrow button, memo text and clickable bar of one row.
     */
    class ViewHolder {
        private TextView mTitle;
        private ImageButton mImageButton;
        private TextView mContent;
        private RelativeLayout mBarView;

        public ViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.item_e_title);
            mImageButton = (ImageButton) view.findViewById(R.id.item_e_ib);
            mContent = (TextView) view.findViewById(R.id.item_e_content);
            mBarView = (RelativeLayout) view.findViewById(R.id.item_bar_view);
        }

    }
}

/*
 * Shows a list of tag strings, probably inside the PopupWindow passed in, and lets the user pick
 * one. Each row gets a fixed 40dp height. The row whose index equals selIndex uses the selected
 * background with white text, and every other row uses the unselected background with grey text. A
 * tap stores the index and text in the public selIndex and selText fields, redraws the rows and
 * dismisses the popup. The owner reads those two fields after the popup closes.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.tortera.Utils.DisplayUtil;

import java.util.List;

/**
 * 亲子管家二级标签
 */
public class E_FamilyTagListAdapter extends BaseAdapter {
    Context context;

    List<String> list;

    PopupWindow popWin;

    /**
     * Starts at 0, so the first tag is drawn as selected before the user has tapped anything.
     */
    public int selIndex = 0;

    /**
     * Stays null until a tag is actually tapped, even while index 0 is shown as selected.
     */
    public String selText = null;

    private TextView mTagTv;

    public E_FamilyTagListAdapter(Context context, List<String> list,
                                  PopupWindow popWin) {
        this.context = context;
        this.list = list;
        this.popWin = popWin;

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
        // convertView is ignored, so every call inflates a new row view.
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.item_ej_tag_gv, null);

        // The height is 40dp converted to pixels for the current screen density, for example 80px
        // at density 2.0.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context, 40));
        contentView.setLayoutParams(param);

        param = contentView.getLayoutParams();

        mTagTv = (TextView) contentView.findViewById(R.id.tag_tv);
        mTagTv.setText(list.get(position));

        // Only one row can match selIndex, so exactly one tag looks selected when the list is
        // non-empty.
        if (this.selIndex == position) {
            mTagTv.setBackgroundResource(R.drawable.setbar_bg_ej_tag_sel);
            mTagTv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            mTagTv.setBackgroundResource(R.drawable.setbar_bg_ej_tag_unsel);
            mTagTv.setTextColor(Color.parseColor("#666666"));
        }

        mTagTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured by the final parameter, so each row's listener stores its
                // own index.
                selIndex = position;
                selText = list.get(position);

                // The rows are redrawn first so the highlight moves to the tapped tag, then the
                // popup is closed.
                notifyDataSetChanged();
                popWin.dismiss();
            }
        });

        return contentView;
    }

}

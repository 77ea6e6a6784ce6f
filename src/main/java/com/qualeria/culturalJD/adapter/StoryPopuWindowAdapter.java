/*
 * Single-choice list of Wff_VenuePopuwindow entries. A selected entry shows green text and a check
 * icon. A click sets the select flag on the clicked entry and clears it on all others, directly in
 * the caller's list. It then reports the adapter and index to the DistrictFilterCallback. The
 * adapter does not refresh itself, so the callback must handle the redraw. setFilterCallback has
 * to be called before any row can be clicked, because the listener calls the callback without a
 * null check.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.callback.DistrictFilterCallback;
import com.qualeria.culturalJD.object.Wff_VenuePopuwindow;

import java.util.ArrayList;

public class StoryPopuWindowAdapter extends BaseAdapter {
    /**
     * This is the caller's own list, not a copy, so the selection flags set on click are visible
     * outside the adapter.
     */
    private ArrayList<Wff_VenuePopuwindow> list;
    private Context co;
    private DistrictFilterCallback mFilterCallback;

    public StoryPopuWindowAdapter(ArrayList<Wff_VenuePopuwindow> list,
                                  Context co) {
        this.list = list;
        this.co = co;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup viewGroup) {
        ViewHodler hodler = null;

        // Standard holder reuse: lookups happen only when inflating, and recycled views reuse the
        // holder stored in their tag.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = View.inflate(co, R.layout.story_popwindow_area, null);
            hodler.mName = (TextView) convertView.findViewById(R.id.venue_tv);
            hodler.seletcIv = (ImageView) convertView
                    .findViewById(R.id.select_iv);
            hodler.adapter_windows_ll = (RelativeLayout) convertView
                    .findViewById(R.id.adapter_windows_ll);

            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        hodler.mName.setText(list.get(index).getTagName());
        // Both branches set the color and the icon visibility, so a recycled row never keeps the
        // previous row's selected look.
        if (list.get(index).isSelect()) {
            hodler.mName.setTextColor(co.getResources().getColor(
                    R.color.green));
            hodler.seletcIv.setVisibility(View.VISIBLE);

        } else {
            hodler.mName.setTextColor(co.getResources().getColor(
                    R.color.c_57515c));
            hodler.seletcIv.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, replacing the recycled view's old one. The
        // final index therefore always matches the row now shown.
        hodler.adapter_windows_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only one entry stays selected. With four entries, tapping index 2 leaves the
                // flags as false, false, true, false.
                for (int i = 0; i < list.size(); i++) {
                    if (i == index) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                // No notifyDataSetChanged happens here. The new flags appear only after the
                // callback or the caller redraws the list.
                mFilterCallback.onFilter(StoryPopuWindowAdapter.this, index);
            }
        });

        return convertView;
    }

    private class ViewHodler {
        private TextView mName;
        private ImageView seletcIv;
        private RelativeLayout adapter_windows_ll;
    }

    public void setFilterCallback(DistrictFilterCallback mFilterCallback) {
        this.mFilterCallback = mFilterCallback;
    }
}

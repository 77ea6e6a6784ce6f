/*
 * Shows at most the first three string tags, each drawn as a CrowdFundingTagView. The background
 * is picked by position: green for the first tag, yellow for the second and blue for the third.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.view.CrowdFundingTagView;

public class CrowdFundingTagAdapter extends ArrayAdapter<String> {
    /**
     * Caps the count at three, so five tags give 3 and two tags give 2. Because of this cap,
     * getView never sees a position above 2.
     */
    @Override
    public int getCount() {
        if(super.getCount() <= 3){
            return super.getCount();
        }
        return 3;
    }

    public CrowdFundingTagAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * A recycled view is reused only if it already is a CrowdFundingTagView, because the cast
     * below requires that type. Each position sets its own colour, so a reused view never keeps
     * another tag's colour.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = new CrowdFundingTagView(getContext());
        }
        CrowdFundingTagView view = (CrowdFundingTagView)convertView;
        view.setText(getItem(position));
        if(position == 0){
            view.setBackGroundColor(getContext().getResources().getColor(R.color.half_green_tab));
        }else if(position == 1){
            view.setBackGroundColor(getContext().getResources().getColor(R.color.half_yellow_tab));
        }else if(position == 2){
            view.setBackGroundColor(getContext().getResources().getColor(R.color.half_blue_tab));
        }

        return convertView;
    }
}

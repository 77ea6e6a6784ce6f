/*
 * A vertical list of inflated info rows, each with an icon, a detail text and an optional arrow.
 */
package com.qualeria.culturalShanghai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;

/**
 * 通用的信息条目布局
 */
public class IBaseCommunityInfoListView extends LinearLayout {

    public IBaseCommunityInfoListView(Context context) {
        this(context, null);
    }

    public IBaseCommunityInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void addChild(int drawableId, String detail, OnClickListener listener) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_community_base_details, null);
        TextView mDetail = (TextView) view.findViewById(R.id.detail);
        ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
        ImageView mIcon = (ImageView) view.findViewById(R.id.icon);
        mIcon.setImageResource(drawableId);
        mDetail.setText(detail);
        addView(view);
        // With a listener, the arrow shows and the whole row is clickable. Without one, the arrow
        // is INVISIBLE, which still keeps its space so the text lines up across rows.
        if(listener != null){
            arrow.setVisibility(VISIBLE);
            view.setOnClickListener(listener);
        }else{
            arrow.setVisibility(INVISIBLE);
        }
    }
}

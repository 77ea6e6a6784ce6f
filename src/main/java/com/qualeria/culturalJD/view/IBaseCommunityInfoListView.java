/*
 * Vertical list of detail rows; addItem adds each row with an icon, a text and an optional click
 * action.
 */
package com.qualeria.culturalJD.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

public class IBaseCommunityInfoListView extends LinearLayout {
    public IBaseCommunityInfoListView(Context context) {
       this(context, null);
    }

    public IBaseCommunityInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

    }

    // 增加社团详情页面信息列表条目(有图标/文字)
    @SuppressLint("RestrictedApi")
    public void addItem(int iconResId, String detail, OnClickListener listener) {
        // Inflated with no parent, so the row's root layout attributes are dropped and addView
        // applies default params.
        View convertView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_community_base_details, null);
        TextView textView = (TextView) convertView.findViewById(R.id.detail);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        // Looked up by the icon id from the androidx.loader R class, so the row layout has to use
        // that id.
        ImageView icon = (ImageView) convertView.findViewById(androidx.loader.R.id.icon);

        icon.setImageResource(iconResId);
        textView.setText(detail);
        addView(convertView);

        // Clickable rows show the arrow; other rows make it INVISIBLE, which keeps its space so
        // the rows line up.
        if (listener != null) {
            arrow.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(listener);
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }
    }
}

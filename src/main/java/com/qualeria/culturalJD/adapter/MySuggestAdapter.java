/*
 * Lists submitted suggestions with their admin reply, reply time and a title that can be collapsed
 * and expanded. getView binds the texts and stores the full title in the title view's tag, then
 * setExpandState decides from that tag and the holder's isExpand flag what the title shows and
 * which of the expand and retract buttons is visible. The two shared click listeners find the
 * row's holder through the button's tag, set isExpand and run setExpandState again.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.object.SuggestionInfo;

public class MySuggestAdapter extends ArrayAdapter<SuggestionInfo> {
    private static final int MAX_LENGTH = 25;

    public MySuggestAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_my_suggest, null);
            holder = new ViewHolder();
            holder.mTitleView = (TextView) convertView.findViewById(R.id.title);
            holder.mReplyName = (TextView) convertView.findViewById(R.id.reply_name);
            holder.mReplyView = (TextView) convertView.findViewById(R.id.reply);
            holder.mTimeView = (TextView) convertView.findViewById(R.id.time);
            holder.mExpandBtn = (TextView) convertView.findViewById(R.id.click_expand);
            holder.mRetractBtn = (TextView) convertView.findViewById(R.id.click_retract);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //初始化数据
        holder.isExpand = false;
        SuggestionInfo info = getItem(position);
        holder.mReplyName.setText(info.getReplyAdmin() + "回复：");
        holder.mReplyView.setText(info.getReplyContent());
        holder.mTimeView.setText(info.getSuggestTime());
        String title = info.getSuggestTitle();
        // The full title is kept on the view so setExpandState can rebuild the text later without
        // access to the item.
        holder.mTitleView.setTag(title);
        //初始化展开与收起的按钮
        holder.mExpandBtn.setTag(holder);
        holder.mExpandBtn.setOnClickListener(mExpandClickListener);
        holder.mRetractBtn.setTag(holder);
        holder.mRetractBtn.setOnClickListener(mRetractClickListener);
        //设置展开与收起
        setExpandState(holder);
        return convertView;
    }

    private View.OnClickListener mRetractClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            holder.isExpand = false;
            setExpandState(holder);
        }
    };
    private View.OnClickListener mExpandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            holder.isExpand = true;
            setExpandState(holder);
        }
    };

    private void setExpandState(ViewHolder holder) {
        String title = (String) holder.mTitleView.getTag();
        // Titles longer than MAX_LENGTH are cut unless expanded: a 30-character title shows its
        // first 25 characters plus "..." with only the expand button visible.
        if (title.length() > MAX_LENGTH && !holder.isExpand) {
            String subTitle = title.substring(0, MAX_LENGTH) + "...";
            holder.mTitleView.setText(subTitle);
            holder.isExpand = false;
            holder.mExpandBtn.setVisibility(View.VISIBLE);
            holder.mRetractBtn.setVisibility(View.GONE);
        } else {
            holder.mTitleView.setText(title);
            // A title of 25 characters or fewer needs neither button; a longer, expanded title
            // shows in full with only the retract button.
            if (title.length() <= MAX_LENGTH) {
                holder.mExpandBtn.setVisibility(View.GONE);
                holder.mRetractBtn.setVisibility(View.GONE);
            } else {
                holder.mExpandBtn.setVisibility(View.GONE);
                holder.mRetractBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    class ViewHolder {
        private TextView mTitleView;
        private TextView mReplyName;
        private TextView mReplyView;
        private TextView mTimeView;
        private TextView mExpandBtn;
        private TextView mRetractBtn;
        private boolean isExpand = false;
    }
}

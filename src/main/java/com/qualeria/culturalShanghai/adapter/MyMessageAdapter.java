/*
 * Binds a list of messages to rows, each showing the message's type as its title and its content
 * as the body, and reuses rows through a holder stored in the view tag.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.object.MessageInfo;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
    private List<MessageInfo> list;
    private Context mContext;

    public MyMessageAdapter(Context context, List<MessageInfo> list){
        mContext = context;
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

    /**
     * Replaces the list without notifying the view. Callers must call notifyDataSetChanged for the
     * new list to be shown, and getCount reads the new list from then on.
     */
    public void setList(List<MessageInfo> list){
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Child views are looked up once per inflated row and cached in the holder.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.activity_my_message_item,null);
            mHolder = new ViewHolder();

            mHolder.mTitle = (TextView) convertView.findViewById(R.id.message_title);
            mHolder.mContent = (TextView) convertView.findViewById(R.id.message_content);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }

        MessageInfo info = list.get(position);

        mHolder.mTitle.setText(info.getMessageType());
        mHolder.mContent.setText(info.getMessageContent());

        return convertView;
    }

    class ViewHolder {
        private TextView mTitle;

        private TextView mContent;


    }
}

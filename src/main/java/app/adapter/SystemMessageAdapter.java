/*
 * Adapts a caller-supplied list of UserMessageEntity objects for a list view, keeping the list
 * reference rather than a copy of its contents. Count and items come straight from that list, and
 * item ids are simply positions. getView inflates a row once, caches its three text views in a
 * MessageViewHolder stored as the row's tag, and on every call fills the message type, content and
 * creation time.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.tortera.Entity.UserMessageEntity;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    private Context context;
    private List messages;

    public SystemMessageAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when the list's order or contents change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MessageViewHolder holder;
        if (view == null){
            view = View.inflate(context, R.layout.activity_my_sys_item, null);
            holder = new MessageViewHolder();
            holder.titleView = view.findViewById(R.id.message_title);
            holder.timeView = view.findViewById(R.id.msg_time_tv);
            holder.contentView = view.findViewById(R.id.message_content);
            view.setTag(holder);
        }
        else {
            holder = (MessageViewHolder) view.getTag();
        }

        UserMessageEntity message = (UserMessageEntity) messages.get(position);
        holder.titleView.setText(message.getMessageType());
        holder.contentView.setText(message.getMessageContent());
        holder.timeView.setText(message.getUserMessageCreateTime());

        return view;
    }

    class MessageViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView contentView;
    }
}

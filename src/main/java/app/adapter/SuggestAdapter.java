/*
 * Lists a user's messages together with their replies, cutting message text longer than 25
 * characters to its first 25 plus an ellipsis and offering expand and retract links. Each row's
 * full text is kept as the tag of its title view and its SuggestViewHolder as the tag of both
 * links, so the two shared click listeners can find the row state from the clicked view alone.
 * Both listeners and getView go through updateExpandState, which decides the displayed text and
 * which link is visible.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.tortera.Entity.UserMessageEntity;

public class SuggestAdapter extends ArrayAdapter{

    /**
     * One listener instance serves every row; it marks the row expanded and redraws it with the
     * full text.
     */
    private View.OnClickListener expandListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SuggestViewHolder holder = (SuggestViewHolder)v.getTag();
            holder.expanded = true;
            updateExpandState(holder);
        }
    };

    /**
     * Marks the row collapsed and redraws it, which restores the shortened text and the expand
     * link.
     */
    private View.OnClickListener retractListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SuggestViewHolder holder = (SuggestViewHolder)v.getTag();
            holder.expanded = false;
            updateExpandState(holder);
        }
    };

    public SuggestAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Reads the full text from the title tag and the holder's expanded flag; for a 30-character
     * message, collapsed shows 25 characters plus an ellipsis with only the expand link, expanded
     * shows all 30 with only the retract link, and a message of 25 or fewer characters always
     * shows in full with both links hidden.
     */
    private void updateExpandState(SuggestViewHolder holder){
        String content = (String)holder.titleView.getTag();
        final int maxlength = 25;

        if (content.length() > maxlength && !holder.expanded){
            content = content.substring(0, maxlength) + "...";
            holder.titleView.setText(content);
            holder.expanded = false;
            holder.expandView.setVisibility(View.VISIBLE);
            holder.retractView.setVisibility(View.GONE);
        }
        else {
            holder.titleView.setText(content);
            if (content.length() <= maxlength){
                holder.expandView.setVisibility(View.GONE);
                holder.retractView.setVisibility(View.GONE);
            }
            else {
                holder.expandView.setVisibility(View.GONE);
                holder.retractView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(getContext(), R.layout.item_my_suggest, null);
            holder = new SuggestViewHolder();
            holder.titleView = convertView.findViewById(R.id.title);
            holder.replyNameView = convertView.findViewById(R.id.reply_name);
            holder.replyView = convertView.findViewById(R.id.reply);
            holder.timeView = convertView.findViewById(R.id.time);
            holder.expandView = convertView.findViewById(R.id.click_expand);
            holder.retractView = convertView.findViewById(R.id.click_retract);
            convertView.setTag(holder);
        }
        else{
            holder = (SuggestViewHolder) convertView.getTag();
        }
        // Every bind starts collapsed, so a recycled row never carries over the expanded state of
        // the message it showed before, and an expansion is lost when its row scrolls away.
        holder.expanded = false;

        final UserMessageEntity message = (UserMessageEntity)getItem(position);

        holder.replyNameView.setText(message.getReplyUserName() + "回复：");
        holder.replyView.setText(message.getReplyContent());
        holder.timeView.setText(message.getReplyTime());

        String content = message.getMessageContent();

        // The title tag and the link tags must be set before updateExpandState below, which reads
        // them to render the row.
        holder.titleView.setTag(content);
        holder.expandView.setTag(holder);
        holder.expandView.setOnClickListener(expandListener);
        holder.retractView.setTag(holder);
        holder.retractView.setOnClickListener(retractListener);

        updateExpandState(holder);

        return convertView;
    }

    /**
     * Holds a row's views plus its expanded flag; it is both the convertView tag and the tag of
     * the two links.
     */
    class SuggestViewHolder{
        private TextView titleView;
        private TextView replyView;
        private TextView replyNameView;
        private TextView timeView;
        private TextView expandView;
        private TextView retractView;
        private boolean expanded = false;
    }
}

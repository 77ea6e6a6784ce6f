/*
 * Lists VoteInfo entries as cards with a title and a cover image, reusing row views through a
 * ViewHolder kept in the view tag. setList swaps the data and refreshes the list. Tapping a card's
 * layout starts VoteDetailActivity for that entry.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.activity.VoteDetailActivity;
import com.qualeria.culturalJD.object.VoteInfo;

import java.util.List;

public class MoreVoteListAdapter extends BaseAdapter {
    private Context mContext;
    private List<VoteInfo> list;

    public MoreVoteListAdapter(Context mContext, List<VoteInfo> list) {
        this.mContext = mContext;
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

    public void setList(List<VoteInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.adapter_vote_list, null);
            mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.vote_title);
            mViewHolder.mUrl = (ImageView) convertView.findViewById(R.id.vote_url);
            mViewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.vote_layout);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture it.
        final VoteInfo info = list.get(position);

        mViewHolder.mTitle.setText(info.getVoteTitel());

        // The cover is loaded on every bind from getVoteCoverImgUrl with the shared list options
        // from Options, so a recycled row's image view gets the current entry's URL.
        SampleApplicationLike.getInstance().getImageLoader().
                displayImage(info.getVoteCoverImgUrl(), mViewHolder.mUrl, Options.getListOptions());

        // The listener is reattached on every bind, so a recycled row opens its current entry. The
        // detail screen receives getVoteAddress under the extra key "activityId", so any reader of
        // that intent must use that key.
        mViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, VoteDetailActivity.class);
                intent.putExtra("activityId", info.getVoteAddress());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView mTitle;
        private ImageView mUrl;
        private RelativeLayout mLayout;
    }

}

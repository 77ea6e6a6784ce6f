/*
 * Binds a list of attended activity orders, each showing the activity name, time, address, order
 * time and a fixed status text. Rows with no comment offer a button that starts
 * WriteActiCommentActivity for a result. Rows with a comment offer a toggle that expands the
 * stored remark, images and three star ratings. The one expanded row is tracked by selIndex, and
 * each toggle click changes selIndex and calls notifyDataSetChanged, so every visible row is
 * rebound. Because row views are recycled, getView resets the comment area on each bind before
 * deciding what to show.
 */
package com.qualeria.culturalJD.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.Util.StringUtil;
import com.qualeria.culturalJD.activity.WriteActiCommentActivity;
import com.qualeria.culturalJD.object.ActivityCommentBean;
import com.tortera.CustomView.CustomToScrollGridView;
import com.tortera.MVC.view.Me.adapter.CommentGvAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.ToastUtil;

/**
 * 订单-电子票
 */
public class ActivityOrderAdapter extends BaseAdapter {
    private Activity context;
    private List<ActivityCommentBean> beanList;
    private LayoutInflater inflater;
    /**
     * Position of the single expanded row, or -1 when none is expanded. Holding one index means
     * expanding a row collapses whichever row was open before.
     */
    private int selIndex = -1;

    public ActivityOrderAdapter(Activity context,
                                List<ActivityCommentBean> beanList) {
        this.context = context;
        // The caller's list is kept by reference, so changes the caller makes to it show up here
        // after the next redraw.
        this.beanList = beanList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return beanList.size();
    }

    @Override
    public Object getItem(int position) {

        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    /**
     * Replaces the backing list and redraws. selIndex is kept, so the expanded state stays with
     * the position, not with the item.
     */
    public void setData(List<ActivityCommentBean> beanList) {
        this.beanList = beanList;

        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A null convertView means a fresh row, so it is inflated and its children are cached in a
        // ViewHolder; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_order_adapter_item,
                    null);
            holder.ticketNameTv = (TextView) convertView
                    .findViewById(R.id.ticket_name_tv);
            holder.eventTimeTv = (TextView) convertView
                    .findViewById(R.id.event_time_tv);
            holder.eventAddrTv = (TextView) convertView
                    .findViewById(R.id.event_addr_tv);
            holder.eventStatusTv = (TextView) convertView
                    .findViewById(R.id.event_status_tv);
            holder.writeCommTv = (TextView) convertView
                    .findViewById(R.id.write_comm_tv);

            holder.mOrderTimeTv = (TextView) convertView.findViewById(R.id.order_time_tv);
            holder.mRatingbar1 = (RatingBar) convertView.findViewById(R.id.ratingbar1);
            holder.mRatingbar2 = (RatingBar) convertView.findViewById(R.id.ratingbar2);
            holder.mRatingbar3 = (RatingBar) convertView.findViewById(R.id.ratingbar3);
            holder.mCommentContentTv = (TextView) convertView.findViewById(R.id.comment_content_tv);
            holder.mCommentGv = (CustomToScrollGridView) convertView.findViewById(R.id.comment_gv);
            holder.mRatingbarTv1 = (TextView) convertView.findViewById(R.id.ratingbar_tv1);
            holder.mRatingbarTv2 = (TextView) convertView.findViewById(R.id.ratingbar_tv2);
            holder.mRatingbarTv3 = (TextView) convertView.findViewById(R.id.ratingbar_tv3);
            holder.mRatingbarRl = (RelativeLayout) convertView.findViewById(R.id.ratingbar_rl);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ticketNameTv.setText(beanList.get(i).getActivityName());
        holder.eventTimeTv.setText("活动时间："
                + beanList.get(i).getEventDateTime());
        holder.eventAddrTv.setText("活动地点："
                + beanList.get(i).getActivityAddress());

        holder.mOrderTimeTv.setText("订单时间：" + beanList.get(i).getOrderCreateTimeStr());
        holder.eventStatusTv.setText("已入场");

        // A recycled view may still show another row's expanded comment, so the comment area is
        // hidden here and only the selected row turns it back on.
        holder.mCommentContentTv.setVisibility(View.GONE);
        holder.mCommentGv.setVisibility(View.GONE);
        holder.mRatingbarRl.setVisibility(View.GONE);

        //添加点击事件
        if (beanList.get(i).getCommentNums() == 0) {
            // Reached when commentNums is 0.
            holder.writeCommTv.setText("我要评价");
            holder.writeCommTv.setTextColor(context.getResources().getColor(
                    R.color.top_background));
            holder.writeCommTv.setBackgroundResource(R.drawable.btn_bg_order_pay);
            //点击事件写评价
            holder.writeCommTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is fetched again at click time, using the position captured at bind
                    // time, and the comment count is checked once more before the editor is
                    // started.
                    ActivityCommentBean activityCommBean = beanList.get(i);
                    if (activityCommBean.getCommentNums() == 0) {
                        Intent intent = new Intent(context,
                                WriteActiCommentActivity.class);
                        intent.putExtra("activityId", activityCommBean.getActivityId());
                        intent.putExtra("activityName", activityCommBean.getActivityName());
                        intent.putExtra("type", "14");
                        // Request code 0; the result goes to the hosting Activity's
                        // onActivityResult, not to this adapter.
                        context.startActivityForResult(intent,0);
                    }
                }
            });
        } else {
            // A commented row that is not the selected one shows the collapsed toggle. Clicking it
            // stores this position and rebinds all rows, which collapses any row that was open.
            if (selIndex != i) {
                holder.writeCommTv.setText("查看评价");
                holder.writeCommTv.setTextColor(context.getResources().getColor(
                        R.color.text_light));
                holder.writeCommTv.setBackgroundResource(R.drawable.btn_bg_gray);
                holder.writeCommTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selIndex = i;
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.mCommentContentTv.setVisibility(View.VISIBLE);
                holder.mCommentGv.setVisibility(View.VISIBLE);
                holder.mRatingbarRl.setVisibility(View.VISIBLE);

                holder.writeCommTv.setText("收起");
                holder.writeCommTv.setTextColor(context.getResources().getColor(
                        R.color.text_light));
                holder.writeCommTv.setBackgroundResource(R.drawable.btn_bg_gray);
                holder.mCommentContentTv.setVisibility(View.VISIBLE);
                holder.mCommentGv.setVisibility(View.VISIBLE);
                // Collapsing sets selIndex back to -1, so no row shows the comment area after the
                // rebind.
                holder.writeCommTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selIndex = -1;
                        notifyDataSetChanged();
                    }
                });

                // When StringUtil.isNotEmpty rejects the remark, the text view is hidden, so the
                // setText further down changes nothing visible for that row.
                if (StringUtil.isNotEmpty(beanList.get(i).getCommentRemark())) {

                    holder.mCommentContentTv.setText(beanList.get(i).getCommentRemark());
                } else {
                    holder.mCommentContentTv.setVisibility(View.GONE);
                }
                if (beanList.get(i).getCommentImgUrl() != null && beanList.get(i).getCommentImgUrl().length() > 0) {
                    // The image field holds URLs joined by ';'. Example: "a.jpg;b.jpg;" splits
                    // into two entries, because String.split drops trailing empty strings. A new
                    // CommentGvAdapter is built on every bind.
                    String[] sourceStrArray = beanList.get(i).getCommentImgUrl().split(";");
                    CommentGvAdapter adapter  = new CommentGvAdapter(context, new ArrayList<String>(Arrays.asList(sourceStrArray)), holder.mCommentGv, 70, true);
                    holder.mCommentGv.setAdapter(adapter);
                } else {
                    // With no image string, the grid stays hidden.
                    holder.mCommentGv.setVisibility(View.GONE);
                }
                holder.mCommentContentTv.setText(""+ beanList.get(i).getCommentRemark());
                //处理评星
                if ("0".equals(beanList.get(i).getActivityQuality())) {
                    // Each rating arrives as a string from "0" to "5" and sets both the star count
                    // and a label; "0" gives zero stars and an empty label, and "3" gives three
                    // stars. A value outside those six matches no branch, so the label and stars
                    // keep whatever the recycled view last showed.
                    holder.mRatingbarTv1.setText("");
                    holder.mRatingbar1.setStar(0);
                } else if ("1".equals(beanList.get(i).getActivityQuality())) {
                    holder.mRatingbarTv1.setText("尚需努力");
                    holder.mRatingbar1.setStar(1);
                } else if ("2".equals(beanList.get(i).getActivityQuality())) {
                    holder.mRatingbarTv1.setText("一般");
                    holder.mRatingbar1.setStar(2);
                } else if ("3".equals(beanList.get(i).getActivityQuality())) {
                    holder.mRatingbarTv1.setText("不错");
                    holder.mRatingbar1.setStar(3);
                } else if ("4".equals(beanList.get(i).getActivityQuality())) {
                    holder.mRatingbarTv1.setText("满意");
                    holder.mRatingbar1.setStar(4);
                } else if ("5".equals(beanList.get(i).getActivityQuality())) {
                    holder.mRatingbarTv1.setText("超级赞");
                    holder.mRatingbar1.setStar(5);
                }
                // Second rating, with the same scale and labels as the first, read from
                // getVenueEnvironment.
                if ("0".equals(beanList.get(i).getVenueEnvironment())) {
                    holder.mRatingbarTv2.setText("");
                    holder.mRatingbar2.setStar(0);
                } else if ("1".equals(beanList.get(i).getVenueEnvironment())) {
                    holder.mRatingbarTv2.setText("尚需努力");
                    holder.mRatingbar2.setStar(1);
                } else if ("2".equals(beanList.get(i).getVenueEnvironment())) {
                    holder.mRatingbarTv2.setText("一般");
                    holder.mRatingbar2.setStar(2);
                } else if ("3".equals(beanList.get(i).getVenueEnvironment())) {
                    holder.mRatingbarTv2.setText("不错");
                    holder.mRatingbar2.setStar(3);
                } else if ("4".equals(beanList.get(i).getVenueEnvironment())) {
                    holder.mRatingbarTv2.setText("满意");
                    holder.mRatingbar2.setStar(4);
                } else if ("5".equals(beanList.get(i).getVenueEnvironment())) {
                    holder.mRatingbarTv2.setText("超级赞");
                    holder.mRatingbar2.setStar(5);
                }
                // Third rating, with the same scale and labels, read from getFieldService.
                if ("0".equals(beanList.get(i).getFieldService())) {
                    holder.mRatingbarTv3.setText("");
                    holder.mRatingbar3.setStar(0);
                } else if ("1".equals(beanList.get(i).getFieldService())) {
                    holder.mRatingbarTv3.setText("尚需努力");
                    holder.mRatingbar3.setStar(1);
                } else if ("2".equals(beanList.get(i).getFieldService())) {
                    holder.mRatingbarTv3.setText("一般");
                    holder.mRatingbar3.setStar(2);
                } else if ("3".equals(beanList.get(i).getFieldService())) {
                    holder.mRatingbarTv3.setText("不错");
                    holder.mRatingbar3.setStar(3);
                } else if ("4".equals(beanList.get(i).getFieldService())) {
                    holder.mRatingbarTv3.setText("满意");
                    holder.mRatingbar3.setStar(4);
                } else if ("5".equals(beanList.get(i).getFieldService())) {
                    holder.mRatingbarTv3.setText("超级赞");
                    holder.mRatingbar3.setStar(5);
                }
            }
            // Logs the image string of every commented row, expanded or not, tagged with its
            // position.
            ToastUtil.logMessage("下标" + i, "" + beanList.get(i).getCommentImgUrl());
        }

        return convertView;
    }

    /**
     * Caches a row's child views, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView ticketNameTv;
        TextView eventTimeTv;
        TextView eventAddrTv;
        TextView eventStatusTv;
        TextView writeCommTv;

        TextView mOrderTimeTv;
        RatingBar mRatingbar1;
        RatingBar mRatingbar2;
        RatingBar mRatingbar3;
        TextView mCommentContentTv;
        CustomToScrollGridView mCommentGv;
        TextView mRatingbarTv1;
        TextView mRatingbarTv2;
        TextView mRatingbarTv3;
        private RelativeLayout mRatingbarRl;
    }
}

/*
 * Binds a list of ActivityCommentBean orders into review rows, reusing each row view through a
 * holder kept in the view's tag. Every row shows the activity name, time, place and order time,
 * plus one button whose role depends on the order. With no comment yet, the button opens
 * WriteOrderEvaluationActivity for a result; otherwise it toggles an inline panel with the comment
 * text, images and three star ratings. Only one row is expanded at a time, tracked in
 * selectedPosition. The click handlers change that field and call notifyDataSetChanged, so getView
 * redraws every visible row from it.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.hedgehog.ratingbar.RatingBar;
import com.qualeria.culturalJD.activity.WriteOrderEvaluationActivity;
import com.qualeria.culturalJD.object.ActivityCommentBean;
import com.tortera.CustomView.CustomToScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.StringUtil;
import app.ui.adapter2.CommentGridAdapter;
import app.util2.ToastUtil;

public class ActivityCommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Raw list: every access casts the element to ActivityCommentBean, so it must hold only that
     * type. It must also be non-null, because getCount calls size on it.
     */
    private List comments;
    private Activity activity;
    /**
     * Index of the single expanded row, or -1 when none is open. setComments does not reset it, so
     * after a list swap the same index stays expanded.
     */
    private int selectedPosition = -1;
    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups. It is stored
     * as the row view's tag.
     */
    class CommentViewHolder {
        TextView ticketNameTv;
        TextView eventTimeTv;
        TextView eventAddrTv;
        TextView eventStatusTv;
        TextView writeCommentTv;
        TextView orderTimeTv;
        RatingBar ratingBar1;
        RatingBar ratingBar2;
        RatingBar ratingBar3;
        TextView commentContentTv;
        CustomToScrollGridView commentGrid;
        TextView ratingTv1;
        TextView ratingTv2;
        TextView ratingTv3;
        private RelativeLayout ratingLayout;

    }

    /**
     * Keeps the given list by reference and takes the inflater from the activity. The activity is
     * also used later for colours and for starting the review screen.
     */
    public ActivityCommentAdapter(Activity activity, List comments) {
        this.activity = activity;
        this.comments = comments;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Replaces the backing list and redraws all rows; the expanded index is kept as it is.
     */
    public void setComments(List comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommentViewHolder viewHolder = null;
        // A null convertView means a fresh row: inflate it and look up its children once.
        // Otherwise reuse the holder that was stored in the recycled row's tag.
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            convertView = inflater.inflate(R.layout.activity_order_adapter_item, null);
            viewHolder.ticketNameTv = (TextView) convertView.findViewById(R.id.ticket_name_tv);
            viewHolder.eventTimeTv = (TextView) convertView.findViewById(R.id.event_time_tv);
            viewHolder.eventAddrTv = (TextView) convertView.findViewById(R.id.event_addr_tv);
            viewHolder.eventStatusTv = (TextView) convertView.findViewById(R.id.event_status_tv);
            viewHolder.writeCommentTv = (TextView) convertView.findViewById(R.id.write_comm_tv);
            viewHolder.orderTimeTv = (TextView) convertView.findViewById(R.id.order_time_tv);
            viewHolder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingbar1);
            viewHolder.ratingBar2 = (RatingBar) convertView.findViewById(R.id.ratingbar2);
            viewHolder.ratingBar3 = (RatingBar) convertView.findViewById(R.id.ratingbar3);
            viewHolder.commentContentTv = (TextView) convertView.findViewById(R.id.comment_content_tv);
            viewHolder.commentGrid = (CustomToScrollGridView) convertView.findViewById(R.id.comment_gv);

            viewHolder.ratingTv1 = (TextView) convertView.findViewById(R.id.ratingbar_tv1);
            viewHolder.ratingTv2 = (TextView) convertView.findViewById(R.id.ratingbar_tv2);
            viewHolder.ratingTv3 = (TextView) convertView.findViewById(R.id.ratingbar_tv3);
            viewHolder.ratingLayout = (RelativeLayout) convertView.findViewById(R.id.ratingbar_rl);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        // A reference that is never reassigned, unlike viewHolder, which is assigned in both
        // branches. It is used for the image grid and the rating widgets below.
        CommentViewHolder finalViewHolder = viewHolder;
        viewHolder.ticketNameTv.setText(((ActivityCommentBean) comments.get(position)).getActivityName());
        viewHolder.eventTimeTv.setText("活动时间：" + ((ActivityCommentBean) comments.get(position)).getEventDateTime());
        viewHolder.eventAddrTv.setText("活动地点：" + ((ActivityCommentBean) comments.get(position)).getActivityAddress());
        viewHolder.orderTimeTv.setText("订单时间：" + ((ActivityCommentBean) comments.get(position)).getOrderCreateTimeStr());
        // The status text is the same fixed label for every row, whatever the bean holds.
        viewHolder.eventStatusTv.setText("已入场");

        // Collapse the detail views first, because a recycled row may still show the panel of the
        // row it last displayed. Only the expanded branch below turns them back on.
        viewHolder.commentContentTv.setVisibility(View.GONE);
        viewHolder.commentGrid.setVisibility(View.GONE);
        viewHolder.ratingLayout.setVisibility(View.GONE);

        // A comment count below 1 means the order has not been reviewed yet. The button becomes
        // the coloured "write review" action.
        if (((ActivityCommentBean) comments.get(position)).getCommentNums() < 1) {
            viewHolder.writeCommentTv.setText("我要评价");
            viewHolder.writeCommentTv.setTextColor(activity.getResources().getColor(R.color.top_background));
            viewHolder.writeCommentTv.setBackgroundResource(R.drawable.btn_bg_order_pay);
            viewHolder.writeCommentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCommentBean commentBean = (ActivityCommentBean) comments.get(position);
                    // Reads the bean again at click time, so a list swapped in by setComments
                    // after binding is honoured. An order that has gained a comment by then does
                    // nothing.
                    if (commentBean.getCommentNums() < 1) {
                        Intent activityEvaluateIntent = new Intent(activity, WriteOrderEvaluationActivity.class);
                        activityEvaluateIntent.putExtra("dataId", commentBean.getActivityId());
                        activityEvaluateIntent.putExtra("dataTitle", commentBean.getActivityName());
                        activityEvaluateIntent.putExtra("dataType", "activity");
                        // Request code 0, so the host activity's onActivityResult sees this review
                        // result under code 0.
                        activity.startActivityForResult(activityEvaluateIntent, 0);
                    }
                }
            });
        } else {
            // Reviewed orders show a grey "view review" button unless this row is the expanded
            // one.
            if ( selectedPosition != position) {
                viewHolder.writeCommentTv.setText("查看评价");
                viewHolder.writeCommentTv.setTextColor(activity.getResources().getColor(R.color.text_light));
                viewHolder.writeCommentTv.setBackgroundResource(R.drawable.btn_bg_gray);
                viewHolder.writeCommentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this row's position. Storing it expands this row
                        // and collapses any other, since only one index is kept, and the full
                        // redraw applies the change.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Expanded state: show the text, image grid and rating block, and turn the button
                // into "collapse".
                viewHolder.commentContentTv.setVisibility(View.VISIBLE);
                viewHolder.commentGrid.setVisibility(View.VISIBLE);
                viewHolder.ratingLayout.setVisibility(View.VISIBLE);
                viewHolder.writeCommentTv.setText("收起");
                viewHolder.writeCommentTv.setTextColor(activity.getResources().getColor(R.color.text_light));
                viewHolder.writeCommentTv.setBackgroundResource(R.drawable.btn_bg_gray);
                viewHolder.commentContentTv.setVisibility(View.VISIBLE);
                viewHolder.commentGrid.setVisibility(View.VISIBLE);
                viewHolder.writeCommentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting -1 collapses every row on the next redraw.
                        selectedPosition = -1;
                        notifyDataSetChanged();
                    }
                });

                // An empty remark hides the text view instead of showing a blank line.
                if (StringUtil.isNotEmpty(((ActivityCommentBean) comments.get(position)).getCommentRemark())) {
                    viewHolder.commentContentTv.setText(((ActivityCommentBean) comments.get(position)).getCommentRemark());
                } else {
                    viewHolder.commentContentTv.setVisibility(View.GONE);
                }
                if (((ActivityCommentBean) comments.get(position)).getCommentImgUrl() != null && ((ActivityCommentBean) comments.get(position)).getCommentImgUrl().length()>0) {
                    // The image field is a semicolon-separated list. For example "a.jpg;b.jpg"
                    // becomes two entries, and a trailing semicolon adds no empty entry.
                    String[] commentImgs = ((ActivityCommentBean) comments.get(position)).getCommentImgUrl().split(";");
                    // Copies into an ArrayList because Arrays.asList returns a fixed-size list. A
                    // new grid adapter is built on each bind of the expanded row.
                    CommentGridAdapter adapter = new CommentGridAdapter(activity, new ArrayList<String>(Arrays.asList(commentImgs)), finalViewHolder.commentGrid, 70, true);
                    viewHolder.commentGrid.setAdapter(adapter);

                } else {
                    viewHolder.commentGrid.setVisibility(View.GONE);
                }
                // Sets the text again in every case. When the remark was empty the view is already
                // GONE, so the concatenated value is not shown.
                viewHolder.commentContentTv.setText(""+((ActivityCommentBean) comments.get(position)).getCommentRemark());
                //活动质量
                if ("0".equals(((ActivityCommentBean) comments.get(position)).getActivityQuality())) {
                    // Each score string "0" to "5" sets the star count to that digit and a
                    // matching word label, and "0" clears the label. Any other value, including
                    // null, matches no branch, so the bar and label keep what this row view last
                    // displayed. The same mapping repeats for the venue and service ratings.
                    finalViewHolder.ratingTv1.setText("");
                    finalViewHolder.ratingBar1.setStar(0);
                } else if ("1".equals(((ActivityCommentBean) comments.get(position)).getActivityQuality())) {
                    finalViewHolder.ratingTv1.setText("尚需努力");
                    finalViewHolder.ratingBar1.setStar(1);
                } else if ("2".equals(((ActivityCommentBean) comments.get(position)).getActivityQuality())) {
                    finalViewHolder.ratingTv1.setText("一般");
                    finalViewHolder.ratingBar1.setStar(2);
                } else if ("3".equals(((ActivityCommentBean) comments.get(position)).getActivityQuality())) {
                    finalViewHolder.ratingTv1.setText("不错");
                    finalViewHolder.ratingBar1.setStar(3);
                } else if ("4".equals(((ActivityCommentBean) comments.get(position)).getActivityQuality())) {
                    finalViewHolder.ratingTv1.setText("满意");
                    finalViewHolder.ratingBar1.setStar(4);
                } else if ("5".equals(((ActivityCommentBean) comments.get(position)).getActivityQuality())) {
                    finalViewHolder.ratingTv1.setText("超级赞");
                    finalViewHolder.ratingBar1.setStar(5);
                }

                //场地环境
                if ("0".equals(((ActivityCommentBean) comments.get(position)).getVenueEnvironment())) {
                    // Venue environment rating, using the same digit-to-stars-and-label mapping.
                    finalViewHolder.ratingTv2.setText("");
                    finalViewHolder.ratingBar2.setStar(0);
                } else if ("1".equals(((ActivityCommentBean) comments.get(position)).getVenueEnvironment())) {
                    finalViewHolder.ratingTv2.setText("尚需努力");
                    finalViewHolder.ratingBar2.setStar(1);
                } else if ("2".equals(((ActivityCommentBean) comments.get(position)).getVenueEnvironment())) {
                    finalViewHolder.ratingTv2.setText("一般");
                    finalViewHolder.ratingBar2.setStar(2);
                } else if ("3".equals(((ActivityCommentBean) comments.get(position)).getVenueEnvironment())) {
                    finalViewHolder.ratingTv2.setText("不错");
                    finalViewHolder.ratingBar2.setStar(3);
                } else if ("4".equals(((ActivityCommentBean) comments.get(position)).getVenueEnvironment())) {
                    finalViewHolder.ratingTv2.setText("满意");
                    finalViewHolder.ratingBar2.setStar(4);
                } else if ("5".equals(((ActivityCommentBean) comments.get(position)).getVenueEnvironment())) {
                    finalViewHolder.ratingTv2.setText("超级赞");
                    finalViewHolder.ratingBar2.setStar(5);
                }

                //现场服务
                if ("0".equals(((ActivityCommentBean) comments.get(position)).getFieldService())) {
                    // On-site service rating, using the same mapping.
                    finalViewHolder.ratingTv3.setText("");
                    finalViewHolder.ratingBar3.setStar(0);
                } else if ("1".equals(((ActivityCommentBean) comments.get(position)).getFieldService())) {
                    finalViewHolder.ratingTv3.setText("尚需努力");
                    finalViewHolder.ratingBar3.setStar(1);
                } else if ("2".equals(((ActivityCommentBean) comments.get(position)).getFieldService())) {
                    finalViewHolder.ratingTv3.setText("一般");
                    finalViewHolder.ratingBar3.setStar(2);
                } else if ("3".equals(((ActivityCommentBean) comments.get(position)).getFieldService())) {
                    finalViewHolder.ratingTv3.setText("不错");
                    finalViewHolder.ratingBar3.setStar(3);
                } else if ("4".equals(((ActivityCommentBean) comments.get(position)).getFieldService())) {
                    finalViewHolder.ratingTv3.setText("满意");
                    finalViewHolder.ratingBar3.setStar(4);
                } else if ("5".equals(((ActivityCommentBean) comments.get(position)).getFieldService())) {
                    finalViewHolder.ratingTv3.setText("超级赞");
                    finalViewHolder.ratingBar3.setStar(5);
                }
            }
            // Logs the row index and the raw image string for every reviewed row, whether or not
            // it is expanded.
            ToastUtil.logMessage("下标"+position,""+((ActivityCommentBean) comments.get(position)).getCommentImgUrl());
        }


        // Returns the inflated or recycled row, now fully rebound for this position.
        return convertView;
    }
}

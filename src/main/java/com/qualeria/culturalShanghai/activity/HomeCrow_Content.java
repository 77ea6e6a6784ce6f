/*
 * Builds a home-screen section that lists crowd-funding entries as rows inflated into a vertical
 * LinearLayout. The constructor inflates the section layout and finds its header and row
 * container. Callers then add the root from getContent to their screen, fill it with setData, and
 * show or hide the header and rows together. Each row shows an image, comma-separated type tags, a
 * title, a date range, an optional address and a countdown-driven tag, and opening a row starts
 * the details screen. initTag may set the item's time type to NONE, and that value then decides
 * whether the row's tag is shown.
 */
package com.qualeria.culturalShanghai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.ITimeUtil;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.activity.crowdFunding.IActivityCrowdFundingDetails;
import com.qualeria.culturalShanghai.activity.crowdFunding.ICrowdFundingView;
import com.qualeria.culturalShanghai.adapter.CrowdFundingActivityAdapter;
import com.qualeria.culturalShanghai.adapter.CrowdFundingTagAdapter;
import com.qualeria.culturalShanghai.object.ICrowdFundingInfo;
import com.qualeria.culturalShanghai.view.ScrollViewListView;
import com.qualeria.culturalShanghai.widget.CommonGridView;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

import java.util.Date;
import java.util.List;

public class HomeCrow_Content {
    private Context mContext;
    private Activity mActivity;
    private String TAG = "HomeDetail_Content";
    private LinearLayout content = null;
    /**
     * Header 项布局实例
     */
    private RelativeLayout mHeaderLayout;
    /**
     * Header 项标题
     */
    private TextView mTitle_tv;

    /**
     * Holds the row views; setData rebuilds its children from scratch on each call.
     */
    private LinearLayout crowLayout;
    private CrowdFundingActivityAdapter crowAdapter;
    private ScrollViewListView homecrow_list;

    public HomeCrow_Content(Context _context,Activity _activity) {
        mContext = _context;
        mActivity = _activity;
        // Inflated with a null parent, so the root's layout_* attributes are not applied until the
        // caller adds it to a parent.
        content = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.homecrow_content, null);
        // Must run after inflation, because initView looks up its views inside content.
        initView();

    }

    public void setData(List<ICrowdFundingInfo> _list) {
        // Clears the rows left from an earlier call so repeated calls do not stack duplicates. An
        // empty list leaves the section with no rows, and a null list throws at size().
        crowLayout.removeAllViews();
        crowLayout.removeAllViewsInLayout();

        for (int i = 0;i<_list.size();i++) {
            // Final so the click listener below can capture the item for this row.
            final ICrowdFundingInfo activity = _list.get(i);
            final View convertView  = LayoutInflater.from(mContext).inflate(R.layout.item_crowd_funding_activity,null);
            ImageView tag_iv = (ImageView) convertView.findViewById(R.id.tag_iv);
            IImageView pic = (IImageView) convertView.findViewById(R.id.banner);
            CommonGridView type = (CommonGridView) convertView.findViewById(R.id.type);
            ITextView title = (ITextView) convertView.findViewById(R.id.text_title);
            ITextView time = (ITextView) convertView.findViewById(R.id.text_time);
            ITextView location = (ITextView) convertView.findViewById(R.id.text_location);
            TextView tag = (TextView) convertView.findViewById(R.id.buttom_right);
            ICrowdFundingView crowdFundingView = (ICrowdFundingView) convertView.findViewById(R.id.view_crowd_funding);

            MyApplication.getInstance();
            MyApplication.getImageLoader(mContext).displayImage(activity.getImageUrl(), pic, Options.getListOptions());
            if (!TextUtils.isEmpty(activity.getType())) {
                // For example "a,b" gives two tags. A non-empty string always yields at least one
                // element.
                String[] types = activity.getType().split(",");
                if (types != null && types.length > 0) {
                    type.setVisibility(View.VISIBLE);
                    CrowdFundingTagAdapter adapter = new CrowdFundingTagAdapter(mContext, R.layout.activity_main);
                    type.setAdapter(adapter);
                    adapter.addAll(types);
                    // Measures the first tag view with unspecified measure specs (0, 0) to learn
                    // its natural width.
                    View itemV = adapter.getView(0, null, null);
                    itemV.measure(0, 0);
                    ViewGroup.LayoutParams params = type.getLayoutParams();

                    // The grid is sized for three tags whatever the real count. With a tag 60px
                    // wide and margin_20 of 20px, the width is 60*3 + 20*3 = 240px.
                    params.width = (itemV.getMeasuredWidth() * 3)
                            + (mContext.getResources().getDimensionPixelOffset(R.dimen.margin_20) * 3);
                    type.setLayoutParams(params);
                } else {
                    type.setVisibility(View.GONE);
                }
            } else {
                type.setVisibility(View.GONE);
            }
            title.setText(activity.getTitle());
            time.setText(String.format(mContext.getString(R.string.crowd_funding_details_activity_funding_time_param),
                    getTimeStr(activity.getBiginTime(), activity.getLastTime())));
            // With no address the location line is hidden; otherwise it gets the formatted
            // address.
            if (TextUtils.isEmpty(activity.getAddress())) {
                location.setVisibility(View.GONE);
            } else {
                location.setText(String.format(
                        mContext.getString(R.string.crowd_funding_details_activity_funding_location_param),
                        activity.getAddress()));
            }
            // Runs before initData, so the row view receives the item after initTag may have set
            // its time type to NONE.
            initTag(activity, tag);
            crowdFundingView.initData(activity);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, IActivityCrowdFundingDetails.class);
                    intent.putExtra("id", activity.getId());
                    intent.putExtra("outOfDate", activity.isOutDate());
                    // If the details screen is already in the task, the activities above it are
                    // cleared and that instance is reused instead of a new one being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                }
            });

            crowLayout.addView(convertView);
        }
    }

    /**
     * The header and the row container are always shown and hidden together.
     */
    public void setHeaderVisible() {
        mHeaderLayout.setVisibility(View.VISIBLE);
        crowLayout.setVisibility(View.VISIBLE);

    }

    public void setHeaderGone() {
        mHeaderLayout.setVisibility(View.GONE);
        crowLayout.setVisibility(View.GONE);
    }

    private void initView(){
        mTitle_tv = (TextView) content.findViewById(R.id.tv);
        mHeaderLayout = (RelativeLayout) content.findViewById(R.id.header_intro);
        crowLayout = (LinearLayout) content.findViewById(R.id.crow_layout);
    }

    public LinearLayout getContent() {
        return content;
    }

    /**
     * 活动时间
     *
     * @param startTime
     * @param endTime
     * @return
     */
    private String getTimeStr(Date startTime, Date endTime) {

        // Both dates are formatted by the same helper and joined with " 至 " (start to end).
        String startTimeStr = ITimeUtil.getCrowdDateString(startTime);
        String endTimeStr = ITimeUtil.getCrowdDateString(endTime);

        StringBuilder timeStrBuilder = new StringBuilder("");
        timeStrBuilder.append(startTimeStr);
        timeStrBuilder.append(" 至 ");
        timeStrBuilder.append(endTimeStr);
        return timeStrBuilder.toString();
    }

    /**
     * 初始化标签
     *
     * @param activity
     */
    private void initTag(ICrowdFundingInfo activity, TextView tag) {

        // The remaining time is measured from now to the item's end date string. If that string
        // does not parse, timeMax is 0, days comes out negative, and the item is marked NONE.
        long currentTime = new Date().getTime();
        Date referenceDate = ITimeUtil.getCrowdDate(activity.getEndDateStr());
        long timeMax = referenceDate == null ? 0 : referenceDate.getTime();
        StringBuilder timeBuilder = new StringBuilder("");
        // Long division truncates toward zero. With 2.5 days left, days is 2, the remainder gives
        // hours 12 and minute 0. If the end passed 30 minutes ago, days is 0, hours is 0 and
        // minute is -30, which sets NONE below.
        long days = (timeMax - currentTime) / (1000 * 60 * 60 * 24);
        if (days < 0) {
            // 已过期
            activity.setTimeType(ICrowdFundingInfo.TimeType.NONE);
        } else {
            if (days >= 1) {
                timeBuilder.append(String.format(mContext.getResources().getString(R.string.crowd_funding_activity_item_day),
                        String.valueOf(days)));
            }
            // The part of a day that remains after the whole days, in milliseconds. The hours and
            // minutes are taken from it.
            long params = (timeMax - currentTime) % (1000 * 60 * 60 * 24);
            long hours = params / (1000 * 60 * 60);
            if (hours >= 1) {
                timeBuilder.append(String.format(mContext.getResources().getString(R.string.crowd_funding_activity_item_hour),
                        String.valueOf(hours)));
            }
            long minute = params % (1000 * 60 * 60) / (1000 * 60);
            if (minute > 0) {
                timeBuilder.append(String.format(mContext.getResources().getString(R.string.crowd_funding_activity_item_minute),
                        String.valueOf(minute)));
            } else if (minute < 0) {
                activity.setTimeType(ICrowdFundingInfo.TimeType.NONE);
            }
        }

        // The tag is visible only when the time type is not NONE, getFinalTime is non-negative and
        // the start time is not in the future. In every other case it is hidden.
        if (activity.getTimeType() != ICrowdFundingInfo.TimeType.NONE && activity.getFinalTime() >= 0) {
            // 倒计时有效
            if (activity.getBiginTime().getTime() > currentTime) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.VISIBLE);

            }
        } else {
            tag.setVisibility(View.GONE);
        }
    }
}

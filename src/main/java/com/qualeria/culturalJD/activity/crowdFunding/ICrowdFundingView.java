/*
 * Shows one crowd-funding item's progress: a bar, a flag marking the target's share of total
 * tickets, the target, total and used counts, the used percentage and the time left. bindData
 * computes these from the item, writes the texts, splits the row width between the percent, used
 * and time columns, and places the flag. The flag needs the view's measured width. A pre-draw
 * listener, registered only while the view is attached, places it again whenever that width or the
 * progress has changed since the last placement.
 */
package com.qualeria.culturalJD.activity.crowdFunding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.object.ICrowdFundingInfo;
import com.qualeria.culturalJD.view.ICrowdFundingProgressBar;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

import java.util.Date;

import app.common.DateFormatter;
import app.common.ScreenUtils;

public class ICrowdFundingView extends LinearLayout {

    private View contentView;

    private ITextView targetNumView;

    private IImageView flagView;

    /**
     * Target tickets divided by total tickets, set by bindData; it is 0 when the total is 0, and
     * above 1 when the target exceeds the total.
     */
    private float progress;

    private ICrowdFundingProgressBar progressBar;

    /**
     * Measured width last seen by the pre-draw listener; it is 0 until the first draw, and while
     * it is 0 updateFlagPosition does nothing.
     */
    private int contentWidth;

    /** The progress the flag was last placed for; -1 until it is placed. */
    private float flagProgress = -1;

    private ITextView totalNumView;

    private ITextView percentView;

    private ITextView usedView;

    private ITextView timeView;

    private LinearLayout percentContainer;
    private LinearLayout usedContainer;
    private RelativeLayout timeContainer;

    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public ICrowdFundingView(Context context) {
        this(context, null);
    }

    public ICrowdFundingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the layout root's own layout attributes are dropped and
        // addView supplies default parameters.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_crowd_funding_show, null);
        addView(contentView);
        targetNumView = (ITextView)contentView.findViewById(R.id.text_target_num);
        progressBar = (ICrowdFundingProgressBar)contentView.findViewById(R.id.bar);
        totalNumView = (ITextView)contentView.findViewById(R.id.text_total_num);
        percentView = (ITextView)contentView.findViewById(R.id.text_percent);
        usedView = (ITextView)contentView.findViewById(R.id.text_used);
        timeView = (ITextView)contentView.findViewById(R.id.text_time);
        flagView = (IImageView)contentView.findViewById(R.id.flag);
        percentContainer = (LinearLayout)contentView.findViewById(R.id.percent_container);
        usedContainer = (LinearLayout)contentView.findViewById(R.id.used_container);
        timeContainer = (RelativeLayout)contentView.findViewById(R.id.time_container);
        // Runs before every draw. It records the measured width and moves the flag when the width
        // or the progress changed (moving it lays the view out again). Returning true lets the draw
        // go ahead.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (getMeasuredWidth() != contentWidth || progress != flagProgress) {
                    contentWidth = getMeasuredWidth();
                    flagProgress = progress;
                    updateFlagPosition();
                }
                return true;
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so flag placement runs from it
        // only while the view is in a window.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    private void updateFlagPosition() {

        // No position can be computed without a width; the pre-draw listener calls this again once
        // the view is measured.
        if (contentWidth <= 0) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flagView.getLayoutParams();
        // The flag's right edge lands at progress × width: e.g. progress 0.4, width 1000 and a
        // 40-pixel flag give a leftMargin of 360.
        params.leftMargin = (int) (progress * contentWidth) - flagView.getMeasuredWidth();
        flagView.setLayoutParams(params);
        // Below 0.9, the target label starts at the flag's right edge; at 0.9 or more, its text is
        // cleared instead of moved, and only the next bindData sets it again.
        if (progress < 0.9F) {
            params = (RelativeLayout.LayoutParams) targetNumView.getLayoutParams();
            params.leftMargin = (int) (progress * contentWidth);
            targetNumView.setLayoutParams(params);
        } else {
            targetNumView.setText("");
        }
    }

    public void bindData(ICrowdFundingInfo data) {
        int ppp = 0;
        int usedRate = 0;

        // 总进度
        if(data.getTotalTicketNum() == 0){
            // A total of zero tickets gives progress 0 instead of a division by zero.
            progress = 0;
        } else {
            // E.g. a target of 300 out of a total of 500 gives 0.6.
            progress = ((float) data.getTargetTicketNum()) / ((float) data.getTotalTicketNum());
        }

        // 目标票数
        targetNumView.setText(String.valueOf(data.getTargetTicketNum()));

        // E.g. used 45, total 500 gives ppp 9 (integer division). Finished 60 gives usedRate 75.
        // Both stay 0 when target, total or finished count is 0.
        if(data.getTargetTicketNum() !=0 && data.getTotalTicketNum() != 0 && data.getFinishedCount() != 0) {
            ppp = data.getUsedTicketNum() * 100 / data.getTotalTicketNum();
            usedRate = Math.round((data.getUsedTicketNum() * 100) / (float) data.getFinishedCount()); // 消费比例
        }

        //1.使用消费百分比，显示预售比
        progressBar.setProgress(ppp, usedRate);
        //2.显示总票数：
        totalNumView.setText(String.valueOf(data.getTotalTicketNum()));
        //3.显示消费百分比
        String percentStr = getContext().getResources().getString(R.string.crowd_funding_activity_item_percent);
        percentView.setText(String.format(percentStr, String.valueOf(usedRate)));

        //4.已消费
        String usedStr = getContext().getResources().getString(R.string.crowd_funding_activity_item_tiket);
        usedView.setText(String.format(usedStr, String.valueOf(data.getUsedTicketNum())));

        //5.剩余时间
        long startTime = new Date().getTime();//现在时间
        // 结束时间
        Date endTimeO = DateFormatter.parseDateTime(data.getEndDateStr());
        // An end date that does not parse becomes the epoch, so the remaining time is negative and
        // the item shows as ended.
        endTimeO = (endTimeO == null) ? new Date(0): endTimeO;
        long endTime = endTimeO.getTime();

        StringBuilder finalTime = new StringBuilder("");
        long timeLength = endTime - startTime;
        // Division truncates toward zero, so anything up to a day past the end still gives day 0,
        // and the negative value shows in hour or minute instead: e.g. 30 minutes past gives hour
        // 0 and min -30, which marks the item as ended.
        long day = timeLength / (24 * 60 * 60 * 1000);
        if (day < 0) {
            // setTimeType writes into the caller's item, and nothing in this view sets it back.
            data.setTimeType(ICrowdFundingInfo.TimeType.NONE);
        } else {
            if (day >= 1) {
                String dayStr = getContext().getResources().getString(R.string.crowd_funding_activity_item_day);
                finalTime.append(String.format(dayStr, String.valueOf(day)));
            }
            // E.g. 1 day, 3 hours and 20 minutes left appends the day, hour and minute texts for
            // 1, 3 and 20; parts that are zero are left out.
            long hour = (timeLength % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            if (hour >= 1) {
                String hourStr = getContext().getResources().getString(R.string.crowd_funding_activity_item_hour);
                finalTime.append(String.format(hourStr, String.valueOf(hour)));
            }
            long min = (timeLength % (60 * 60 * 1000)) / (60 * 1000);
            if (min > 0) {
                String minStr = getContext().getResources().getString(R.string.crowd_funding_activity_item_minute);
                finalTime.append(String.format(minStr, String.valueOf(min)));
            } else if(min < 0){
                data.setTimeType(ICrowdFundingInfo.TimeType.NONE);
            }
        }
        // Ended takes precedence over not yet begun; after those, an empty text, such as under a
        // minute left or a whole number of hours past the end, also shows as ended.
        if(data.getTimeType() == ICrowdFundingInfo.TimeType.NONE || data.getFinalTime() <0){
            finalTime = new StringBuilder(getResources().getString(R.string.crowd_funding_details_activity_end));
        }else if(data.getBiginTime().getTime() > startTime){
            finalTime = new StringBuilder(getResources().getString(R.string.crowd_funding_details_activity_no_begin));
        }else if(finalTime.toString().equals("")){
            finalTime = new StringBuilder(getResources().getString(R.string.crowd_funding_details_activity_end));
        }
        timeView.setText(finalTime.toString());
        //适配
        int itemAll = ScreenUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelOffset(R.dimen.margin_20)*2;
        int itemPadding = getResources().getDimensionPixelOffset(R.dimen.margin_5)*4;

        // Measuring with 0, 0, which is unspecified in both directions, gives the time column's
        // natural width for its new text.
        timeContainer.measure(0,0);
        int timeWidth = timeContainer.getMeasuredWidth();
        // A time column under a third of the usable width gets an equal third; otherwise it keeps
        // its natural width and the other two share the rest. E.g. with 960 usable, a time of 300
        // gives three columns of 320, while a time of 400 keeps 400 and the others get 280 each.
        if(((float)timeWidth)/(itemAll-itemPadding)<0.33){
            //显示参考值
            int item_width = (itemAll-itemPadding)/3;

            //百分比
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) percentContainer.getLayoutParams();
            params.width = item_width;
            percentContainer.setLayoutParams(params);

            //已消费
            params = (android.widget.LinearLayout.LayoutParams) usedContainer.getLayoutParams();
            params.width = item_width;
            usedContainer.setLayoutParams(params);

            //时间
            params = (android.widget.LinearLayout.LayoutParams) timeContainer.getLayoutParams();
            params.width = (item_width);
            timeContainer.setLayoutParams(params);
        }else{
            //时间
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) timeContainer.getLayoutParams();
            params.width = (timeWidth);
            timeContainer.setLayoutParams(params);

            int item_width = (itemAll-itemPadding-timeWidth)/2;

            //百分比
            params = (android.widget.LinearLayout.LayoutParams) percentContainer.getLayoutParams();
            params.width = item_width;
            percentContainer.setLayoutParams(params);

            //已消费
            params = (android.widget.LinearLayout.LayoutParams) usedContainer.getLayoutParams();
            params.width = item_width;
            usedContainer.setLayoutParams(params);
        }
        // Placing the flag here uses the last width seen; when the progress changed, the next
        // pre-draw places it again because flagProgress no longer matches.
        updateFlagPosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

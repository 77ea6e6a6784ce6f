/*
 * Binds event beans into card items showing image, title and start time, and a live
 * day/hour/minute/second countdown for items whose ticket time is positive, switching to the
 * submit view when it runs out. Recycled item views can stay on screen while bound to a new
 * position, so each card view's running timer is kept in a sparse array and cancelled before the
 * view is rebound. Each bean object gets an end time on the elapsed-realtime clock at its first
 * bind, so scrolling back resumes the countdown instead of restarting it. The owner can call
 * cancelAllTimers to stop ticking, and setDataChanged to swap in a new list.
 */
package com.tortera.MVC.view.Main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.Util.StringUtil;
import com.tortera.Entity.CountDownEventListBean;
import com.tortera.TheThird.Glide.GlideUtil;
import com.tortera.Utils.DisplayUtil;
import com.v4.mvc.view.activity.CultureActDetailActivity;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class CountDownGvAdapter extends BaseAdapter {
    private Activity context;
    ArrayList<CountDownEventListBean> list;
    /**
     * Keyed by the card view's hashCode, so there is one timer slot per inflated item view, not
     * per list position.
     */
    SparseArray<CountDownTimer> mCountDownTimers;
    // End of each item's countdown on the elapsed-realtime clock, fixed at its first bind.
    private final Map<CountDownEventListBean, Long> mEndTimes = new IdentityHashMap<>();

    public CountDownGvAdapter(Activity mContext, ArrayList<CountDownEventListBean> list) {
        this.context = mContext;
        this.list = list;
        mCountDownTimers = new SparseArray<>();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The holder is stored under a resource-id tag, and recycled views reuse it instead of
        // repeating the findViewById calls and the resizing.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_event_timeeventlist, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(R.id.tag_viewholder, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_viewholder);
        }
        // This view may still be ticking for the item it showed before; without the cancel, two
        // timers would write digits into the same TextViews.
        final CountDownTimer timer = mCountDownTimers.get(viewHolder.mCardView.hashCode());
        if (null != timer) {
            timer.cancel();
        }
        final CountDownEventListBean bean = list.get(position);
        GlideUtil.loadImage(context, viewHolder.mMainIv, bean.getActivityIconUrl(), 600, 450);
        viewHolder.mTitleTv.setText(bean.getActivityName() == null ? "" : bean.getActivityName());
        // Shows the start time, a space, then the part of the activity time before the first '-',
        // so "09:00-11:00" shows as "09:00". If either value is empty the old text of a recycled
        // view stays.
        if (StringUtil.isNotEmpty(bean.getActivityStartTime()) && StringUtil.isNotEmpty(bean.getActivityTime())) {
            viewHolder.mTimeTv.setText(bean.getActivityStartTime() + "" + " " + bean.getActivityTime().split("-")[0] + "");
        }
        // Ticket time is a count of seconds held as text; Integer.parseInt throws
        // NumberFormatException on non-numeric text.
        if (StringUtil.isNotEmpty(bean.getTicketTime()) && Integer.parseInt(bean.getTicketTime()) > 0) {
            viewHolder.mTimeRl.setVisibility(View.VISIBLE);
            viewHolder.mSubmitTv.setVisibility(View.GONE);
            Long endTime = mEndTimes.get(bean);
            // For example, ticket time "90" first bound at elapsed 1,000,000 ms gives an end of
            // 1,090,000; a rebind at 1,030,000 starts a 60,000 ms timer. The map matches by
            // reference, so an equal but different bean object gets its own end.
            if (endTime == null) {
                endTime = SystemClock.elapsedRealtime() + Long.parseLong(bean.getTicketTime()) * 1000;
                mEndTimes.put(bean, endTime);
            }
            // Once the end has passed, the duration is zero or negative and the timer goes
            // straight to onFinish.
            CountDownTimer countDownTimer = new CountDownTimer(endTime - SystemClock.elapsedRealtime(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: 93,784,000 ms gives sec 93784, days 1, hours 26 % 24 = 2, min 1563
                    // % 60 = 3, second 4.
                    long sec = millisUntilFinished / 1000;
                    long days = sec / (24 * 60 * 60);
                    long hours = sec / (60 * 60) % 24;
                    long min = sec / 60 % 60;
                    long second = sec % 60;

                    // The zero-day branch hides these two, so they are shown again on every tick
                    // before the day value is checked.
                    viewHolder.mDayTv2.setVisibility(View.VISIBLE);
                    viewHolder.mDayTv3.setVisibility(View.VISIBLE);
                    if (days >= 10 && days <= 99) {
                        viewHolder.mDayTv1.setVisibility(View.VISIBLE);
                        viewHolder.mDayTv1.setText(String.valueOf(days).charAt(0) + "");
                        viewHolder.mDayTv2.setText(String.valueOf(days).charAt(1) + "");
                    } else if (days <= 9 && days > 0) {
                        viewHolder.mDayTv1.setVisibility(View.GONE);
                        viewHolder.mDayTv2.setText(String.valueOf(days).charAt(0) + "");
                    } else if (days == 0) {
                        viewHolder.mDayTv1.setVisibility(View.GONE);
                        viewHolder.mDayTv2.setVisibility(View.GONE);
                        viewHolder.mDayTv3.setVisibility(View.GONE);
                    } else {
                        // more than 99 days: display capped at 99
                        viewHolder.mDayTv1.setVisibility(View.VISIBLE);
                        viewHolder.mDayTv1.setText("9");
                        viewHolder.mDayTv2.setText("9");
                    }

                    // Hours are 0..23 after the modulo, and minutes and seconds are 0..59, so
                    // single digits are padded with a leading "0" and the 99 bound is never
                    // reached.
                    if (hours >= 10 && hours <= 99) {
                        viewHolder.mHourTv1.setVisibility(View.VISIBLE);
                        viewHolder.mHourTv1.setText(String.valueOf(hours).charAt(0) + "");
                        viewHolder.mHourTv2.setText(String.valueOf(hours).charAt(1) + "");
                    } else if (hours <= 9 && hours >= 0) {
                        viewHolder.mHourTv1.setText("0");
                        viewHolder.mHourTv2.setText(String.valueOf(hours).charAt(0) + "");
                    }

                    if (min >= 10 && min <= 99) {
                        viewHolder.mMinTv1.setVisibility(View.VISIBLE);
                        viewHolder.mMinTv1.setText(String.valueOf(min).charAt(0) + "");
                        viewHolder.mMinTv2.setText(String.valueOf(min).charAt(1) + "");
                    } else if (min <= 9 && min >= 0) {
                        viewHolder.mMinTv1.setText("0");
                        viewHolder.mMinTv2.setText(String.valueOf(min).charAt(0) + "");
                    }

                    if (second >= 10 && second <= 99) {
                        viewHolder.mSecTv1.setVisibility(View.VISIBLE);
                        viewHolder.mSecTv1.setText(String.valueOf(second).charAt(0) + "");
                        viewHolder.mSecTv2.setText(String.valueOf(second).charAt(1) + "");
                    } else if (second <= 9 && second >= 0) {
                        viewHolder.mSecTv1.setText("0");
                        viewHolder.mSecTv2.setText(String.valueOf(second).charAt(0) + "");
                    }
                }

                @Override
                public void onFinish() {
                    // Swaps the countdown block for the submit view, the same state as an item
                    // with no ticket time.
                    viewHolder.mTimeRl.setVisibility(View.GONE);
                    viewHolder.mSubmitTv.setVisibility(View.VISIBLE);
                }
            }.start();
            // Registering it under the card's hash lets the next bind of this view, or
            // cancelAllTimers, stop it.
            mCountDownTimers.put(viewHolder.mCardView.hashCode(), countDownTimer);
        } else {
            viewHolder.mTimeRl.setVisibility(View.GONE);
            viewHolder.mSubmitTv.setVisibility(View.VISIBLE);
        }

        // Set on every bind so a recycled view opens the bean of its current position, passed as
        // the "eventId" extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, CultureActDetailActivity.class);
                it.putExtra("eventId", bean.getActivityId());
                context.startActivity(it);
            }
        });

        return convertView;
    }

    /**
     * Holds one inflated item's child views and sizes the card and image once, when the view is
     * first created.
     */
    class ViewHolder {

        private CardView mCardView;
        private ImageView mMainIv;
        private TextView mTitleTv;
        private TextView mTimeTv;
        private TextView mSubmitTv;
        private RelativeLayout mTimeRl;
        private TextView mDayTv1;
        private TextView mDayTv2;
        private TextView mDayTv3;
        private TextView mHourTv1;
        private TextView mHourTv2;
        private TextView mHourTv3;
        private TextView mMinTv1;
        private TextView mMinTv2;
        private TextView mMinTv3;
        private TextView mSecTv1;
        private TextView mSecTv2;
        private TextView mSecTv3;

        public ViewHolder(View convertView) {
            mCardView = (CardView) convertView.findViewById(R.id.cardView);
            mMainIv = (ImageView) convertView.findViewById(R.id.main_iv);
            mTitleTv = (TextView) convertView.findViewById(R.id.title_tv);
            mTimeTv = (TextView) convertView.findViewById(R.id.time_tv);
            mSubmitTv = (TextView) convertView.findViewById(R.id.submit_tv);
            mTimeRl = (RelativeLayout) convertView.findViewById(R.id.time_rl);
            mDayTv1 = (TextView) convertView.findViewById(R.id.day_tv1);
            mDayTv2 = (TextView) convertView.findViewById(R.id.day_tv2);
            mDayTv3 = (TextView) convertView.findViewById(R.id.day_tv3);
            mHourTv1 = (TextView) convertView.findViewById(R.id.hour_tv1);
            mHourTv2 = (TextView) convertView.findViewById(R.id.hour_tv2);
            mHourTv3 = (TextView) convertView.findViewById(R.id.hour_tv3);
            mMinTv1 = (TextView) convertView.findViewById(R.id.min_tv1);
            mMinTv2 = (TextView) convertView.findViewById(R.id.min_tv2);
            mMinTv3 = (TextView) convertView.findViewById(R.id.min_tv3);
            mSecTv1 = (TextView) convertView.findViewById(R.id.sec_tv1);
            mSecTv2 = (TextView) convertView.findViewById(R.id.sec_tv2);
            mSecTv3 = (TextView) convertView.findViewById(R.id.sec_tv3);
            setViewSize(mCardView, mMainIv);
        }
    }

    /**
     * Fits two cards per row: half of screen width minus 30dp, card height 1.6216216 times that,
     * image height 0.7507508 times it. On a 1080 px screen where 30dp is 90 px: width 495, card
     * 802, image 371 after truncation.
     */
    private void setViewSize(View rootView, ImageView ivView) {
        int width = DisplayUtil.getWidth(context);

        int mWidth = (width - DisplayUtil.dip2px(context, 30)) / 2;
        float cardHeight = mWidth * 1.6216216F;
        float ivHeight = mWidth * 0.7507508F;

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = (int) cardHeight;
        rootView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams imageLayoutParams = ivView.getLayoutParams();
        imageLayoutParams.height = (int) ivHeight;
        ivView.setLayoutParams(imageLayoutParams);
    }

    /**
     * Cancels every stored timer but leaves the entries in the array; a later bind cancels the old
     * one again before replacing it.
     */
    public void cancelAllTimers() {
        if (mCountDownTimers == null) {
            return;
        }
        for (int i = 0, length = mCountDownTimers.size(); i < length; i++) {
            CountDownTimer cdt = mCountDownTimers.get(mCountDownTimers.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    /**
     * Only the list reference changes; end times in mEndTimes stay, so beans that are still the
     * same objects keep counting down from their first bind.
     */
    public void setDataChanged(ArrayList<CountDownEventListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}

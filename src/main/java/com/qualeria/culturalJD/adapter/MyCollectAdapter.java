/*
 * Binds collected items to rows showing a title, a location, an image and a date span. Each
 * getView recycles its row through a ViewHolder stored in the view tag. It then reads the owning
 * activity's category field to choose between the venue name and the activity address for the
 * location line. Dates are shortened to month and day, and a missing start date blanks the date
 * slot while keeping its space.
 */
package com.qualeria.culturalJD.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.activity.MyCollectActivity;
import com.qualeria.culturalJD.object.MyCollectInfo;

import java.util.List;

/**
 * Adapter for the user's collected items. It takes MyCollectActivity, not a plain Context, because
 * it reads its category to choose the location text.
 */
public class MyCollectAdapter extends BaseAdapter {
    private MyCollectActivity mContext;
    private List<MyCollectInfo> list;

    public MyCollectAdapter(MyCollectActivity mContext, List<MyCollectInfo> list) {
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

    /**
     * Swaps the list by reference without notifying, so the caller has to call
     * notifyDataSetChanged afterwards.
     */
    public void setList(List<MyCollectInfo> list) {
        this.list = list;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.fragment_collect_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTitle = (TextView) view.findViewById(R.id.collect_title);
            viewHolder.mLocation = (TextView) view.findViewById(R.id.collect_locaiton);
            viewHolder.mDate = (TextView) view.findViewById(R.id.collect_data);
            viewHolder.mIv = (ImageView) view.findViewById(R.id.collect_iv);


            view.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) view.getTag();
        }

        final MyCollectInfo info = list.get(position);
        viewHolder.mLocation.setVisibility(View.VISIBLE);

        viewHolder.mTitle.setText(info.getActivityName());

        // Category 0 shows the venue name; any other value shows the activity address. The line is
        // hidden only for an exact empty string. A null value fails "".equals and is passed to
        // setText, which shows empty text while the line stays visible.
        if (mContext.category == 0) {
            if ("".equals(info.getVenueName())) {
                viewHolder.mLocation.setVisibility(View.GONE);

            } else {
                viewHolder.mLocation.setVisibility(View.VISIBLE);
                viewHolder.mLocation.setText(info.getVenueName());
            }
        } else {
            if ("".equals(info.getActivityAddress())) {
                viewHolder.mLocation.setVisibility(View.GONE);

            } else {
                viewHolder.mLocation.setVisibility(View.VISIBLE);
                viewHolder.mLocation.setText(info.getActivityAddress());
            }

        }

        SampleApplicationLike.getInstance().getImageLoader().displayImage(info.getActivityIconUrl(),
                viewHolder.mIv, Options.getListOptions());

        viewHolder.mDate.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the date's space in the layout for rows without a start
        // date.
        if (TextUtils.isEmpty(info.getActivityStartTime())) {
            viewHolder.mDate.setVisibility(View.INVISIBLE);
        } else {

            // Dashes become dots and chars 5 to 10 are kept, so a yyyy-MM-dd start becomes MM.dd;
            // with an end time as well, the text reads MM.dd--MM.dd. Both values need at least 10
            // characters for substring to succeed.
            String startTime = info.getActivityStartTime().replace("-", ".");
            String endTime = info.getActivityEndTime();
            if (!TextUtils.isEmpty(endTime)) {
                endTime = endTime.replace("-", ".");
            }
            String date2 = startTime.substring(5, 10);
            if (endTime == null || endTime.length() == 0) {
                viewHolder.mDate.setText(date2);
            } else {
                String date3 = endTime.substring(5, 10);
                viewHolder.mDate.setText(date2 + "--" + date3);
            }
        }


        return view;
    }


    class ViewHolder {
        private TextView mTitle;
        private TextView mLocation;
        private ImageView mIv;
        private TextView mDate;
    }
}

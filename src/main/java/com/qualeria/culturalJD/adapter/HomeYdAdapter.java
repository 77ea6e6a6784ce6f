/*
 * Binds a list of EventInfo records to home-screen cards in a list adapter. getView hands off to
 * addMainView, which inflates or recycles a row and caches its child views in a ViewHolder_Main
 * kept in the view's tag. It then fills in the cost, ticket state, name, date and place, cover
 * image, corner badge and up to three tags from the record at that position. setList swaps the
 * data and triggers a redraw. Tapping a card's image resets three static counters on
 * SampleApplicationLike and opens CultureActDetailActivity for that event.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.Util.TextUtil;
import com.qualeria.culturalJD.Util.WindowsUtil;
import com.qualeria.culturalJD.object.EventInfo;
import com.v4.mvc.view.activity.CultureActDetailActivity;

import java.util.List;

public class HomeYdAdapter extends BaseAdapter {
    private Context mContext;
    private List<EventInfo> mList;

    public HomeYdAdapter(Context context, List<EventInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Replaces the backing list by reference and calls notifyDataSetChanged, so the list view
     * re-queries getCount and rebinds the visible rows.
     */
    public void setList(List<EventInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, not anything taken from the EventInfo at that
        // position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        View v = addMainView(position, convertView);
        return v;
    }

    /**
     * Holds the row currently being bound; each addMainView call overwrites it, so it refers to
     * the current row only during that call.
     */
    private ViewHolder_Main mMainHolder = null;


    // 主界面的item
    class ViewHolder_Main {
        LinearLayout ll;
        ImageView img;
        ImageView top_left_img;
        TextView name_tv;
        TextView address_tv;
        TextView buttom_right_tv;
        TextView ableCount;
        TextView item_subject;
        TextView item_subject1;
        TextView item_subject2;

    }


    ;


    class ViewHolder_Banner {
        ImageView img;

    }

    ;

    private View addMainView(final int position, View convertView) {
        View view;
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and stored in the tag, and later reuse reads them back instead of calling
        // findViewById again.
        if (convertView == null) {
            view = View.inflate(mContext,
                    R.layout.home_fragment_content_item, null);
            mMainHolder = new ViewHolder_Main();

            mMainHolder.ll = (LinearLayout) view.findViewById(R.id.ll);
            mMainHolder.img = (ImageView) view.findViewById(R.id.img);
            mMainHolder.top_left_img = (ImageView) view.findViewById(R.id.top_left_img);
            mMainHolder.buttom_right_tv = (TextView) view
                    .findViewById(R.id.buttom_right_tv);
            mMainHolder.name_tv = (TextView) view.findViewById(R.id.name_tv);
            mMainHolder.address_tv = (TextView) view
                    .findViewById(R.id.address_tv);
            mMainHolder.item_subject = (TextView) view
                    .findViewById(R.id.item_subject);

            mMainHolder.item_subject1 = (TextView) view
                    .findViewById(R.id.item_subject1);

            mMainHolder.item_subject2 = (TextView) view
                    .findViewById(R.id.item_subject2);

            mMainHolder.ableCount = (TextView) view.findViewById(R.id.ableCount);

            view.setTag(mMainHolder);
        } else {
            view = convertView;
            mMainHolder = (ViewHolder_Main) view.getTag();

        }
        final EventInfo info = mList.get(position);

        mMainHolder.buttom_right_tv.setText("消耗云豆" + info.getCostCredit() + "个/张");

        final String isReservation = info.getActivityIsReservation();
        // Label priority: a spike type of 1 wins even for reservable events. Otherwise a
        // reservation flag of "2" shows the remaining count styled by
        // SampleApplicationLike.getTextColor, and any other flag gets the no-reservation label.
        if (info.getSpikeType() == 1) {

            mMainHolder.ableCount.setText("限时秒杀");

        } else if (isReservation.equals("2")) {
            SpannableStringBuilder sp = SampleApplicationLike.getTextColor("余票" + info.getActivityAbleCount() + "张");
            mMainHolder.ableCount.setText(sp);

        } else {
            mMainHolder.ableCount.setText("无需预约");
        }
        mMainHolder.name_tv.setText(mList.get(position).getActivityName());


        // One date is shown when there is no end time or the end equals the start; otherwise start
        // and end form a range. Both are cut to chars 5 to 10 after dashes become dots, so a
        // yyyy-MM-dd value becomes MM.dd and a range reads MM.dd-MM.dd.
        if (mList.get(position).getActivityEndTime() == null || mList.get(position).getActivityStartTime().equals(
                mList.get(position).getActivityEndTime())) {
            if (mList.get(position).getActivityStartTime() != null) {
                String startTime = mList.get(position).getActivityStartTime().replaceAll("-", ".").substring(5, 10);
                // The venue name is preferred; the street address is used only when the name is an
                // empty string.
                if (!mList.get(position).getActivityLocationName().equals("")) {
                    mMainHolder.address_tv.setText(startTime + " | " + mList.get(position).getActivityLocationName());

                } else {
                    mMainHolder.address_tv.setText(startTime + " | " + mList.get(position).getActivityAddress());
                }


            }
        } else {
            String startTime = mList.get(position).getActivityStartTime().replaceAll("-", ".").substring(5, 10);
            String endTime = mList.get(position).getActivityEndTime().replaceAll("-", ".").substring(5, 10);
            if (!mList.get(position).getActivityLocationName().equals("")) {
                mMainHolder.address_tv.setText(startTime + "-" + endTime + " | " + mList.get(position).getActivityLocationName());

            } else {
                mMainHolder.address_tv.setText(startTime + "-" + endTime + " | " + mList.get(position).getActivityAddress());
            }

        }


        // The cover height follows the screen width at a 4:3 ratio. For example, a width of 1080
        // gives 1080 * 3 / 4 = 810 pixels. Multiplying before dividing keeps integer precision.
        ViewGroup.LayoutParams params = mMainHolder.img
                .getLayoutParams();
        params.height = WindowsUtil.getWindowsWidth(mContext) * 3 / 4;
        mMainHolder.img.setLayoutParams(params);

        // No load is started for a null icon URL; otherwise the URL passes through
        // TextUtil.getUrlMiddle first.
        if (mList.get(position).getActivityIconUrl() != null) {

            SampleApplicationLike.getInstance().getImageLoader()
                    .displayImage(TextUtil.getUrlMiddle(mList.get(position).getActivityIconUrl()), mMainHolder.img, Options.getListOptions());
        }
        // The corner badge appears only for reservation flag "2", and its drawable then depends on
        // spike type. All other rows set it GONE, so a badge on a recycled row does not stay
        // visible.
        if (info.getActivityIsReservation().equals("2")) {
            mMainHolder.top_left_img.setVisibility(View.VISIBLE);
            if (mList.get(position).getSpikeType() == 1) {
                mMainHolder.top_left_img.setImageResource(R.drawable.icon_miao);
            } else {
                mMainHolder.top_left_img.setImageResource(R.drawable.icon_ding);
            }


        } else {
            mMainHolder.top_left_img.setVisibility(View.GONE);
        }

        // The main tag is hidden for null, for an empty string, or for the literal text "null".
        if (mList.get(position).getTagName() == null || mList.get(position).getTagName().equals("")
                || mList.get(position).getTagName().equals("null")) {
            mMainHolder.item_subject.setVisibility(View.GONE);
        } else {
            mMainHolder.item_subject.setVisibility(View.VISIBLE);
            mMainHolder.item_subject.setText(mList.get(position).getTagName());


        }


        // Only the first two entries of the tag list are shown, and extra entries are ignored.
        // Each slot is hidden when it has nothing to show, so recycled rows lose stale tags.
        if (mList.get(position).getTagNameList() == null || mList.get(position).getTagNameList().size() == 0) {
            mMainHolder.item_subject1.setVisibility(View.GONE);
            mMainHolder.item_subject2.setVisibility(View.GONE);
        } else if (mList.get(position).getTagNameList().size() == 1) {
            mMainHolder.item_subject1.setVisibility(View.VISIBLE);
            mMainHolder.item_subject2.setVisibility(View.GONE);
            mMainHolder.item_subject1.setText(mList.get(position).getTagNameList().get(0));

        } else if (mList.get(position).getTagNameList().size() > 1) {
            mMainHolder.item_subject1.setVisibility(View.VISIBLE);
            mMainHolder.item_subject2.setVisibility(View.VISIBLE);
            mMainHolder.item_subject1.setText(mList.get(position).getTagNameList().get(0));
            mMainHolder.item_subject2.setText(mList.get(position).getTagNameList().get(1));
        } else {
            mMainHolder.item_subject1.setVisibility(View.GONE);
            mMainHolder.item_subject2.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled image opens the event of its current
        // row rather than the row it was first built for.
        mMainHolder.img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CultureActDetailActivity.class);
                intent.putExtra("eventId", info.getActivityId());
                SampleApplicationLike.currentCount = -1;
                SampleApplicationLike.spike_Time = -1;
                SampleApplicationLike.total_availableCount = -1;
                mContext.startActivity(intent);
            }
        });


        return view;
    }

}

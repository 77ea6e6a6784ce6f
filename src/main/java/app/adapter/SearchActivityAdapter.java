/*
 * Binds search results, each an ActivityItemEntity, to rows that show an icon, a name, a price or
 * credit label, a spike or ticket label, dates with a place, a top-left badge and up to three
 * tags. getView inflates or recycles a row and stores its view holder in the shared holder field.
 * bindItem then fills that holder from the entity, so it must only run right after getView has set
 * the field. setList replaces the data and redraws.
 */
package app.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.tortera.Entity.ActivityItemEntity;
import com.tortera.Entity.TagBean;

import java.util.List;

import app.common.ImageLoaderConfig;
import app.common.StringUtil;
import app.common.StringUtils;

public class SearchActivityAdapter extends BaseAdapter {

    private Context context;
    private List list;
    /**
     * This holds the holder of the row currently being bound; every getView call overwrites it and
     * bindItem reads it.
     */
    private SearchViewHolder holder = null;

    public SearchActivityAdapter(Context context, List list) {
        this.context = context;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new SearchViewHolder();

            convertView = View.inflate(context, R.layout.searchlistadapter_item,
                    null);

            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.topLeftImage = (ImageView) convertView
                    .findViewById(R.id.top_left_img);
            holder.buttonRightText = (TextView) convertView
                    .findViewById(R.id.buttom_right);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.addressText = (TextView) convertView
                    .findViewById(R.id.address_tv);
            holder.subjectText = (TextView) convertView
                    .findViewById(R.id.item_subject);
            holder.subjectText1 = (TextView) convertView
                    .findViewById(R.id.item_subject1);
            holder.subjectText2 = (TextView) convertView
                    .findViewById(R.id.item_subject2);
            holder.ableCount = (TextView) convertView.findViewById(R.id.ableCount);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        // An out-of-range position skips binding, and a recycled row then keeps whatever it showed
        // before.
        if (position >= 0 && position < list.size()) {

            ActivityItemEntity activityItemEntity = (ActivityItemEntity) list
                    .get(position);
            bindItem(activityItemEntity);
        }

        return convertView;
    }

    private void bindItem(ActivityItemEntity activityItemEntity) {

        // StringUtils turns the icon URL into its medium-size form before loading, and the image
        // is loaded with roundedOptions(0).
        SampleApplicationLike.getInstance().loadImage(StringUtils.toMediumImageUrl(activityItemEntity.getActivityIconUrl()),
                holder.image,
                ImageLoaderConfig.roundedOptions(0));


        // A null price becomes an empty string so the checks below can call methods on it.
        String price = "";
        if (activityItemEntity.getActivityPrice() != null) {
            price = activityItemEntity.getActivityPrice();
        }
        // A price counts as paid only when it is not empty, "0", "0.0" or the text "null";
        // priceType 0 then appends one suffix and any other priceType appends the other. Otherwise
        // the label shows credits: a costCredit of 0 gives the free text, any other count is
        // written into the credit text, and both cases use the same price background.
        if (!price.isEmpty() && !price.equals("0") && !price.equals("0.0")
                && !price.equals("null")) {

            if (activityItemEntity.getPriceType() == 0) {
                holder.buttonRightText.setText(activityItemEntity
                        .getActivityPrice() + "元起");
            } else {
                holder.buttonRightText.setText(activityItemEntity
                        .getActivityPrice() + "元/人");
            }

        } else {
            if (activityItemEntity.getCostCredit() == 0) {
                holder.buttonRightText.setText("免费");
                holder.buttonRightText
                        .setBackgroundResource(R.drawable.home_label_price_style);
            } else {
                holder.buttonRightText.setText("消耗云豆"
                        + activityItemEntity.getCostCredit() + "个/张");
                holder.buttonRightText
                        .setBackgroundResource(R.drawable.home_label_price_style);
            }
        }

        //秒杀
        if (activityItemEntity.getSpikeType() ==  1) {
            // spikeType 1 shows the spike label whatever the reservation type. Otherwise
            // reservation type 2 shows the remaining ticket count with its digits highlighted by
            // highlightDigits, and any other type shows the no-reservation text.
            holder.ableCount.setText("限时秒杀");
        }else {
            if (activityItemEntity.getActivityIsReservation() == 2) {
                SpannableStringBuilder style = SampleApplicationLike.highlightDigits("余票"+activityItemEntity.getActivityAbleCount()+"张");
                holder.ableCount.setText(style);
            }  else {
                holder.ableCount.setText("无需预约");
            }
        }
        // 设置时间
        if (activityItemEntity.getActivityEndTime() == null
                || activityItemEntity.getActivityStartTime().equals(
                activityItemEntity.getActivityEndTime())) {

            // A null end time, or one equal to the start, shows only the start day; otherwise the
            // start and end days are joined with a dash. Each day is cut from characters 5 to 10
            // after dashes become dots, so a value shaped yyyy-MM-dd... yields MM.dd. The start
            // time must be non-null and at least 10 characters long, and the end time too when it
            // is shown.
            String startTime = activityItemEntity.getActivityStartTime().replaceAll("-", ".")
                    .substring(5, 10);
            // An empty location name falls back to the activity address after the | separator; the
            // location name must not be null.
            if (!activityItemEntity.getActivityLocationName().equals("")) {
                holder.addressText.setText(startTime + "|"
                        + activityItemEntity.getActivityLocationName());
            } else {
                holder.addressText.setText(startTime + "|"
                        + activityItemEntity.getActivityAddress());
            }
        } else {

            String startTime = activityItemEntity.getActivityStartTime().replaceAll("-", ".")
                    .substring(5, 10);
            String endTime = activityItemEntity.getActivityEndTime().replaceAll("-", ".")
                    .substring(5, 10);
            if (!activityItemEntity.getActivityLocationName().equals("")) {
                holder.addressText.setText(startTime + "-"
                        + endTime + "|"
                        + activityItemEntity.getActivityLocationName());
            } else {
                holder.addressText.setText(startTime + "-"
                        + endTime + "|"
                        + activityItemEntity.getActivityAddress());
            }

        }
        holder.nameText.setText(activityItemEntity.getActivityName());
        // The top-left badge appears only for reservation type 2, using icon_miao when spikeType
        // is 1 and icon_ding otherwise; it is hidden for every other row so that recycled rows
        // lose it.
        if (activityItemEntity.getActivityIsReservation() == 2) {

            holder.topLeftImage.setVisibility(View.VISIBLE);
            if (activityItemEntity.getSpikeType() == 1) {

                holder.topLeftImage.setImageResource(R.drawable.icon_miao);
            } else {

                holder.topLeftImage.setImageResource(R.drawable.icon_ding);

            }

        } else {
            holder.topLeftImage.setVisibility(View.GONE);
        }
        // The main tag shows only when StringUtil.isValid accepts it and it is not the literal
        // text "null".
        if (StringUtil.isValid(activityItemEntity.getTagName())&& !activityItemEntity.getTagName().equals("null")) {
            holder.subjectText.setVisibility(View.VISIBLE);
            holder.subjectText.setText(activityItemEntity.getTagName());
        } else {
            holder.subjectText.setVisibility(View.GONE);
        }

        // Sub-tags fill two fixed slots. One tag shows only the first slot, two or more show the
        // first two tags and ignore the rest, and a null or empty list hides both slots.
        if (activityItemEntity.getSubList() != null && !activityItemEntity.getSubList().isEmpty()) {
            if (activityItemEntity.getSubList().size() == 1) {
                holder.subjectText1.setVisibility(View.VISIBLE);
                holder.subjectText2.setVisibility(View.GONE);
                holder.subjectText1.setText(((TagBean) activityItemEntity.getSubList()
                        .get(0)).getTagName());
            } else if (activityItemEntity.getSubList().size() > 1) {
                holder.subjectText1.setVisibility(View.VISIBLE);
                holder.subjectText2.setVisibility(View.VISIBLE);
                holder.subjectText1.setText(((TagBean) activityItemEntity.getSubList()
                        .get(0)).getTagName());
                holder.subjectText2.setText(((TagBean) activityItemEntity.getSubList()
                        .get(1)).getTagName());
            } else {
                holder.subjectText1.setVisibility(View.GONE);
                holder.subjectText2.setVisibility(View.GONE);
            }

        } else {
            holder.subjectText1.setVisibility(View.GONE);
            holder.subjectText2.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the backing list and tells the attached view to redraw.
     */
    public void setList(List list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
    private static class SearchViewHolder {

        LinearLayout layout;

        ImageView image;
        ImageView topLeftImage;
        TextView buttonRightText;
        TextView nameText;
        TextView addressText;
        TextView ableCount;

        TextView subjectText;
        TextView subjectText1;
        TextView subjectText2;

    }
}

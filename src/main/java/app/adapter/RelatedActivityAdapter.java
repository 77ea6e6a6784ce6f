/*
 * Lists related activities, each an ActivityItemEntity, as rows with a cover, title, tag line,
 * date range and price, and opens the detail page on tap. getView hands off to createItemView,
 * which reuses a holder from the view tag and puts the row's entity on the content layout's tag.
 * The click handler reads that tag back and, when ClickThrottle allows it, routes through
 * CTRouter. A footer view appears only under the last row, and only when showFooter was set at
 * construction.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.tortera.Entity.ActivityItemEntity;
import com.tortera.Utils.ImageLoadUtils;
import com.v4.util.CTRouter;
import com.v4.util.LogicFunUtil;

import java.util.ArrayList;
import java.util.List;

import app.common.ClickThrottle;
import app.common.ImageLoaderConfig;

public class RelatedActivityAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Elements must be ActivityItemEntity. The constructor stores the list as given, unlike
     * setItems, so a null passed here reaches getCount unguarded.
     */
    private List items;
    private Boolean showFooter;

    public RelatedActivityAdapter(Context context, List items, boolean showFooter)
    {
        this.context = context;
        this.items = items;
        this.showFooter = showFooter;

    }

    private View createItemView(int position, View rootView)
    {
        final RelatedViewHolder holder;

        if (rootView == null)
        {
            holder = new RelatedViewHolder();

            rootView = View.inflate(context, R.layout.adapter_related_activity_list_item, null);

            holder.coverImage = rootView.findViewById(R.id.item_img);
            holder.titleTv = rootView.findViewById(R.id.item_title);
            holder.subtitleTv = rootView.findViewById(R.id.item_sub);
            holder.timeTv = rootView.findViewById(R.id.item_time);
            holder.priceTv = rootView.findViewById(R.id.tv_price);
            holder.footView = rootView.findViewById(R.id.foot_view);
            holder.contentLayout = rootView.findViewById(R.id.content_layout);

            rootView.setTag(holder);
        }
        else
        {
            holder = (RelatedViewHolder) rootView.getTag();
        }

        ActivityItemEntity data = (ActivityItemEntity) items.get(position);

        // The entity rides on the clickable layout's tag so the shared click handler can recover
        // which row was tapped.
        holder.contentLayout.setTag(data);

        // The price text is derived from the free flag, the price type and the price; the last two
        // arguments are passed as null.
        String price = LogicFunUtil.INSTANCE.handleActivityPrice(data.getActivityIsFree(), data.getPriceType(), data.getActivityPrice(), null, null);
        holder.priceTv.setText(price);
        // Turns dashes into dots and keeps characters 5 to 9. For a value shaped "yyyy-MM-dd
        // HH:mm" this gives "MM.dd", so the string needs at least ten characters. A null start
        // becomes "".
        String start = data.getActivityStartTime() == null ? "" : data.getActivityStartTime().replaceAll("-", ".").substring(5, 10);

        // The end time goes through the same transformation, with no null check.
        String end = data.getActivityEndTime().replaceAll("-", ".").substring(5, 10);
        // A missing start, or a start equal to the end, shows a single value, which is empty when
        // the start is missing. Otherwise the row shows "start-end", for example "MM.dd-MM.dd".
        if (data.getActivityStartTime() == null || data.getActivityStartTime().equals(data.getActivityEndTime()))
        {
            holder.timeTv.setText(start);
        }
        else
        {
            holder.timeTv.setText(start + "-" + end);
        }

        holder.titleTv.setText(data.getActivityName());

        // Comma-separated tag names are shown space-separated, so "music,kids" becomes "music
        // kids". An empty result hides the subtitle.
        String tagStr = data.getTagName().replaceAll(",", " ");
        if (tagStr.isEmpty())
        {
            holder.subtitleTv.setVisibility(View.GONE);
        }
        else
        {
            holder.subtitleTv.setVisibility(View.VISIBLE);
            holder.subtitleTv.setText(tagStr);
        }
        // Requests the icon at 300 by 300 with the shared default options.
        ImageLoadUtils.displayImage(holder.coverImage, data.getCustomActivityIconUrl(), 300, 300, ImageLoaderConfig.defaultOptions());
        holder.contentLayout.setOnClickListener(v -> RelatedActivityAdapter.this.onItemClick(v));
        // The footer is set explicitly on every row, because a recycled view that was once last
        // could otherwise keep a visible footer.
        if (position == items.size() - 1)
        {
            if (showFooter)
            {
                holder.footView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.footView.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.footView.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void onItemClick(View view)
    {
        routeToDetail(view);
    }

    private void routeToDetail(View view)
    {
        // Taps that ClickThrottle rejects are dropped, so rapid repeats do not open several detail
        // pages.
        if (ClickThrottle.allowClick())
        {
            ActivityItemEntity data = (ActivityItemEntity) view.getTag();
            // Opens the "activity/detail" route with the tapped entity's id.
            CTRouter.INSTANCE.routePage(context, "activity/detail", data.getActivityId(), null);
        }
    }

    /**
     * A null argument is replaced by an empty list, so getCount and getItem keep working.
     */
    public void setItems(List data)
    {
        items = data;

        if (items == null)
        {
            items = new ArrayList();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return createItemView(position, convertView);
    }

    class RelatedViewHolder
    {
        ImageView coverImage;
        TextView titleTv;
        TextView subtitleTv;
        TextView timeTv;
        TextView priceTv;
        View footView;
        RelativeLayout contentLayout;
    }
}

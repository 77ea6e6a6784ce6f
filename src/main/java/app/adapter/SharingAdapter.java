/*
 * Shows SharingBean items in alternating left and right layouts, each with a title, the getJianjie
 * text and an icon. Tapping a row opens that item's getWailian value through CTRouter's common/h5
 * page. setList swaps the data and redraws.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.object.SharingBean;
import com.v4.util.CTRouter;

import java.util.List;

import app.common.ImageLoaderConfig;

/**
 * Every element of list must be a SharingBean.
 */
public class SharingAdapter extends BaseAdapter {

    private Context context;
    private List list;

    public SharingAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }
    public void setList(List list) {
        this.list = list;
        this.notifyDataSetChanged();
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

        // Even positions use the left layout and odd ones the right, so rows 0, 2 and 4 share one
        // side and rows 1, 3 and 5 the other. A new view is inflated on every call, so a recycled
        // row of the other layout is never reused.
        if (position % 2 == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sharing_left, null);

        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sharing_right, null);
        }
        TextView textSharingTitle = (TextView) convertView.findViewById(R.id.sharing_title_tv);
        TextView textSharingContent = (TextView) convertView.findViewById(R.id.sharing_content_tv);
        ImageView imageSharingIcon = (ImageView) convertView.findViewById(R.id.sharing_icon_iv);

        // sharing is final so that the click listener below can capture it, and each row's
        // listener routes with that row's own bean.
        final SharingBean sharing = (SharingBean) list.get(position);
        textSharingTitle.setText(sharing.getName());
        textSharingContent.setText(sharing.getJianjie());
        SampleApplicationLike.getInstance().loadImage(sharing.getImgurl(), imageSharingIcon, ImageLoaderConfig.defaultOptions());

        convertView.findViewById(R.id.item_view).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CTRouter.INSTANCE.routePage(context, "common/h5",
                        sharing.getWailian(),
                        null);
                }
            });

        return convertView;
    }

}

/*
 * Shows a list of entries, each with a culture name and an image loaded from its URL through the
 * application's image loader. Instead of recycling the convertView it is given, the adapter keeps
 * its own map from position to row view and rebinds that view on every getView call.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.object.NotInvoluntaryInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotInvoluntaryAdapter extends BaseAdapter {
    private Context mContext;
    private List<NotInvoluntaryInfo> list;
    /**
     * Grows by one view per distinct position shown and is not cleared by setList, so a position
     * keeps the same view for the adapter's lifetime.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();

    public NotInvoluntaryAdapter(Context context, List<NotInvoluntaryInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the list and notifies the view; cached views stay tied to their positions and are
     * rebound with the new entries.
     */
    public void setList(List<NotInvoluntaryInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = viewCache.get(position);
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.adapter_not_involuntary_item, null);
            holder.mName = (TextView) view.findViewById(R.id.not_name);
            holder.mUrl = (ImageView) view.findViewById(R.id.not_url);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        NotInvoluntaryInfo info = list.get(position);
        // A null entry leaves the cached view showing whatever was last bound to it.
        if (info != null) {
            holder.mName.setText(info.getCultureName());
            SampleApplicationLike.getInstance().getImageLoader().displayImage(info.getAcultureImgUrl(), holder.mUrl, Options.getListOptions());
        }
        viewCache.put(position, view);
        return view;
    }

    private class ViewHolder {
        private TextView mName;
        private ImageView mUrl;
    }

}

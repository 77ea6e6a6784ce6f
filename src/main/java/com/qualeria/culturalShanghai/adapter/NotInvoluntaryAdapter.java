/*
 * Shows cultural items by name and image, keeping one row view per position in viewCache instead
 * of reusing the view the list passes in. getView looks up the cached view for the position and
 * inflates and caches a new one when it is absent. It then rebinds the name and image on every
 * call. setList replaces the list and calls notifyDataSetChanged itself, so callers need no
 * separate refresh.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.object.NotInvoluntaryInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotInvoluntaryAdapter extends BaseAdapter {

    private Context mContext;
    private List<NotInvoluntaryInfo> list;
    /**
     * Maps a position to the row view last built for it. Entries stay across setList calls.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();

    public NotInvoluntaryAdapter(Context context, List<NotInvoluntaryInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setList(List<NotInvoluntaryInfo> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder mHolder;
        // The convertView argument is not consulted; only this cache lookup decides whether to
        // inflate.
        view = viewCache.get(position);
        if (view == null) {
            mHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.adapter_not_involuntary_item, null);
            mHolder.mName = (TextView) view.findViewById(R.id.not_name);
            mHolder.mUrl = (ImageView) view.findViewById(R.id.not_url);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        NotInvoluntaryInfo GDI = list.get(position);
        // A null entry leaves the row showing whatever it held before.
        if (GDI != null) {

            mHolder.mName.setText(GDI.getCultureName());
            MyApplication.getInstance().getImageLoader()
                    .displayImage(GDI.getAcultureImgUrl(), mHolder.mUrl, Options.getListOptions());
        }

        viewCache.put(position, view);
        return view;
    }

    private class ViewHolder {
        private TextView mName;
        private ImageView mUrl;
    }
}

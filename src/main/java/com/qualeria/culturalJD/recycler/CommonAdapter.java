/*
 * Generic RecyclerView adapter that shows an optional header row, then the rows of mDatas, then an
 * optional footer row. getItemCount adds one slot for each header or footer that is set, and
 * getItemViewType tags each position as header 0, footer 1 or data 2. onBindViewHolder shifts the
 * adapter position back to a data index before calling convert.
 */
package com.qualeria.culturalJD.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected List<T> mDatas;

    protected Context mContext;

    protected int mLayoutId;

    private View mHeaderView;

    private View mFooterView;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mHeaderView != null || mFooterView != null) {
            if (mHeaderView != null && mFooterView != null) {
                // With both header and footer, positions 1 to size are data; e.g. 5 items give a
                // count of 7, position 3 binds item 2, and positions 0 and 6 bind nothing.
                if (position > 0 && position <= mDatas.size()) {
                    convert(holder, mDatas.get(position - 1), position - 1);
                }
            } else if ((mHeaderView != null) || (mFooterView != null)) {
                if (mHeaderView != null && position > 0) {
                    convert(holder, mDatas.get(position - 1), position - 1);
                }
                // Footer only: data fills positions 0 to size-1, and position size is the footer,
                // which is skipped.
                if (mFooterView != null && position < mDatas.size()) {
                    convert(holder, mDatas.get(position), position);
                }
            }
        } else {
            convert(holder, mDatas.get(position), position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Tags 0 and 1 mean header or footer only when that view exists; otherwise the holder is
        // inflated from mLayoutId.
        if (mHeaderView != null && viewType == 0) {
            holder = ViewHolder.createFromView(mContext, parent, mHeaderView);
        } else if (mFooterView != null && viewType == 1) {
            holder = ViewHolder.createFromView(mContext, parent, mFooterView);
        } else {
            holder = ViewHolder.createFromLayout(mContext, parent, mLayoutId);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        if (mHeaderView == null && mFooterView == null) {
            return mDatas.size();
        } else if (mHeaderView == null && mFooterView != null) {
            return mDatas.size() + 1;
        } else if (mHeaderView != null && mFooterView == null) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return 2;
        }
        if (mHeaderView != null && position == 0) {
            return 0;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return 1;
        }
        return 2;
    }

    /**
     * Subclass hook that fills a data row's holder; position is the index into mDatas, not the
     * adapter position.
     */
    public abstract void convert(ViewHolder holder, T t, int position);
}

/*
 * Base RecyclerView adapter that keeps an inflater for the host Activity and attaches row clicks
 * for its subclasses. onCreateViewHolder is final and forwards to the abstract three-argument
 * version with that inflater, and onBindViewHolder sets the click handler before handing binding
 * to onBindVH.
 */
package com.tortera.MVC.view.Main.adapter.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeria.CultureAIO.mvp.view.adapter.base.OnItemClickListener;

/**
 * 功能：基础adapter
 */
public abstract class BaseAdapterRv<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final String TAG;
    protected OnItemClickListener mListener;
    protected final LayoutInflater mInflater;
    protected final Activity mActivity;

    public BaseAdapterRv(Activity activity) {
        // Holds the name of the runtime subclass, not BaseAdapterRv.
        TAG = getClass().getSimpleName();
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unchecked cast: the subclass must return an instance of VH.
        return (VH) onCreateViewHolder(parent, viewType, mInflater);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so while it is null, clicks are ignored.
                if (mListener == null)
                    return;
                // The position is read at click time, so a row moved after binding still reports
                // its current index.
                mListener.onItemClickListener(v, holder.getAdapterPosition());
            }
        });
        onBindVH(holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
        // Rebinds every row currently bound.
        notifyDataSetChanged();
    }

    protected abstract void onBindVH(VH holder, int position);

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater);
}

package com.qualeria.culturalJD.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * CommonAdapter's row holder: wraps a given view (header, footer) or one inflated from a layout.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder createFromView(Context context, ViewGroup parent, View itemView) {
        return new ViewHolder(itemView);
    }

    public static ViewHolder createFromLayout(Context context, ViewGroup parent, int layoutId) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}

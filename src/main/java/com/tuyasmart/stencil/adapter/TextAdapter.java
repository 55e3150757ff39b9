/*
 * Inflates the set layout for each row and puts that row's string on its root view, which must be
 * a TextView. Call setLayoutResId before any rows are created. setData replaces the list and
 * refreshes the whole view.
 */
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists lines of text, each in the item layout given (a TextView).
 */
public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;
    private int mLayoutResId;
    private List<String> mData = new ArrayList<>();

    public TextAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setLayoutResId(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public void setData(List<String> data) {
        // Keeps the caller's list itself, so later changes to it show only after another notify. A
        // null list fails in getItemCount.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(mInflater.inflate(mLayoutResId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}

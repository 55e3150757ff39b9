/*
 * Binds each IDisplayableItem to a row of the camera_item_setting_common layout, showing its title
 * and value. The list is replaced through setItems, and count and bind both read whatever list is
 * current.
 */
package com.tuya.smart.ipc.old.panelmore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a camera's settings list, each its title and value.
 */
public class CameraSettingCommonRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;
    private final OnItemOperateListener mListener;
    private List<IDisplayableItem> mItems = new ArrayList<>();

    public CameraSettingCommonRecycleAdapter(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    /**
     * Keeps the caller's list itself, without copying it, and does not notify the RecyclerView, so
     * the caller must call a notify method afterwards; later edits to that list show on the next
     * bind.
     */
    public void setItems(List<IDisplayableItem> items) {
        mItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single row type is used. The empty anonymous subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.camera_item_setting_common, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views are looked up on each bind rather than cached in the holder.
        IDisplayableItem item = mItems.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_setting_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_setting_value)).setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        // The list starts empty, so the count is 0 until setItems is called; passing null to
        // setItems would make this throw.
        return mItems.size();
    }
}

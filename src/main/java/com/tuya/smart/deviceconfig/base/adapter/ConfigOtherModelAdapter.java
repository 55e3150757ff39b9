/*
 * Shows a list of link-mode codes as text rows and reports the tapped code to a listener.
 * setmDatas replaces the list and redraws every row. Each bound row gets its text from modelName
 * and a click listener that holds its own code.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The link modes of a device type, one a row, by name; a tap hands the mode's code on.
 */
public class ConfigOtherModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the raw link-mode code, not the row position.
     */
    public interface OnItemClickListener {
        void onClick(int configModel);
    }

    private final Context mContext;
    private final OnItemClickListener mListener;
    /**
     * Starts empty so getItemCount works before setmDatas is called. setmDatas keeps the very list
     * it is given, so changing that list later needs another notify.
     */
    private List<Integer> mDatas = new ArrayList<>();

    public ConfigOtherModelAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setmDatas(List<Integer> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root is cast to TextView in onBindViewHolder, so it must be one. The
        // empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_item_other_model, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured per bind, so a rebind of a recycled holder sets a new listener with the new
        // code.
        final int configModel = mDatas.get(position);
        ((TextView) holder.itemView).setText(modelName(configModel));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(configModel);
            }
        });
    }

    /**
     * Unknown codes show as the number itself; for example, 3 shows "3".
     */
    private String modelName(int configModel) {
        switch (configModel) {
            case 1:
                return mContext.getString(R.string.config_model_ez);
            case 2:
                return mContext.getString(R.string.config_model_ap);
            case 4:
                return mContext.getString(R.string.config_model_qc);
            case 7:
                return mContext.getString(R.string.config_model_bt);
            case 8:
                return mContext.getString(R.string.config_model_wc);
            default:
                return String.valueOf(configModel);
        }
    }

    @Override
    public int getItemCount() {
        // One row per code, duplicates included.
        return mDatas.size();
    }
}

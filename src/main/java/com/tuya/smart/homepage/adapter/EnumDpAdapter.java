/*
 * Shows the enum choices of a data point in a RecyclerView, one row per title and value, with the
 * checked row in bold black and the others in normal gray. updateList rebuilds the rows and marks
 * the one whose value equals the given id. Taps go to a listener, which must update the list
 * itself, since the adapter never changes a row's checked flag. getCheckedId reads back the first
 * checked value.
 */
package com.tuya.smart.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuyasmart.stencil.adapter.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class EnumDpAdapter extends RecyclerView.Adapter<EnumDpAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Null until updateList first runs; getItemCount, onBindViewHolder and getCheckedId read it
     * without a null check, so updateList must run before the adapter is used.
     */
    private List<TagAdapter.DataBean> dataBeanList;
    private OnEnumDpCheckListener onEnumDpCheckListener;

    public EnumDpAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public List<TagAdapter.DataBean> getData(){
        return dataBeanList;
    }

    public void updateList(List<String> enumRange,List<Object> values,String checkedId){
        dataBeanList = new ArrayList<>();
        // Titles and values are paired by index up to the shorter list, so extra entries in either
        // are dropped; three titles and two values give two rows.
        for (int index = 0; index < enumRange.size() && index < values.size(); index++) {
            TagAdapter.DataBean tagBean = new TagAdapter.DataBean();
            tagBean.setTitle(enumRange.get(index));
            tagBean.setId(values.get(index));
            // String.equals matches only a String value with the same text, so an Integer 1 is
            // never checked for "1"; checkedId must not be null.
            tagBean.setChecked(checkedId.equals(tagBean.getId()));
            dataBeanList.add(tagBean);
        }
        // Every row is rebound, so the fresh list fully replaces the old one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.homepage_item_emun_dp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TagAdapter.DataBean dataBean = dataBeanList.get(position);
        holder.tvEnum.setText(dataBean.getTitle());
        if (dataBean.isChecked()) {
            holder.tvEnum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tvEnum.setTextColor(Color.BLACK);
            holder.cbEnum.setChecked(true);
        } else {
            holder.tvEnum.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.tvEnum.setTextColor(Color.GRAY);
            holder.cbEnum.setChecked(false);
        }
        // A new listener is set on each bind so it captures this row's bean rather than one from
        // an earlier position of a recycled view.
        holder.rlEnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEnumDpCheckListener != null) {
                    onEnumDpCheckListener.onEnumDpCheck(dataBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox cbEnum;
        TextView tvEnum;
        RelativeLayout rlEnum;

        private ViewHolder(View itemView) {
            super(itemView);
            cbEnum = (CheckBox) itemView.findViewById(R.id.homepage_cb_enum);
            tvEnum = (TextView) itemView.findViewById(R.id.homepage_tv_enum);
            rlEnum = (RelativeLayout) itemView.findViewById(R.id.homepage_rl_enum_dp);
        }
    }

    public Object getCheckedId() {
        // Starts as an empty string, which is what comes back when no row is checked or the list
        // is empty.
        Object checkedId = "";
        for (TagAdapter.DataBean dataBean : dataBeanList) {
            if (dataBean.isChecked()) {
                checkedId = dataBean.getId();
                break;
            }
        }
        return checkedId;
    }

    public void setOnDpCheckListener(OnEnumDpCheckListener onEnumDpCheckListener) {
        this.onEnumDpCheckListener = onEnumDpCheckListener;
    }

    /**
     * Receives the tapped row's bean; the adapter doesn't toggle it.
     */
    public interface OnEnumDpCheckListener {
        void onEnumDpCheck(TagAdapter.DataBean dataBean);
    }
}

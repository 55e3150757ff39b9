/*
 * Shows a device list in a RecyclerView, optionally preceded by one header row. The
 * isAllOtherFamily flag decides the layout: when true, position 0 is the header and every device
 * moves down by one, so the item count is the list size plus one and binding subtracts one from
 * the position. The adapter keeps its own list, filled in the constructor and replaced through
 * updateData, which also resets the flag.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;

import java.util.ArrayList;
import java.util.List;

public class DevSyncInnerAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEAD_VIEW = 0;
    private static final int BODY_VIEW = 1;
    private boolean isAllOtherFamily = false;
    /**
     * Filled by addAll from the caller's list, so later changes to the caller's list show only
     * after updateData.
     */
    private List<DeviceSyncControlBean.DeviceInfo> deviceInfoList = new ArrayList<>();
    private Context mContext;

    public DevSyncInnerAdpter(Context context, List<DeviceSyncControlBean.DeviceInfo> list, boolean isAll) {
        mContext = context;
        deviceInfoList.addAll(list);
        isAllOtherFamily = isAll;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {

        // Only the two types from getItemViewType are expected; each inflates its own layout
        // without attaching it to the parent, as RecyclerView requires.
        RecyclerView.ViewHolder holder = null;
        if (type == HEAD_VIEW) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_item_header, viewGroup, false);
            DeviceItemHeader headerHolder = new DeviceItemHeader(rootView);
            holder = headerHolder;

        } else if (type == BODY_VIEW) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_dev_item, viewGroup, false);
            DeviceItemHolder viewHolder = new DeviceItemHolder(rootView);
            holder = viewHolder;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof DeviceItemHeader) {

            // The header row is visible only while the flag is set.
            if (isAllOtherFamily) {

                ((DeviceItemHeader) viewHolder).itemView.setVisibility(View.VISIBLE);
            } else {

                ((DeviceItemHeader) viewHolder).itemView.setVisibility(View.GONE);
            }

        } else if (viewHolder instanceof DeviceItemHolder) {
            if (isAllOtherFamily) {

                // With the header at position 0, adapter position 3 maps to deviceInfoList index
                // 2.
                i -= 1;
            }
            // Falls back to getDevName when the name is null or empty.
            if (TextUtils.isEmpty(deviceInfoList.get(i).getName())) {
                ((DeviceItemHolder) viewHolder).devNameTv.setText(deviceInfoList.get(i).getDevName());
            } else {
                ((DeviceItemHolder) viewHolder).devNameTv.setText(deviceInfoList.get(i).getName());
            }

            // The icon is loaded through Fresco only when a URL exists; animated images start
            // playing on their own.
            if (deviceInfoList.get(i).getIconUrl() != null) {

                DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(deviceInfoList.get(i).getIconUrl()).setAutoPlayAnimations(true).build();
                ((DeviceItemHolder) viewHolder).iconIv.setController(draweeController);
            }

        }

    }

    public void updateData(List<DeviceSyncControlBean.DeviceInfo> data, boolean isAll) {
        // A null or empty list is ignored: the flag, the old list and the display all stay as they
        // were.
        if (data == null || data.isEmpty()) {
            return;
        }
        isAllOtherFamily = isAll;
        deviceInfoList.clear();

        deviceInfoList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 4 devices give 5 rows with the header flag on and 4 rows with it off.
        return isAllOtherFamily ? deviceInfoList.size() + 1 : deviceInfoList.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a header only while the flag is set; every other position is a device row.
        if (isAllOtherFamily && position == 0) {
            return HEAD_VIEW;
        } else {
            return BODY_VIEW;
        }


    }


    static class DeviceItemHolder extends RecyclerView.ViewHolder {
        TextView devNameTv;
        SimpleDraweeView iconIv;


        public DeviceItemHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iv_dev_icon);
            devNameTv = itemView.findViewById(R.id.tv_dev_name);
        }
    }

    /**
     * 标题View
     */
    static class DeviceItemHeader extends RecyclerView.ViewHolder {
        /**
         * Looked up here but not written to by this adapter.
         */
        private TextView mTipsTv;

        public DeviceItemHeader(@NonNull View itemView) {
            super(itemView);
            mTipsTv = itemView.findViewById(R.id.tv_cancel_tips);

        }
    }

}

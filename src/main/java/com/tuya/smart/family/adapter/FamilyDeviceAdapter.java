/*
 * Shows a home's devices as rows with an icon, a name and an optional room label. In edit mode
 * each row shows a handle; pressing the handle asks the owning swipe list to start dragging that
 * row. Data comes in whole through setDeviceInHomeBeanList, and every change redraws all rows.
 */
package com.tuya.smart.family.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FamilyDeviceAdapter extends RecyclerView.Adapter<FamilyDeviceAdapter.FamilyDeviceViewHolder> {

    /**
     * Starts empty rather than null. The setter then stores the caller's own list reference, so
     * later edits to that list show only after a notify call.
     */
    private List<DeviceInRoomBean> deviceInRoomBeanList = new ArrayList<>();

    private SwipeMenuRecyclerView mMenuRecyclerView;
    /**
     * Defaults to true, so handles are visible and dragging works until isEdit(false) is called.
     */
    private boolean isEdit = true;

    public FamilyDeviceAdapter(SwipeMenuRecyclerView recyclerView) {
        mMenuRecyclerView = recyclerView;
    }

    /**
     * Passing null gives zero rows, because getItemCount treats null as empty; onBindViewHolder is
     * then never reached.
     */
    public void setDeviceInHomeBeanList(List<DeviceInRoomBean> deviceInRoomBeanList) {
        this.deviceInRoomBeanList = deviceInRoomBeanList;
        notifyDataSetChanged();
    }

    /**
     * Rebinding every row is needed because both the handle visibility and the touch check read
     * this flag.
     */
    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FamilyDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_recycle_item_device, parent, false);
        return new FamilyDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyDeviceViewHolder holder, int position) {
        DeviceInRoomBean deviceInRoomBean = deviceInRoomBeanList.get(position);
        // A null or empty icon URL falls back to the bundled drawable. Otherwise the image is
        // loaded from the parsed URI.
        if (!TextUtils.isEmpty(deviceInRoomBean.getIconUrl())) {
            holder.simpleDraweeView.setImageURI(Uri.parse(deviceInRoomBean.getIconUrl()));
        } else {
            holder.simpleDraweeView.setImageResource(R.drawable.family_mist_icon_qt);
        }

        if (!TextUtils.isEmpty(deviceInRoomBean.getName())) {
            holder.tvDeviceName.setText(deviceInRoomBean.getName());
        } else {
            // Clearing the text matters because holders are recycled and would otherwise keep an
            // earlier device's name.
            holder.tvDeviceName.setText("");
        }


        holder.ivTouch.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        // Without a room name the label is hidden, so the row takes no space for it. With one, it
        // is set and made visible again in case a recycled holder had it hidden.
        if (TextUtils.isEmpty(deviceInRoomBean.getRoomName())) {
            holder.tvDeviceRoom.setVisibility(View.GONE);
        } else {
            holder.tvDeviceRoom.setText(deviceInRoomBean.getRoomName());
            holder.tvDeviceRoom.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return deviceInRoomBeanList == null ? 0 : deviceInRoomBeanList.size();
    }

    /**
     * The holder is also the touch listener of its own handle, so it can pass itself to startDrag.
     */
    class FamilyDeviceViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        private SimpleDraweeView simpleDraweeView;
        private TextView tvDeviceName;
        private TextView tvDeviceRoom;
        private ImageView ivTouch;

        public FamilyDeviceViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.ivDevice);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            tvDeviceRoom = itemView.findViewById(R.id.tvDeviceRoom);
            ivTouch = itemView.findViewById(R.id.ivTouch);
            ivTouch.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Outside edit mode touches are ignored. In edit mode, only ACTION_DOWN starts a drag.
            if (isEdit) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mMenuRecyclerView.startDrag(this);
                        break;
                    default:
                        break;
                }
            }
            // Returning false leaves the event unconsumed, so other handlers on the handle still
            // receive it.
            return false;
        }

    }

}

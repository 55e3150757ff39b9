/*
 * Shows recorded time pieces in a RecyclerView. Each row has a type icon and label, a start time
 * formatted from the piece's file string, and a duration label. Tapping a row moves a single
 * highlight to it: the old and new positions are both redrawn, and the tapped piece goes to the
 * OnItemOperateListener. setItems swaps in a new list and clears the highlight.
 */
package com.tuya.smart.ipc.camera.tocopanel;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;
import com.tuya.smart.camera.uiview.adapter.CommonRecycleAdapter;
import com.tuya.smart.camera.uiview.calendar.CalendarManager2;

import java.util.List;

public class PlaybackTimeAdapter extends CommonRecycleAdapter<PlaybackTimeAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private OnItemOperateListener mListener;

    /**
     * -5 never equals a real adapter position, so no row shows as selected until the user taps
     * one.
     */
    private int selectedPosition = DEFAULT_SELECTED_POSITION;
    private static final int DEFAULT_SELECTED_POSITION = -5;

    /**
     * These type codes are compared with getType in update. For any other value, the icon and
     * label are left as the recycled holder last showed them.
     */
    private static final int MOVE_VIDEO = 2;
    private static final int DOOR_BELL_VIDEO = 1;
    private static final int CUSTOM_VIDEO = 0;


    /**
     * These are insert offsets for the start time. A six-character string such as "123456" becomes
     * "1234:56" after the insert at 4, then "12:34:56" after the insert at 2. Inserting at 4 first
     * keeps the later offset 2 unaffected.
     */
    private static final int INSERT_INDEX_2 = 2;
    private static final int INSERT_INDEX_1 = 4;

    public PlaybackTimeAdapter(Context context, OnItemOperateListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mListener = listener;
    }

    @Override
    public void setItems(List items) {
        selectedPosition = DEFAULT_SELECTED_POSITION;
        this.mItems = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(
                mInflater.inflate(R.layout.camera_recycle_item_playback_timer_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RecTimePiecesBean ipcVideoBean = (RecTimePiecesBean) mItems.get(position);
        // The selected state drives the highlight, so every bind sets it both ways.
        holder.itemView.setSelected(selectedPosition == position);
        holder.update(ipcVideoBean);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvStartTime, mTvTimerType, mTvTimer;
        ImageView mImgTimerType;

        public MyViewHolder(View view) {
            super(view);
            mImgTimerType = (ImageView) view.findViewById(R.id.iv_timer_type);
            mTvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
            mTvTimerType = (TextView) view.findViewById(R.id.tv_timer_type);
            mTvTimer = (TextView) view.findViewById(R.id.tv_timer);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old row is redrawn without its highlight, then the new position is
                    // stored and redrawn. getAdapterPosition can return a negative value while an
                    // update is pending, so the bounds check below keeps the listener from getting
                    // a bad index.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    if (getAdapterPosition() >= 0
                            && getAdapterPosition() < mItems.size()) {
                        RecTimePiecesBean timePiecesBean = (RecTimePiecesBean) mItems.get(getAdapterPosition());
                        // v is the whole row, so the id passed is the row view's id.
                        mListener.onClick(v.getId(), timePiecesBean);
                    }
                }
            });
        }

        public void update(RecTimePiecesBean pieceBean) {
            if (pieceBean.getType() == CUSTOM_VIDEO) {
                mImgTimerType.setImageResource(R.drawable.camera_playback_type_custom);
                mTvTimerType.setText(R.string.ipc_record_type_video_txt);

            } else if (pieceBean.getType() == DOOR_BELL_VIDEO) {
                mImgTimerType.setImageResource(R.drawable.camera_playback_type_doorbell);//门铃
                mTvTimerType.setText(R.string.ipc_doorbell_active);

            } else if (pieceBean.getType() == MOVE_VIDEO) {
                mImgTimerType.setImageResource(R.drawable.camera_playback_type_move);//移动
                mTvTimerType.setText(R.string.ipc_record_type_motion_detected_txt);
            }
            // The string must be at least four characters long, or the insert at index 4 throws
            // StringIndexOutOfBoundsException.
            String time = pieceBean.getFile();
            StringBuilder newTimeStr = new StringBuilder(time);
            newTimeStr.insert(INSERT_INDEX_1, ":");
            newTimeStr.insert(INSERT_INDEX_2, ":");
            mTvStartTime.setText(newTimeStr.toString());
            // The label is the localized record-time text, then ": ", then
            // CalendarManager2.changeSecond applied to getLast.
            mTvTimer.setText(MicroContext.getApplication().getString(R.string.ipc_record_time_txt) + ": "
                    + CalendarManager2.changeSecond(pieceBean.getLast()));
        }
    }


    /**
     * Gets the clicked view's id and the RecTimePiecesBean for that row.
     */
    public interface OnItemOperateListener {
        void onClick(@IdRes int id, Object data);
    }
}

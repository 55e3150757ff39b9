/*
 * Binds a list of ControlFuncBean entries to a RecyclerView of control buttons. Each row shows the
 * bean's name and icon, and its height is half of a host view's height, read each time a row is
 * bound. The bean's id is stored as the row's tag. One shared click listener reads that tag and
 * passes it to the OnItemClickListener. setBtStatus maps the bean's status to the enabled and
 * selected states of the row and its children.
 */
package com.tuya.smart.ipc.camera.tocopanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

import java.util.ArrayList;
import java.util.List;

public class PanelControlAdapter extends RecyclerView.Adapter<PanelControlAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<ControlFuncBean> mDataList;
    /**
     * Receives the clicks on this adapter's rows.
     */
    private OnItemClickListener mOnItemClickListener;
    private View mView;

    /**
     * Shared by every row. Taps reach the listener only when it is non-null, and the id comes from
     * the tag that ViewHolder.update set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick((String) v.getTag());
            }
        }
    };

    /**
     * The view's current height sizes each row when it is bound.
     */
    public PanelControlAdapter(Context context, OnItemClickListener onItemClickListener, View view) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.mDataList = new ArrayList<ControlFuncBean>();
        synchronized (this) {
            this.mOnItemClickListener = onItemClickListener;
        }
        this.mView = view;
    }

    /**
     * A null list is ignored and the current rows are kept. Otherwise the entries are copied into
     * the adapter's own list. Nothing here notifies the RecyclerView, so the caller refreshes it.
     */
    public void updateData(List<ControlFuncBean> list) {
        if (list != null) {
            mDataList.clear();
            mDataList.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_control_panel, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The height is read at bind time. A host view that has not been laid out yet reports 0,
        // so the rows get zero height.
        holder.update(mDataList.get(position), mView.getHeight());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIv;
        private TextView mTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.tv_panel_func);
            mIv = (ImageView) itemView.findViewById(R.id.iv_panel_func);
        }

        public void update(ControlFuncBean controlFuncBean, int height) {
            ViewGroup.LayoutParams lpl = itemView.getLayoutParams();
            // The right shift halves the height. For example, a 300 px host gives 150 px rows, so
            // two rows fill it.
            lpl.height = height >> 1;
            itemView.setLayoutParams(lpl);
            itemView.setTag(controlFuncBean.getId());
            mTv.setText(controlFuncBean.getName());
            mIv.setImageResource(controlFuncBean.getFuncRes());
            setBtStatus(itemView, mTv, mIv, controlFuncBean.getStatus());
            itemView.setOnClickListener(mOnClickListener);

        }
    }

    /**
     * Here iv receives the TextView and tv the ImageView. ENABLE and UN_ENABLE change only the
     * enabled state, so a recycled row keeps whatever selected state it was last given.
     */
    public static void setBtStatus(View view, TextView iv, ImageView tv, ControlFuncBean.STATUS status) {
        switch (status) {
            case SELECT:
                iv.setEnabled(true);
                iv.setSelected(true);
                tv.setEnabled(true);
                tv.setSelected(true);
                view.setEnabled(true);
                break;
            case UN_SELECT:
                iv.setEnabled(true);
                iv.setSelected(false);
                tv.setEnabled(true);
                tv.setSelected(false);
                view.setEnabled(true);
                break;
            case ENABLE:
                iv.setEnabled(true);
                tv.setEnabled(true);
                view.setEnabled(true);
                break;
            case UN_ENABLE:
                iv.setEnabled(false);
                tv.setEnabled(false);
                view.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Called with the clicked row's id string, read from its tag.
     */
    public interface OnItemClickListener {

        public void onClick(String type);
    }

}

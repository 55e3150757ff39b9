/*
 * Lists saved video reminders by program name and lets a row be deleted. removeItem takes the
 * entry out of the shared list, broadcasts a delete request that carries the removed entry, and
 * then redraws the list. Because the list is held by reference, a removal also changes the
 * caller's list.
 */
package com.talletia.iptvclient.android.mobile.booking.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.iptvclient.android.common.reminder.AlarmVideoBean;
import com.talletia.iptvclient.android.common.reminder.VodReminderManager;
import com.talletia.iptvclient.android.mobile.booking.ui.viewholder.VodReminderViewHolder;

import java.util.List;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class VodReminderAdapter extends RecyclerView.Adapter
{
    private Context mContext;
    private List<AlarmVideoBean> mList;
    private LayoutInflater mInflater;

    public VodReminderAdapter(Context context, List<AlarmVideoBean> list)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.recycleritem_vod_reminder, parent, false);
        // This runs once when a row view is created, not on every bind, so it applies to every
        // recycled row.
        ViewUtils3.setupTextView(view.findViewById(R.id.list_item_vod_programname));
        return new VodReminderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        VodReminderViewHolder viewHolder = (VodReminderViewHolder) holder;
        viewHolder.mTxtVodProgramName.setText(mList.get(position).getProgramName());
    }

    @Override
    public int getItemCount()
    {
        return mList != null ? mList.size() : 0;
    }

    public void removeItem(int position)
    {
        // List.remove throws IndexOutOfBoundsException for a position outside the list, and in
        // that case no broadcast is sent; the removed bean is the one passed to the cancel
        // request.
        sendCancelVodAlarm(mList.remove(position));
        // Redrawing every row keeps the remaining rows' positions in step with the shortened list.
        notifyDataSetChanged();
    }
    
    private void sendCancelVodAlarm(AlarmVideoBean alarmVideo)
    {
        // An implicit broadcast matched only by this action string; a receiver registered for the
        // same action picks it up.
        Intent intent = new Intent("com.vod.remindReceive");
        intent.putExtra(VodReminderManager.REMINDER_OPERATION_TYPE, VodReminderManager.DEL_REMINDER);
        Bundle bundle = new Bundle();
        // The receiver must read the bean under this same key.
        bundle.putSerializable("vod_reminder", alarmVideo);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }
}

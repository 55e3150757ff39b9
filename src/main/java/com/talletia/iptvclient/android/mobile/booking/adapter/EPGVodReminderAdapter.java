/*
 * Binds a list of program entries to reminder rows in a RecyclerView, each row showing a type
 * label, the program name, a short update date and a description. onCreateViewHolder inflates a
 * row and wraps it in a holder, and onBindViewHolder fills that holder from the entry at the same
 * position. The list is held by reference, so rows follow the caller's list whenever the adapter
 * is notified.
 */
package com.talletia.iptvclient.android.mobile.booking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.iptvclient.android.mobile.booking.ui.viewholder.EPGVodReminderViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.ProgramBean;

public class EPGVodReminderAdapter extends RecyclerView.Adapter
{
    private Context mContext;
    private List<ProgramBean> mList;
    private LayoutInflater mInflater;

    public EPGVodReminderAdapter(Context context, List<ProgramBean> list)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.recycleritem_epg_vod_item, parent, false);
        return new EPGVodReminderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        EPGVodReminderViewHolder viewHolder = (EPGVodReminderViewHolder) holder;
        // Only a type equal to "14" gets the series label; any other value, including null, gets
        // the special-column label, since calling equals on the literal cannot throw on null.
        viewHolder.mTxtVodType.setText("14".equals(mList.get(position).getType()) ?
                mContext.getResources().getString(R.string.reminder_type_series) :
                mContext.getResources().getString(R.string.reminder_type_special_column));
        viewHolder.mTxtVodProgramName.setText(mList.get(position).getProgramName());
        // The text is the month and day joined by a slash, then a space and the update label; if
        // the time fails to parse, dateConvert returns an empty string, so the text starts with
        // the space.
        String updateInfo = dateConvert(mList.get(position).getUpdateTime()) + " " + mContext.getResources().getString(R.string.lastest_update);
        viewHolder.mTxtVodUpdateInfo.setText(updateInfo);
        viewHolder.mTxtVodDescription.setText(mList.get(position).getDescription());
    }

    @Override
    public int getItemCount()
    {
        // A null list shows zero rows instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Reformats a yyyyMMddHHmmss timestamp to month/day. A string that fails to parse is logged,
     * and an empty string is returned.
     */
    private String dateConvert(String dateString)
    {
        // Both formatters use the default time zone, so the month and day read back are the ones
        // written in the input; SimpleDateFormat parses leniently by default, so out-of-range
        // fields roll over instead of failing.
        DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        DateFormat newFormatter = new SimpleDateFormat("MM/dd");
        String head = "";
        try
        {
            head = newFormatter.format(formatter.parse(dateString));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return head;
    }
    public void removeItem(int position)
    {
        notifyDataSetChanged();
    }
}

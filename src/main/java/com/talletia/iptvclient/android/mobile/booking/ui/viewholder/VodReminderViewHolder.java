package com.talletia.iptvclient.android.mobile.booking.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import uni.jdxt.app.R;

/**
 * Holds the views of one VOD reminder row, looked up once per inflated row.
 */
public class VodReminderViewHolder extends RecyclerView.ViewHolder {
    public TextView mTxtVodProgramName;     /* 节目名称 */

    public VodReminderViewHolder(View itemView) {
        super(itemView);
        mTxtVodProgramName = (TextView) itemView.findViewById(R.id.list_item_vod_programname);
    }
}

/*
 * Holds the views of one VOD reminder row in a RecyclerView. Each view is looked up by id once,
 * when the holder is created, so binding code can set the program type, name, update info,
 * description and delete control through the public fields. The four text fields are passed to
 * ViewUtils3.applyStyle, but the delete text and the item layout are not.
 */
package com.talletia.iptvclient.android.mobile.booking.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class EPGVodReminderViewHolder extends RecyclerView.ViewHolder {
    public TextView mTxtVodType;            /* 节目类型 */
    public TextView mTxtVodProgramName;     /* 节目名称 */
    public TextView mTxtVodUpdateInfo;      /* 每期/每集时间 */
    public TextView mTxtVodDescription;     /* 描述 */
    public TextView mDelete;
    public LinearLayout layout;


    public EPGVodReminderViewHolder(View itemView) {
        super(itemView);
        mTxtVodType = (TextView) itemView.findViewById(R.id.txt_vod_type);
        mTxtVodProgramName = (TextView) itemView.findViewById(R.id.txt_programname);
        mTxtVodUpdateInfo = (TextView) itemView.findViewById(R.id.txt_update);
        mTxtVodDescription = (TextView) itemView.findViewById(R.id.txt_description);
        mDelete = (TextView) itemView.findViewById(R.id.item_delete);
        layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        ViewUtils3.applyStyle(mTxtVodType);
        ViewUtils3.applyStyle(mTxtVodProgramName);
        ViewUtils3.applyStyle(mTxtVodUpdateInfo);
        ViewUtils3.applyStyle(mTxtVodDescription);

    }
}

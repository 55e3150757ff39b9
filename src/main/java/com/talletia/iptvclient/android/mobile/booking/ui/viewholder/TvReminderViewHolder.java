/*
 * Holds the views of one TV reminder row in a RecyclerView. The play time, program name, delete
 * control, item layout and poster thumbnail are each looked up by id once in the constructor and
 * exposed as public fields for the binding code. Every looked-up view, including the poster image
 * and the layout, is passed to ViewUtils3.applyStyle.
 */
package com.talletia.iptvclient.android.mobile.booking.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class TvReminderViewHolder extends RecyclerView.ViewHolder {
    public TextView mTxtTvPlayTime;         /* 播放时间 */
    public TextView mTxtTvProgramName;     /* 节目名称 */
    public TextView delete;
    public LinearLayout layout;
    public ImageView mImgPoster;     /* 缩略图 */

    public TvReminderViewHolder(View itemView) {
        super(itemView);
        mTxtTvPlayTime = (TextView) itemView.findViewById(R.id.list_item_tv_playtime);
        mTxtTvProgramName = (TextView) itemView.findViewById(R.id.list_item_tv_programname);
        delete = (TextView) itemView.findViewById(R.id.item_delete);
        layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        mImgPoster = (ImageView) itemView.findViewById(R.id.img_poster);

        ViewUtils3.applyStyle(mImgPoster);

        ViewUtils3.applyStyle(mTxtTvPlayTime);
        ViewUtils3.applyStyle(mTxtTvProgramName);
        ViewUtils3.applyStyle(delete);
        ViewUtils3.applyStyle(layout);

    }
}

/*
 * Binds the second-level replies under one first-level comment into a RecyclerView, one row per
 * ReplyBean. ReplyViewHolder looks up each row's four text views once and passes the row's views
 * to ViewUtils3.adaptView. onBindViewHolder then fills those views from the bean at each position,
 * and uses the list's current size to number the floors.
 */
package com.talletia.iptvclient.android.mobile.vod.detailinfo.comment.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ReplyBean;
import unnamed.TimeFormatUtil;
import unnamed.ViewUtils3;

/**
 * 一级评论下跟的二级回复列表
 */
public class AdapterCommentReply extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference, not copied. getItemCount treats null as an empty list, so no rows are
     * bound in that case.
     */
    private ArrayList<ReplyBean> mLstListReplys;
    private static final String LOG_TAG = "AdapterCommentReply";

    public AdapterCommentReply(Context context, ArrayList<ReplyBean> alstList) {
        this.mContext = context;
        this.mLstListReplys = alstList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_reply_item, null);
        ReplyViewHolder holder = new ReplyViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int iPosition) {
        // Read on every bind, so floor numbers follow the list's size at the moment the row is
        // bound.
        int iTotalCount = mLstListReplys.size();
        ReplyBean replyBean = mLstListReplys.get(iPosition);
        // A null entry binds nothing, so the recycled row keeps whatever it last showed.
        if (null != replyBean) {
            ReplyViewHolder replyViewHolder = (ReplyViewHolder) holder;
            replyViewHolder.txtvewUserName.setText(replyBean.getReplyUserId());
            String strReplyUserId = replyBean.getReplyUserId();
            String strReplyContent = replyBean.getReplyContent();
            //回复的内容，用户输入经 HTML 转义后再拼接
            String strContent = String.format("%s：<font color=\"#3a3a3a\">%s",
                    TextUtils.htmlEncode(String.valueOf(strReplyUserId)),
                    TextUtils.htmlEncode(String.valueOf(strReplyContent)));
            // String.valueOf turns a null id or a null content into the text "null". Because of
            // the escaping, characters such as < in user text show literally, and only the font
            // tag is read as markup.
            replyViewHolder.txtvewReplyContent.setText(Html.fromHtml(strContent));

            replyViewHolder.txtvewReplyTime.setText(TimeFormatUtil.formatMessageTime(mContext,replyBean.getReplyTime()));
            // Floors count down from the top. With 3 replies, position 0 shows floor 3 and
            // position 2 shows floor 1, each filled into the reply_floor string template.
            replyViewHolder.txtvewReplyFloor.setText(String.format(mContext.getResources().getString(R.string.reply_floor), String.valueOf(iTotalCount - iPosition)));
        }
    }

    @Override
    public int getItemCount() {
        return mLstListReplys != null ? mLstListReplys.size() : 0;
    }

    /**
     * Caches the row's views so a bind does no lookups. The adaptView calls run once for each
     * created row, not on each bind.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {
        TextView txtvewUserName;
        TextView txtvewReplyTime;
        TextView txtvewReplyFloor;
        TextView txtvewReplyContent;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            txtvewUserName = (TextView) itemView.findViewById(R.id.txt_user_name);
            txtvewReplyTime = (TextView) itemView.findViewById(R.id.txt_reply_time);
            txtvewReplyFloor = (TextView) itemView.findViewById(R.id.txt_reply_floor);
            txtvewReplyContent = (TextView) itemView.findViewById(R.id.txt_comment_content);

            ViewUtils3.adaptView(itemView.findViewById(R.id.ll_reply));
            ViewUtils3.adaptView(itemView.findViewById(R.id.ll_comment));
            ViewUtils3.adaptView(itemView.findViewById(com.tuya.ota.R.id.ll_title));
            ViewUtils3.adaptView(itemView.findViewById(R.id.img_user));
            ViewUtils3.adaptView(txtvewUserName);
            ViewUtils3.adaptView(txtvewReplyTime);
            ViewUtils3.adaptView(txtvewReplyFloor);
            ViewUtils3.adaptView(txtvewReplyContent);
        }
    }

}

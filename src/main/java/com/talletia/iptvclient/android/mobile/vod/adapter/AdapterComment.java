/*
 * Renders a list of comments in a RecyclerView, showing each comment's author, text, praise count,
 * formatted time and up to two reply previews, and handles the praise action. onBindViewHolder
 * fills a CommentViewHolder from the CommentBean at that position. It routes a praise tap through
 * a 500 ms debounce and a login check into sdkAddPraise. sdkAddPraise lazily creates an
 * SDKCommunityMgr and sends the request; on result code 0 it increments the stored praise count
 * and refreshes the list. Item taps and reply-button taps are forwarded to the IonClickListener
 * given to setClickListener. The comment list is kept by reference, so the caller and this adapter
 * see the same beans.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.community.SDKCommunityMgr;
import com.talletia.iptvclient.android.common.javabean.CommentBean;
import com.talletia.iptvclient.android.common.utils.ShowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.LoginInfoHelper;
import unnamed.LoginState;
import unnamed.ReplyBean;
import unnamed.TimeFormatUtil;
import unnamed.ViewUtils3;

/**
 * 评论信息列表的adapter.
 */
public class AdapterComment extends RecyclerView.Adapter {
    private static final String LOG_TAG = "AdapterComment";
    private LayoutInflater mInflater; // 布局装载器对象
    /**
     * Kept by reference from the constructor. sdkAddPraise writes new praise counts into its
     * entries.
     */
    private ArrayList<CommentBean> mLstListComments; // 存放评论信息的数据集合.
    private IonClickListener mOnClickListener; // 子项的点击事件监听器
    private Context mContext;
    /**
     * Created on the first praise and reused for later ones.
     */
    private SDKCommunityMgr mSdkCommunityMgr;
    private String mStrContentId; // 当前评论的节目id
    /**
     * One timestamp for the whole adapter, so an accepted praise tap on any row blocks taps on
     * every row for the next 500 ms.
     */
    private long mLastClickTime = 0; // 上次点击的时间, 用于防止重复点击

    public AdapterComment(Context context, ArrayList<CommentBean> lstComments, String strContentId) {
        this.mContext = context;
        this.mStrContentId = strContentId;
        this.mInflater = LayoutInflater.from(this.mContext);
        mLstListComments = lstComments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params declared on the item's root view are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.comment_info_item, null);
        CommentViewHolder holder = new CommentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int iPosition) {
        CommentBean commentBean = mLstListComments.get(iPosition);

        if (null != commentBean) {
            final CommentViewHolder viewHolder = (CommentViewHolder)holder;
            viewHolder.txtvewUserName.setText(commentBean.getUserid());
            viewHolder.txtvewCommentContent.setText(commentBean.getContent());
            // The praise count is kept as a string. It is shown as is here and parsed back to an
            // int in sdkAddPraise.
            viewHolder.mtxtvewPraiseNum.setText(commentBean.getTotalpraise());
            viewHolder.txtvewCommentTime.setText(TimeFormatUtil.formatMessageTime(mContext, commentBean.getCreatetime()));
            List<ReplyBean> lstReplys = commentBean.getListReply();
            // The reply list is used without a null check, so every bean must carry a list, even
            // if it is empty.
            LogEx.d(LOG_TAG, "listReplys size = " + lstReplys.size());
            // The "look at replies" label is filled with the bean's total reply count, not with
            // the size of the preview list.
            String strReplyCounts = String.format(mContext.getResources().getString(R.string.look_at_replies), commentBean.getTotalreply());
            viewHolder.txtvewTotalReply.setText(strReplyCounts);
            // Recycled rows keep the visibility from their last bind, so each branch sets the
            // states it depends on. Hiding the container here also hides both previews and the
            // total-reply link.
            if (0 == lstReplys.size()){ // 没有回复的情况
                viewHolder.mllayoutReply.setVisibility(View.GONE);
            } else if (1 == lstReplys.size()) { // 长度等于1,只显示第一条回复
                viewHolder.txtvewReplyTwo.setVisibility(View.GONE);
                viewHolder.txtvewTotalReply.setVisibility(View.GONE);
                viewHolder.mllayoutReply.setVisibility(View.VISIBLE);
                viewHolder.txtvewReplyOne.setVisibility(View.VISIBLE);
                String strReplyContent = lstReplys.get(0).getReplyContent();
                String strReplyuser = lstReplys.get(0).getReplyUser();
                // Builds a small HTML string: the user name, a full-width colon, then the content
                // in a grey font span. For example, user "amy" and content "nice" give amy：<font
                // color="#3a3a3a">nice, which Html.fromHtml turns into styled text.
                String strContent = String.format("%s：<font color=\"#3a3a3a\">%s", strReplyuser, strReplyContent);
                viewHolder.txtvewReplyOne.setText(Html.fromHtml(strContent));
            } else { // 长度大于1,显示前两条回复记录
                viewHolder.mllayoutReply.setVisibility(View.VISIBLE);
                viewHolder.txtvewReplyOne.setVisibility(View.VISIBLE);
                viewHolder.txtvewReplyTwo.setVisibility(View.VISIBLE);
                viewHolder.txtvewTotalReply.setVisibility(View.VISIBLE);
                String strReplyContent = lstReplys.get(0).getReplyContent();
                String strReplyuser = lstReplys.get(0).getReplyUser();
                String strContent = String.format("%s：<font color=\"#3a3a3a\">%s", strReplyuser, strReplyContent);
                viewHolder.txtvewReplyOne.setText(Html.fromHtml(strContent));
                strReplyContent = lstReplys.get(1).getReplyContent();
                strReplyuser = lstReplys.get(1).getReplyUser();
                strContent = String.format("%s：<font color=\"#3a3a3a\">%s", strReplyuser, strReplyContent);
                viewHolder.txtvewReplyTwo.setText(Html.fromHtml(strContent));
            }

            // 点赞的单击事件监听器
            viewHolder.mllayoutPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The debounce is checked before login, so a fast second tap is dropped even
                    // for a logged-out user. Logged-out users get the login dialog and no request
                    // is sent.
                    if (!operationTimeLimit()) {
                        if (!LoginState.isLoggedIn()) {
                            // 未登录，弹出登陆框
                            ShowDialog.showLoginDialog(mContext, false);
                        } else {
                            sdkAddPraise(viewHolder.mimgvewPraise, commentBean, iPosition);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to read from it.
        return (null != mLstListComments) ? mLstListComments.size() : 0;
    }

    /**
     * 对评论点赞操作.
     */
    private void sdkAddPraise(final View view, final CommentBean commentBean, final int iPosition) {
        // 请求对本条评论点赞
        LogEx.d(LOG_TAG, "contentid = " + mStrContentId);
        LogEx.d(LOG_TAG, "commentid = " + commentBean.getCommentid());
        if (null == mSdkCommunityMgr) {
            mSdkCommunityMgr = new SDKCommunityMgr();
            mSdkCommunityMgr.setServerUrl("http://" + mContext.getString(R.string.iptv_community_server));
        }
        // Login was already checked by the caller, so these values are expected to be present.
        String strUserToken = LoginInfoHelper.getLoginValueStatic("UserToken");
        String strUserId= LoginInfoHelper.getLoginValueStatic("UserID");
        HashMap<String, String> params = new HashMap<>();
        params.put("contentid", mStrContentId);
        params.put("commentid", commentBean.getCommentid());
        params.put("usertoken", strUserToken);
        params.put("userid", strUserId);
        params.put("type", "2"); // 操作类型
        params.put("terminalflag", "2"); // 终端标识
        params.put("platformid", "1"); // 平台标识
        mSdkCommunityMgr.addPraise(params, new SDKCommunityMgr.OnAddPraiseReturnListener() {
            @Override
            public void onAddPraiseReturn(int i, String s, String s1) {
                LogEx.d(LOG_TAG, "onAddPraiseReturn i = " + i + "  s = " + s);
                // Only code 0 counts as success. Any other code leaves the row and its count
                // unchanged, apart from the log line.
                if (0 == i) {
                    // 点赞成功.
                    view.setBackgroundResource(R.drawable.comment_praise_press_bg); // 设置图片为高亮
                    // 设置当前点赞数加一
                    mLstListComments.get(iPosition).setTotalpraise("" + (Integer.parseInt(commentBean.getTotalpraise()) + 1));
                    // Rebinds every row so that the new praise count text appears.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Looks up and adjusts the row's views once per holder. It also attaches the listeners that do
     * not depend on the bound item: share, reply and whole-row taps. Only the praise listener is
     * set per bind.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView imgvewUser;
        TextView txtvewUserName;
        TextView txtvewCommentTime;
        TextView txtvewCommentContent;
        TextView txtvewReplyOne;
        TextView txtvewReplyTwo;
        TextView txtvewTotalReply; // 总回复条数
        private LinearLayout mllayoutShare;
        private LinearLayout mllayoutComment;
        private LinearLayout mllayoutPraise;
        private ImageView mimgvewPraise;
        private TextView mtxtvewPraiseNum;
        private LinearLayout mllayoutReply; // 回复的内容的容器

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.imgvewUser = (ImageView) itemView.findViewById(R.id.img_user);
            this.txtvewUserName = (TextView) itemView.findViewById(R.id.txt_user_name);
            this.txtvewCommentTime = (TextView) itemView.findViewById(R.id.txt_comment_time);
            this.txtvewCommentContent = (TextView) itemView.findViewById(R.id.txt_comment_content);
            this.txtvewReplyOne = (TextView) itemView.findViewById(R.id.txt_reply_content_one);
            this.txtvewReplyTwo = (TextView) itemView.findViewById(R.id.txt_reply_content_two);
            this.txtvewTotalReply = (TextView) itemView.findViewById(R.id.txt_reply_totakl_num);
            this.mllayoutShare = (LinearLayout) itemView.findViewById(R.id.ll_share);
            this.mllayoutComment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            this.mllayoutPraise = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            this.mtxtvewPraiseNum = (TextView) itemView.findViewById(R.id.txt_zan_num);
            this.mllayoutReply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            this.mimgvewPraise = (ImageView) itemView.findViewById(R.id.img_zan);

            ViewUtils3.adjustView(imgvewUser);
            ViewUtils3.adjustView(txtvewUserName);
            ViewUtils3.adjustView(txtvewCommentTime);
            ViewUtils3.adjustView(txtvewCommentContent);
            ViewUtils3.adjustView(txtvewReplyOne);
            ViewUtils3.adjustView(txtvewReplyTwo);
            ViewUtils3.adjustView(txtvewTotalReply);
            ViewUtils3.adjustView(mllayoutShare);
            ViewUtils3.adjustView(mllayoutComment);
            ViewUtils3.adjustView(mllayoutPraise);
            ViewUtils3.adjustView(mtxtvewPraiseNum);
            ViewUtils3.adjustView(itemView.findViewById(R.id.ll_reply));
            ViewUtils3.adjustView(itemView.findViewById(com.tuya.ota.R.id.ll_title));
            ViewUtils3.adjustView(itemView.findViewById(R.id.rl_operate));
            ViewUtils3.adjustView(itemView.findViewById(R.id.img_share));
            ViewUtils3.adjustView(itemView.findViewById(R.id.txt_share));
            ViewUtils3.adjustView(itemView.findViewById(R.id.img_comment));
            ViewUtils3.adjustView(itemView.findViewById(R.id.txt_comment));
            ViewUtils3.adjustView(itemView.findViewById(R.id.img_zan));

            // 分享
            mllayoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // 评论回复
            mllayoutComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not captured at creation, so a
                    // recycled holder reports its current row.
                    if (null != mOnClickListener) {
                        // 执行自定义子项相关操作
                        mOnClickListener.onCommentClick(getPosition());
                    }
                }
            });

            // 子项
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mOnClickListener) {
                        // 执行自定义子项相关操作
                        mOnClickListener.onItemClick(view, getPosition());
                    }
                }
            });
        }
    }

    /**
     * 防止用户操作过快(500毫秒内)
     * @return true 操作过快； false 操作未过快
     */
    private boolean operationTimeLimit() {
        // The interval check is inclusive, and only accepted taps move the timestamp. For example,
        // after an accepted tap at t=1000, taps at 1400 and 1500 are rejected and a tap at 1501 is
        // accepted.
        boolean isFastClick = false;
        long lCurOperateTime= System.currentTimeMillis();
        if (lCurOperateTime - mLastClickTime <= 500) {
            LogEx.i("UseeTv", "Operate limit,less than 500(ms)!");
            isFastClick = true;
        } else {
            mLastClickTime = lCurOperateTime;
            isFastClick = false;
        }
        return isFastClick;
    }

    /**
     * 设置自定义点击监听器
     * @param onClickListener listener对象
     */
    public void setClickListener(IonClickListener onClickListener) {
        // Replaces any earlier listener. With null, item and reply taps are ignored.
        mOnClickListener = onClickListener;
    }

    /**
     * 点击子项事件监听器接口
     */
    public static interface IonClickListener {
        void onItemClick(View view, int position);
        void onCommentClick(int position);
    }
}

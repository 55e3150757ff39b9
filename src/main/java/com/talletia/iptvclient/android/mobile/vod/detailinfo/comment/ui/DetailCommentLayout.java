/*
 * Compound view that shows a short preview of the comments on one content item and opens the
 * comment screens. setContentId creates the shared comment list and adapter. sdkGetCommentList
 * then asks the community server for the first page and fills that list, and finishLoad refreshes
 * the rows, the total count and the all-comments link. Taps on the title, a row or a row's comment
 * button build a fragment with the content id or the tapped CommentBean, and start it through the
 * SupportFragment given to setFragment. notifyComment lets other screens refresh the preview after
 * a new comment or reply.
 */
package com.talletia.iptvclient.android.mobile.vod.detailinfo.comment.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.community.SDKCommunityMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.javabean.CommentBean;
import com.talletia.iptvclient.android.mobile.vod.adapter.AdapterComment;
import com.talletia.iptvclient.android.mobile.vod.detailinfo.comment.fragment.CommentEditFragment;
import com.talletia.iptvclient.android.mobile.vod.detailinfo.comment.fragment.CommentFragment;
import com.talletia.iptvclient.android.mobile.vod.detailinfo.comment.fragment.CommentReplyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.LoginInfoHelper;
import unnamed.ReplyBean;
import unnamed.ViewUtils3;

public class DetailCommentLayout extends RelativeLayout{
    private static final String LOG_TAG = "DetailCommentLayout";
    private AdapterComment mAdapterComment;
    private Context mContext;
    /**
     * Shared by the adapter and the load callback. The same list object is cleared and refilled,
     * so the adapter always sees the current items.
     */
    private ArrayList<CommentBean> mListComments;
    private SDKCommunityMgr mSdkCommunityMgr;
    private RecyclerView mRecyclerView;

    private RelativeLayout mRlCommentTitle;
    private TextView mTxtCommentNum;
    private LinearLayout mLlAllComment;

    /**
     * 上次点击时间
     */
    private long mLastClickTime = 0;

    //fragment管理handler
    private SupportFragment mSupportFragment;
    private String mStrContentId;
    /**
     * Holds the server's totalcount as text. It is reset to empty before each load, so a failed
     * load shows 0.
     */
    private String mStrTotalCount;

    /**
     * Empty ids rather than null ones let the TextUtils.isEmpty checks work before setContentId is
     * called.
     */
    public DetailCommentLayout(Context context) {
        super(context);
        mStrContentId = "";
        mStrTotalCount = "";
        init(context);
    }

    public DetailCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrContentId = "";
        mStrTotalCount = "";
        init(context);
    }

    public DetailCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrContentId = "";
        mStrTotalCount = "";
        init(context);
    }

    public void setFragment(SupportFragment fragmetn){
        mSupportFragment =fragmetn ;
    }

    /**
     * Must run before sdkGetCommentList or notifyComment, because loading and finishLoad use the
     * adapter and list created here.
     */
    public void setContentId(String contentId){
        mStrContentId = contentId ;
        setAdapter(contentId);
    }

    private void init(Context context) {
        mContext = context ;
        View view = LayoutInflater.from(context).inflate(R.layout.detail_comment_layout,this);
        bindView(view);
        setListener();
    }

    /**
     * Builds the list, adapter and layout only on the first call. Later calls, even with a new
     * content id, keep the first adapter and its content id.
     */
    public void setAdapter(String contentId) {
        if (mAdapterComment==null) {
            mListComments = new ArrayList<>();
            mAdapterComment = new AdapterComment(mContext, mListComments, contentId);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mAdapterComment);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setSmoothScrollbarEnabled(true); //平滑过渡
            layoutManager.setAutoMeasureEnabled(true); //自动测量
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setNestedScrollingEnabled(false); //关闭嵌套滑动

            // A row tap opens the reply thread and the comment button opens the editor. Both find
            // their item by adapter position in mListComments.
            mAdapterComment.setClickListener(new AdapterComment.IonClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    skipToCommentReplyFragment(position);
                }

                @Override
                public void onCommentClick(int position) {
                    skipToCommentEditFragment(position);
                }
            });
        }
    }

    private void bindView(View view) {
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recycle_view);
        mRlCommentTitle = (RelativeLayout)view.findViewById(com.tuya.ota.R.id.rl_title);
        mTxtCommentNum =(TextView)view.findViewById(R.id.txt_comment_num);
        mLlAllComment = (LinearLayout)view.findViewById(R.id.ll_all_comment);

        ViewUtils3.adaptView(mRlCommentTitle);
        ViewUtils3.adaptView(mTxtCommentNum);
        ViewUtils3.adaptView(mLlAllComment);
        ViewUtils3.adaptView(view.findViewById(R.id.txt_comment));
        ViewUtils3.adaptView(view.findViewById(R.id.more_icon));//更多箭头
        ViewUtils3.adaptView(view.findViewById(R.id.txt_all_comment)); //全部评论
    }

    private void setListener() {
        mRlCommentTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title taps are ignored until a content id has been set.
                if (TextUtils.isEmpty(mStrContentId)) {
                    return;
                }
                skipToCommentFragment();
            }
        });

        mLlAllComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToCommentFragment();
            }
        });
    }

    /**
     * A new top-level comment reloads the whole preview from the server. A reply is instead
     * inserted into its parent comment's reply list, found by comment id, and only the first match
     * is updated. If no shown comment matches, nothing is refreshed.
     */
    public void notifyComment(boolean iscomment, CommentBean comment, ReplyBean replyBean) {
        LogEx.debug(LOG_TAG,"notifyComment iscomment = "+iscomment);
        if (iscomment) {
            sdkGetCommentList(mStrContentId);
        } else {
            if (mListComments == null || replyBean == null) {
                return;
            }
            String commentid = replyBean.getCommentId();
            for (CommentBean commentBean : mListComments) {
                if (commentid.equals(commentBean.getCommentid())) {
                    List<ReplyBean> replayLists = commentBean.getListReply();
                    if (replayLists!=null){
                        // Index 0 puts the newest reply first.
                        replayLists.add(0,replyBean);
                    }
                    finishLoad();
                    break;
                }
            }
        }
    }

    private void skipToCommentFragment() {
        // Shares mLastClickTime with the other navigation methods, so a tap on any one of them
        // blocks all of them for 500 ms.
        if (operationTimeLimit()){
            return;
        }
        if (mSupportFragment!=null){
            CommentFragment commentFragment = new CommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("contentid", mStrContentId);
            commentFragment.setArguments(bundle);
            mSupportFragment.start(commentFragment);
        }
    }


    private void skipToCommentEditFragment(int position) {
        if (operationTimeLimit()){
            return;
        }

        if (mSupportFragment != null) {
            CommentEditFragment fragment = new CommentEditFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CommentBean", mListComments.get(position));
            bundle.putBoolean("isToComment", false);
            fragment.setArguments(bundle);
            mSupportFragment.start(fragment);
        }
    }

    private void skipToCommentReplyFragment(int position) {
        if (operationTimeLimit()){
            return;
        }
        if (mSupportFragment!=null){
            CommentReplyFragment commentreply = new CommentReplyFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CommentBean", mListComments.get(position));
            bundle.putString("contentid", mStrContentId);
            commentreply.setArguments(bundle);
            mSupportFragment.start(commentreply);
        }
    }

    public void sdkGetCommentList(String contentid) {
        LogEx.debug(LOG_TAG,"contentid = "+contentid);
        if (mSdkCommunityMgr==null) {
            mSdkCommunityMgr = new SDKCommunityMgr();
            mSdkCommunityMgr.setServerUrl("http://" + mContext.getString(R.string.iptv_community_server));
        }

        // Clearing before the request removes the old rows at once, so they are not shown while
        // the new page loads.
        if (mListComments!=null) {
            mListComments.clear();
            mAdapterComment.notifyDataSetChanged();
        }
        mStrTotalCount="";
        String usertoken  = LoginInfoHelper.getLoginValueStatic("UserToken");
        String userid  = LoginInfoHelper.getLoginValueStatic("UserID");


        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("usertoken",usertoken);
        hashMap.put("userid",userid);
        hashMap.put("contentid",contentid);
        // Only the first page of two comments is requested, which matches the size check in
        // finishLoad that shows the all-comments link.
        hashMap.put("pageno","1");
        hashMap.put("numperpage","2");
        hashMap.put("terminalflag","2");
        hashMap.put("platformid","1");
        mSdkCommunityMgr.getCommentList(hashMap, new SDKCommunityMgr.OnCommentListReturnListener() {
            @Override
            public void onCommentListReturn(int i, String s, String s1) {
                LogEx.debug(LOG_TAG,"i = "+i+" messge = "+s+"  rsp = "+s1);
                // A result code of 0 counts as success. Parse errors and other codes still call
                // finishLoad, so the count and the link reflect whatever was loaded.
                if (i==0){
                    try {
                        JSONObject obj = new JSONObject(s1);
                        mStrTotalCount = obj.optString("totalcount");
                        JSONArray jsonArray = obj.optJSONArray("data");
                        if (jsonArray!=null) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // Each element is parsed and appended in server order. A
                                // JSONException partway through keeps the items parsed before it.
                                CommentBean commentBean = CommentBean.parseJsonToBean(jsonArray.getJSONObject(j));
                                mListComments.add(commentBean);
                            }
                        }
                        LogEx.debug(LOG_TAG,"mListComments size = "+mListComments.size());
                        finishLoad();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finishLoad();
                    }
                } else {
                    finishLoad();
                }

            }
        });
    }

    private void finishLoad() {
        mAdapterComment.notifyDataSetChanged();
        // A full first page means there may be more comments: with 2 comments loaded the link
        // shows, and with 0 or 1 it is hidden.
        if (mListComments.size() >= 2) {
            mLlAllComment.setVisibility(View.VISIBLE);
        } else {
            mLlAllComment.setVisibility(View.GONE);
        }
        // For example, totalcount "15" shows 15, while a missing field gives empty text and shows
        // 0.
        if (!TextUtils.isEmpty(mStrTotalCount)) {
            mTxtCommentNum.setText(mStrTotalCount);
        } else {
            mTxtCommentNum.setText("0");
        }
    }

    /**
     * 方法描述：操作是否在500ms限制范围内
     *
     *
     * @return boolean false代表操作不在时间限制范围内，true代表操作在时间限制范围内
     *
     */
    private boolean operationTimeLimit() {
        // Only accepted taps update mLastClickTime. If a tap is accepted at 1000 ms, a tap at 1400
        // is rejected (400 <= 500) and one at 1600 is accepted (600 > 500). A gap of exactly 500
        // is rejected.
        long lCurOperateTime = System.currentTimeMillis();
        if (lCurOperateTime - mLastClickTime <= 500) {
            LogEx.info("UseeTv", "Operate limit,less than 500(ms)!");
            return true;
        }
        mLastClickTime = lCurOperateTime;
        return false;
    }

}

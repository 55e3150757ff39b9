/*
 * Shows one comment above a paged, pull-to-refresh list of its replies, and lets the user praise
 * the comment or open an editor to reply. The comment and a content id come from the fragment
 * arguments, and onActivityCreated fills the header from them. Once the enter animation ends,
 * refresh resets paging and calls sdkGetReplyList. Each successful page is appended to the shared
 * mListReplys and advances mCurrentPage, and every request ends in finishLoad, which stops both
 * indicators and redraws. A CommentState event marks the list stale, and it reloads the next time
 * the fragment is shown.
 */
package com.talletia.iptvclient.android.mobile.vod.detailinfo.comment.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.community.SDKCommunityMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.fragmentlib.helper.OnEnterAnimEndListener;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.javabean.CommentBean;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.vod.detailinfo.comment.ui.AdapterCommentReply;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.CommentState;
import unnamed.ReplyBean;
import unnamed.DensityUtil2;
import unnamed.TimeFormatUtil;
import unnamed.LoginState;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * Registered on the default EventBus from onCreate until onDestroy, so CommentState events reach
 * it only while it exists.
 */
public class CommentReplyFragment extends SupportFragment {

    private static final String LOG_TAG = "CommentReplyFragment";
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private AdapterCommentReply mAdapterCommentReply;
    private ScrollView mScrollView;
    private ImageView mImgClose;
    private TextView mTxtUsername;
    private TextView mTxtCommentTime;
    private TextView mTxtCommentContent;
    private LinearLayout mLlShare;
    private LinearLayout mLlPrasie;
    private ImageView mImgPrasie;
    private TextView mTxtPrasieNum;
    private TextView mTxtReplyNum;
    private TextView mTxtReplyEdit;

    private CommentBean mCommentBean;
    /**
     * Time in ms of the last click that operationTimeLimit accepted; starting at 0 lets the first
     * click through.
     */
    private long mLastClickTime = 0;
    private SDKCommunityMgr mSdkCommunityMgr;
    /**
     * Page size sent as numperpage; it is kept as a string because every request parameter is a
     * string.
     */
    private String mStrPageNum = "10";
    /**
     * 1-based number of the next page to request; refresh resets it to 1, and it advances only
     * after a response parses without error.
     */
    private int mCurrentPage = 1;
    /**
     * Backing list shared with the adapter by reference, so it is cleared and filled in place and
     * never replaced after setAdapter.
     */
    private ArrayList<ReplyBean> mListReplys;
    /**
     * Total reply count from the last parsed response; while empty, finishLoad shows "0".
     */
    private String mStrReplyCount = "";
    private String mStrContentId = "";
    /**
     * Set by a CommentState event and consumed in onHiddenChanged the next time the fragment
     * becomes visible.
     */
    private boolean mIsNeedNotifyComment = false;
    private boolean mIsComment;
    private ReplyBean mReplyBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view exists, so the listeners and requests set up later can rely on
        // it.
        mSdkCommunityMgr = new SDKCommunityMgr();
        mSdkCommunityMgr.setServerAddress("http://" + getString(R.string.iptv_community_server));

        // Paired with the unregister in onDestroy; registering here rather than in a view callback
        // keeps events flowing while the fragment is hidden.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_reply_fragment_layout, container, false);

        // Order matters: setListener and setAdapter use the view fields that bindView assigns.
        bindView(view);

        setListener();

        setAdapter();

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Without arguments mCommentBean stays null, so the header is left unfilled and reply
            // requests send an empty commentid.
            mCommentBean = (CommentBean) bundle.getSerializable("CommentBean");
            mStrContentId = bundle.getString("contentid");
        }

         // Runs after onCreateView, so the header TextViews are already bound.
         setCommentInfo();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(CommentState event) {
        // Only records the event; the reload waits until onHiddenChanged sees the fragment shown
        // again.
        mIsNeedNotifyComment = true;
        mIsComment = event.getComment();
        mReplyBean = event.getReplyBean();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when becoming visible with an event pending; when the recorded getComment()
        // value is true, the flag is cleared without reloading.
        if(!hidden && mIsNeedNotifyComment){

            if(!mIsComment){

                // Scrolls to the top first, so the reloaded first page is seen from its start.
                mRecyclerView.smoothScrollToPosition(0);
                refresh();
            }
            mIsNeedNotifyComment = false;
        }
    }

    private void setCommentInfo() {

        if(mCommentBean!=null){
            mTxtUsername.setText(mCommentBean.getUserid());
            mTxtCommentTime.setText(TimeFormatUtil.formatMessageTime(_mActivity, mCommentBean.getCreatetime()));

            mTxtCommentContent.setText(mCommentBean.getContent());

            // The praise total is a string, the same value that sdkAddPraise parses and
            // increments.
            mTxtPrasieNum.setText(mCommentBean.getTotalpraise());
        }

    }



    private void setAdapter() {
        mListReplys = new ArrayList<>();
        mAdapterCommentReply = new AdapterCommentReply(_mActivity,mListReplys);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(mAdapterCommentReply);

        // Let the list measure its full height and scroll together with the enclosing ScrollView
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void bindView(View view) {
        mScrollView = (ScrollView) view.findViewById(R.id.video_detail_scrollv);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mImgClose = (ImageView) view.findViewById(R.id.img_close);
        mTxtUsername = (TextView) view.findViewById(R.id.txt_user_name);
        mTxtCommentTime = (TextView) view.findViewById(R.id.txt_comment_time);
        mTxtCommentContent = (TextView) view.findViewById(R.id.txt_comment_content);
        mLlShare = (LinearLayout) view.findViewById(R.id.ll_share);
        mLlPrasie = (LinearLayout) view.findViewById(R.id.ll_zan);
        mImgPrasie = (ImageView) view.findViewById(R.id.img_zan);
        mTxtPrasieNum = (TextView) view.findViewById(R.id.txt_zan_num);
        mTxtReplyNum = (TextView) view.findViewById(R.id.txt_reply_total);

        ViewUtils3.initViewStyle(mImgClose);
        ViewUtils3.initViewStyle(mTxtUsername);
        ViewUtils3.initViewStyle(mTxtCommentTime);
        ViewUtils3.initViewStyle(mTxtCommentContent);
        ViewUtils3.initViewStyle(mLlShare);
        ViewUtils3.initViewStyle(mLlPrasie);
        ViewUtils3.initViewStyle(mImgPrasie);
        ViewUtils3.initViewStyle(mTxtPrasieNum);
        ViewUtils3.initViewStyle(mTxtReplyNum);

        ViewUtils3.initViewStyle(view.findViewById(R.id.rl_title));
        ViewUtils3.initViewStyle(view.findViewById(R.id.txt_comment));
        ViewUtils3.initViewStyle(view.findViewById(R.id.img_user));
        ViewUtils3.initViewStyle(view.findViewById(R.id.ll_title));
        ViewUtils3.initViewStyle(view.findViewById(R.id.rl_operate));
        ViewUtils3.initViewStyle(view.findViewById(R.id.img_share));
        ViewUtils3.initViewStyle(view.findViewById(R.id.txt_share));
        ViewUtils3.initViewStyle(view.findViewById(R.id.ll_all_reply));
        ViewUtils3.initViewStyle(view.findViewById(R.id.txt_all_reply));

        mTxtReplyEdit = (TextView)view.findViewById(R.id.txt_edit_comment);
        ViewUtils3.initViewStyle(mTxtReplyEdit);
        ViewUtils3.initViewStyle(view.findViewById(R.id.ll_comment));
        ViewUtils3.initViewStyle(view.findViewById(R.id.img_edit_user));
        mTxtReplyEdit.setText(_mActivity.getResources().getString(R.string.reply_next));

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        mRefreshLayout.setFooterHeightPx(DensityUtil2.toPx(_mActivity,
                _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        // Leaving load-more unfinished lets each pull-up fire onLoadmore and request the next
        // page.
        mRefreshLayout.setLoadmoreFinished(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
    }

    private void setListener() {

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();

            }

        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // Requests mCurrentPage without clearing the list, so replies accumulate page
                // after page.
                sdkGetReplyList();
            }

        });

        setEnterAnimEndListener(new OnEnterAnimEndListener() {
            @Override
            public void onEnterAnimEnd() {
                // The first page is fetched only after the enter animation ends, not when the view
                // is created.
                refresh();

            }
        });

        mTxtReplyEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps that come within 500 ms of the last accepted one, so a quick double
                // tap cannot open two editors.
                if (operationTimeLimit()) {
                    return;
                }

                if (!LoginState.isLoggedIn()) {
                    ShowDialog.showLoginDialog(_mActivity,false);
                } else {
                    CommentEditFragment commentEditFragment = new CommentEditFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isToComment",false);
                    bundle.putSerializable("CommentBean",mCommentBean);

                    commentEditFragment.setArguments(bundle);
                    start(commentEditFragment);
                }
            }
        });

        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();

            }
        });


        mLlPrasie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operationTimeLimit()) {
                    return;
                }

                if (!LoginState.isLoggedIn()) {
                    ShowDialog.showLoginDialog(_mActivity,false);
                } else if (mCommentBean != null) {
                    sdkAddPraise();
                }

            }

        });
    }

    private void refresh() {

        // The list is cleared in place and the adapter notified, so old rows vanish before the new
        // first page arrives.
        if (mListReplys != null) {
            mListReplys.clear();
            mAdapterCommentReply.notifyDataSetChanged();
        }
        mCurrentPage = 1;
        // Cleared so that a failed reload shows "0" rather than the previous total.
        mStrReplyCount = "";
        sdkGetReplyList();
    }


    /**
     * Requests the next page of replies to the current comment.
     */
    private void sdkGetReplyList() {
        String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
        String userid = LoginInfoHelper.getLoginValueStatic("UserID");

        HashMap<String, String> hashMap = new HashMap<>();
        // Stays empty when no comment was passed in the arguments.
        String commentid = "";
        if (mCommentBean != null) {
            commentid = mCommentBean.getCommentid();
        }
        hashMap.put("commentid", commentid);
        hashMap.put("usertoken", usertoken);
        hashMap.put("userid", userid);
        // Sent as the decimal string of mCurrentPage, for example "1" on the first request after
        // refresh.
        hashMap.put("pageno", String.valueOf(mCurrentPage));
        hashMap.put("numperpage", mStrPageNum);
        hashMap.put("terminalflag", "2");
        hashMap.put("platformid", "1");

        mSdkCommunityMgr.getReplyList(hashMap, new SDKCommunityMgr.OnReplyListReturnListener() {
            @Override
            public void onReplyListReturn(int i, String message, String rsp) {
                LogEx.d(LOG_TAG, "i = " + i + " message = " + message + "  rsp = " + rsp);
                // Only a first callback argument of 0 leads to parsing; any other value just stops
                // the indicators through finishLoad.
                if (i == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(rsp);
                        // Stored before the items are parsed, so finishLoad still shows the total
                        // if a later item fails to parse.
                        mStrReplyCount = jsonObject.optString("totalcount");
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                ReplyBean replyBean = ReplyBean.fromJson(jsonArray.getJSONObject(j));
                                mListReplys.add(replyBean);
                            }
                        }

                        LogEx.d(LOG_TAG, "mlist size = " + mListReplys.size());
                        // Not reached when parsing throws, so a malformed page is requested again
                        // on the next load-more.
                        mCurrentPage++;
                        finishLoad();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogEx.d(LOG_TAG, "e = "+e.toString());
                        // Called in the error path too, so the spinner never stays running.
                        finishLoad();
                    }
                }else{
                    finishLoad();
                }
            }
        });
    }

    /**
     * Finishes both refresh and load-more because the same request serves either gesture, then
     * redraws the rows and the reply total.
     */
    private void finishLoad() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        mAdapterCommentReply.notifyDataSetChanged();
        if (!TextUtils.isEmpty(mStrReplyCount)) {
            mTxtReplyNum.setText(mStrReplyCount);
        } else {
            mTxtReplyNum.setText("0");
        }
    }



    /**
     * Sends a praise for the current comment.
     */
    private void sdkAddPraise() {
        LogEx.d(LOG_TAG, "contentid = "+ mStrContentId);
        if (mSdkCommunityMgr == null) {
            mSdkCommunityMgr = new SDKCommunityMgr();
        }
        String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
        String userid = LoginInfoHelper.getLoginValueStatic("UserID");

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("contentid", mStrContentId);
        hashMap.put("commentid", mCommentBean.getCommentid());
        hashMap.put("usertoken", usertoken);
        hashMap.put("userid", userid);
        hashMap.put("type", "2");
        hashMap.put("terminalflag", "2");
        hashMap.put("platformid", "1");

        mSdkCommunityMgr.addPraise(hashMap, new SDKCommunityMgr.OnAddPraiseReturnListener() {
            @Override
            public void onAddPraiseReturn(int i, String s, String s1) {
                LogEx.d(LOG_TAG, "onAddPraiseReturn i = "+i+ "  s = "+s);
                if (i == 0) {
                    // On success the icon and count are updated locally from the bean's total; for
                    // example, "7" is shown as "8".
                    mImgPrasie.setBackgroundResource(R.drawable.comment_praise_press_bg);

                    mTxtPrasieNum.setText(""+ (Integer.parseInt(mCommentBean.getTotalpraise()) + 1));

                }
            }
        });
    }


    @Override
    public boolean onBackPressedSupport() {
        // Closes this fragment and returns true, so the back press is consumed here.
        pop();
        return true;
    }

    /**
     * Returns true when the previous accepted click was less than 500 ms ago.
     */
    private boolean operationTimeLimit() {
        long lCurOperateTime = System.currentTimeMillis();
        // For example, if the last accepted click was at 10000 ms, a click at 10400 (or exactly at
        // 10500) is rejected, while one at 10501 is accepted.
        if (lCurOperateTime - mLastClickTime <= 500) {

            LogEx.i("UseeTv", "Operate limit,less than 500(ms)!");
            return true;
        }
        // Only accepted clicks move the timestamp, so repeated rejected taps do not extend the 500
        // ms window.
        mLastClickTime = lCurOperateTime;
        return false;
    }
}

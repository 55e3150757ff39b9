/*
 * Shows a paged, pull-to-refresh list of comments for one content item and sends taps to
 * comment-editing and reply screens. The content id comes from the fragment arguments. Once the
 * enter animation ends, refresh clears the list, resets to page one and calls sdkGetCommentList.
 * That method requests ten comments, appends the parsed results, and on success moves to the next
 * page; every branch of its callback ends in finishLoad, which updates the indicators, the empty
 * view and the total count. Comment events that arrive through EventBus while this fragment is
 * hidden are stored, then applied in onHiddenChanged once it is visible again.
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
import android.widget.RelativeLayout;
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
import com.talletia.iptvclient.android.mobile.vod.adapter.AdapterComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.CommentState;
import unnamed.ReplyBean;
import unnamed.DensityUtil2;
import unnamed.LoginState;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * Navigation uses start and pop inherited from SupportFragment, so the edit and reply screens are
 * pushed over this fragment, which stays alive while hidden.
 */
public class CommentFragment extends SupportFragment {
    private static final String LOG_TAG = "CommentFragment";
    private RecyclerView mRecyclerView;
    private TextView mTxtCommentNum;
    private ImageView mImgClose;
    /**
     * Created in setAdapter and handed to the adapter as the same instance, so adding to or
     * clearing it changes what the list shows after notifyDataSetChanged.
     */
    private ArrayList<CommentBean> mListComments;
    //当前页码默认从1开始
    private int mCurrentPage = 1;
    private static final String PAGER_NUMBER = "10";
    /**
     * Time of the last accepted navigation tap; starting at zero lets the first tap through.
     */
    private long mLastClickTime = 0L;
    /**
     * Replaced by the "contentid" argument in onActivityCreated; Bundle.getString gives null if
     * that key is absent.
     */
    private String mStrContentId = "";
    private AdapterComment mAdapterComment;
    private SmartRefreshLayout mRefreshLayout;
    //sdkcommunity
    private SDKCommunityMgr mSdkCommunityMgr;
    /**
     * Holds totalcount from the last response; refresh resets it to empty, which finishLoad shows
     * as "0".
     */
    private String mStrTotalComments = "";
    private TextView mTxtComent;
    private RelativeLayout mRlEmptyView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, not just while visible, so events posted
        // by the edit screen are received while this one is hidden.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_fragment_layout, container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrContentId = bundle.getString("contentid");
        }
        setAdapter();
        setListener();
    }

    /**
     * 当Fragment将被销毁时回调
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Written by onEventMainThread and read and cleared in onHiddenChanged.
     */
    private boolean mIsNeedNotifyComment = false;
    private boolean mIsComment;
    private CommentBean mCommentBean;
    private ReplyBean mReplyBean;
    @Subscribe
    public void onEventMainThread(CommentState event) {
        mIsNeedNotifyComment = true;
        mIsComment = event.getComment();
        mCommentBean = event.getCommentBean();
        mReplyBean = event.getReplyBean();
    }

    /**
     * 本页面栈内的桌面显示或消失时回调
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mIsNeedNotifyComment) {
                // A new comment on the content reloads everything from page one instead of
                // patching the list locally.
                if (mIsComment) {
                    mRecyclerView.smoothScrollToPosition(0);
                    refresh();
                } else {
                    // A new reply is matched to its comment by id; getCommentId must not be null
                    // because equals is called on it, and if no comment matches, the list is left
                    // unchanged.
                    if (mListComments != null && mReplyBean != null) {
                        String commentid = mReplyBean.getCommentId();
                        for (CommentBean commentBean : mListComments) {
                            if (commentid.equals(commentBean.getCommentid())) {
                                //找到对应的评论，将回复插入到第一条
                                List<ReplyBean> replayLists = commentBean.getListReply();
                                if (replayLists != null) {
                                    replayLists.add(0, mReplyBean);
                                }
                                // Reused here to redraw the list and refresh the empty view and
                                // count without a network request.
                                finishLoad();
                                break;
                            }
                        }
                    }
                }
                // Cleared even when no comment matched, so each stored event is applied at most
                // once.
                mIsNeedNotifyComment = false;
            }
        }
    }

    /**
     * The layout manager set last, with smooth scrollbar and auto-measure enabled, is the one in
     * effect.
     */
    private void setAdapter() {
        mListComments = new ArrayList<>();
        mAdapterComment = new AdapterComment(_mActivity, mListComments, mStrContentId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(mAdapterComment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Looks up the views and runs each through ViewUtils3.adaptView; the empty view starts hidden
     * until the first finishLoad decides which view to show.
     */
    private void bindView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mTxtCommentNum = (TextView) view.findViewById(R.id.txt_comment_num);
        mImgClose = (ImageView) view.findViewById(R.id.img_close);
        mTxtComent = (TextView) view.findViewById(R.id.txt_edit_comment);
        //变形
        ViewUtils3.adaptView(mTxtCommentNum);
        ViewUtils3.adaptView(mImgClose);
        ViewUtils3.adaptView(view.findViewById(R.id.txt_comment));
        ViewUtils3.adaptView(view.findViewById(com.tuya.ota.R.id.rl_title));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_comment));
        ViewUtils3.adaptView(view.findViewById(R.id.img_edit_user));
        ViewUtils3.adaptView(mTxtComent);
        //-----------------------------------------empty
        mRlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        ViewUtils3.adaptView(mRlEmptyView);
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.refresh_image));
        mRlEmptyView.setVisibility(View.GONE);
        //------------------------------------------------refresh
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // Load-more is enabled here and never marked finished anywhere in this class, so every
        // pull-up asks for the next page.
        mRefreshLayout.setLoadmoreFinished(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        //设置footer高度
        mRefreshLayout.setFooterHeightPx(DensityUtil2.convertToPx(_mActivity,
                _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
    }

    private void setListener() {
        // The first load waits for the enter animation to end rather than starting in
        // onActivityCreated.
        setEnterAnimEndListener(new OnEnterAnimEndListener() {
            @Override
            public void onEnterAnimEnd() {
                //刷新数据
                refresh();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        // Load-more keeps the current page number and list, so results from the next page are
        // appended.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //加载更多数据
                sdkGetCommentList();
            }
        });
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        //编辑评论
        mTxtComent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in get the login dialog instead of the edit screen.
                if (!LoginState.isLoggedIn()) {
                    ShowDialog.showLoginDialog(_mActivity,false);
                } else {
                    // A position of -1 with true means a comment on the content itself, so no
                    // CommentBean is passed.
                    skipToCommentEditFragment(-1, true);
                }
            }
        });
        mAdapterComment.setClickListener(new AdapterComment.IonClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping an item opens the reply thread for the comment at that adapter position.
                skipToCommentReplyFragment(position);
            }

            @Override
            public void onCommentClick(int position) {
                if (!LoginState.isLoggedIn()) {
                    ShowDialog.showLoginDialog(_mActivity,false);
                } else {
                    skipToCommentEditFragment(position, false);
                }
            }
        });
    }

    /**
     * 跳转到评论界面
     * @param position  用于判断跳转界面是回复评论还是回复回复
     * @param isToComment 该评论是否给节目进行的评论
     */
    private void skipToCommentEditFragment(int position, boolean isToComment) {
        if (operationTimeLimit()) {
            return;
        }
        CommentEditFragment commentEditFragment = new CommentEditFragment();
        Bundle bundle = new Bundle();
        //负数为对节目的评论
        if (position >= 0) {
            bundle.putSerializable("CommentBean", mListComments.get(position));
        }
        bundle.putString("contentid", mStrContentId);
        bundle.putBoolean("isToComment", isToComment);
        commentEditFragment.setArguments(bundle);
        start(commentEditFragment);
    }

    /**
     * 跳转到回复回复界面
     */
    private void skipToCommentReplyFragment(int position) {
        if (operationTimeLimit()) {
            return;
        }
        CommentReplyFragment commentReplyFragment = new CommentReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CommentBean", mListComments.get(position));
        bundle.putString("contentid", mStrContentId);
        commentReplyFragment.setArguments(bundle);
        start(commentReplyFragment);
    }

    //refresh
    private void refresh() {
        if (mListComments != null) {
            mListComments.clear();
            mAdapterComment.notifyDataSetChanged();
        }
        mCurrentPage = 1;
        mStrTotalComments = "";
        sdkGetCommentList();
    }


    /**
     * Builds the request from the stored login token and user id plus paging values. A result code
     * of 0 means success. For example, page 1 returning ten items makes the list size 10 and the
     * next page 2.
     */
    private void sdkGetCommentList() {
        if (mSdkCommunityMgr == null) {
            mSdkCommunityMgr = new SDKCommunityMgr();
            mSdkCommunityMgr.setServerAddress("http://" + _mActivity.getString(R.string.iptv_community_server));
        }
        String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
        String userid = LoginInfoHelper.getLoginValueStatic("UserID");
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("usertoken",usertoken);
        mapParams.put("userid",userid);
        mapParams.put("contentid",mStrContentId);
        mapParams.put("pageno",String.valueOf(mCurrentPage));
        mapParams.put("numperpage",PAGER_NUMBER);
        mapParams.put("terminalflag","2");
        mapParams.put("platformid","1");
        mSdkCommunityMgr.getCommentList(mapParams, new SDKCommunityMgr.OnCommentListReturnListener() {
            @Override
            public void onCommentListReturn(int i, String messge, String rsp) {
                LogEx.d(LOG_TAG, "i = " + i + " messge = " + messge + "  rsp = " + rsp);
                if (i == 0) {
                    //正常返回
                    try {
                        JSONObject jsonObject = new JSONObject(rsp);
                        // Taken from the response even when the data array is missing.
                        mStrTotalComments = jsonObject.optString("totalcount");
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Without a data array nothing is appended and the page does not advance.
                        if (jsonArray != null) {
                            for (int in = 0; in < jsonArray.length(); in++) {
                                CommentBean commentBean = CommentBean.parseJsonToBean(jsonArray.getJSONObject(in));
                                mListComments.add(commentBean);
                            }
                            LogEx.d(LOG_TAG, "mListComments size = " + mListComments.size());
                            mCurrentPage++;
                        }
                        finishLoad();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finishLoad();
                        LogEx.d(LOG_TAG, "e = " + e.toString());
                    }
                } else {
                    finishLoad();
                }
            }
        });
    }

    /**
     * Stops both indicators whichever one started the request, redraws the list, then chooses
     * between the list and the empty view by list size.
     */
    private void finishLoad() {
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();
        mAdapterComment.notifyDataSetChanged();
        //空视图的控制
        if (mListComments.size() > 0) {
            mRlEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        //更新评论数
        if (!TextUtils.isEmpty(mStrTotalComments)) {
            mTxtCommentNum.setText(mStrTotalComments);
        } else {
            mTxtCommentNum.setText("0");
        }
    }

    /**
     * 关于操作时间限制
     */
    private boolean operationTimeLimit() {
        long lCurOperateTime = System.currentTimeMillis();
        if (lCurOperateTime - mLastClickTime <= 500L) {
            LogEx.i("UseeTv", "Operate limit,less than 500(ms)!");
            return true;
        }
        mLastClickTime = lCurOperateTime;
        return false;
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }
}

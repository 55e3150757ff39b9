/*
 * Lets the user pick up to four bookmarked videos for a magazine and hands them on, and also lets
 * the user delete bookmarks. After the view is built, onActivityCreated waits 500 ms, then
 * refreshPage runs queryBookMarkList, whose SDK callback fills mListVodBookMark and calls
 * finishLoad. finishLoad runs splitFavorite, which groups the items into this week and earlier,
 * each group led by a header bean. The grid adapter shares mListVodBookMark (grouped, with
 * headers) and mListVoDs (only real items) with this fragment. Picks are kept in
 * mlistMagazineVods, shown in a horizontal strip, and posted as a VodListBean on the EventBus when
 * the user confirms.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.bookmark.SDKBookMarkMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterMagazineVodBean;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterMagazineWatchAdd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DeleteBookMarkEvent;
import unnamed.MagazineVodBean;
import unnamed.DensityUtil2;
import unnamed.StatusBarUtil;
import unnamed.ToastManager;
import unnamed.ViewUtils3;
import unnamed.RefreshPageEvent;
import unnamed.VodListBean;

public class MagazineWatchAddFragment extends SupportFragment
{
    private static final String LOG_TAG = "BookMarkNewFragment";

    /**
     * 编辑状态
     **/
    private boolean mIsEdit = false;

    /**
     * 待删除的个数
     **/
    private int mToBeDelNum = 0;

    /**
     * 是否全选
     **/
    private boolean mSelectAll = false;

    /** 加载图片 */
    private ImageView mImgLoading;

    /** image drawable */
    private AnimationDrawable mAnimationDrawable;

    /**
     * 图片所在的view控件
     **/
    private RelativeLayout mRlLoading;

    private FrameLayout mFlDeleteBtn;

    private SmartRefreshLayout mRefreshLayout;

    /**
     * Grouped list that the grid adapter shows: after splitFavorite it holds a header bean before
     * each non-empty group, followed by that group's bookmarks.
     */
    private List<VoDBean> mListVodBookMark = null;

    /**
     * False while a bookmark query is running, so refreshPage won't start a second query;
     * finishLoad sets it back to true.
     */
    private Boolean mIsContentReturn = true;

    /** 列表的recyclerview */
    private RecyclerView mRecycler;

    /**
     * Horizontal strip that shows the videos picked so far (mlistMagazineVods).
     */
    private RecyclerView mGridProgramContainer;

    private TextView mTxtNext;

    private ImageView mimgClose;

    /**
     * 列表
     */
    private List<VoDBean> mListVoDs;

    /**
     * 适配器
     */
    private AdapterMagazineWatchAdd mAdapterMagazineWatchAdd;

    /**
     * 没有数据的View
     */
    private RelativeLayout mRlEmptyView;

    /**
     * 无数据时，提示文本
     */
    private TextView mTxtEmptytips;

    //top
    private RelativeLayout mRlayoutTitle;
    private RelativeLayout mRlayoutTopEdit;
    private TextView mTxtvewTitleName;
    private ImageView mIvewEdit;
    private Button mBtnBack;
    private TextView mTxtvewEdit;
    private LinearLayout mLlayoutEdit;
    private TextView mTxtvewSelectAll;
    private TextView mTxtvewSelectNum;
    private LinearLayout mLlayoutCancelEdit;
    private TextView mTxtvewCancel;

    /** 由bundle中的isMine传入 */
    private boolean mIsMine;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogEx.info(LOG_TAG, "BookMarkNewFragment onCreate");
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // getBoolean gives false when the key is missing.
            mIsMine = bundle.getBoolean("isMine");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        LogEx.info(LOG_TAG, "BookMarkNewFragment onCreateView");

        View view = inflater.inflate(R.layout.magazine_watch_add_layout, container, false);

        // Both lists are created before setAdapter, because the adapter is built around these same
        // instances and later changes reach it through notifyDataSetChanged.
        mListVodBookMark = new ArrayList<>();
        mListVoDs = new ArrayList<>();
        // bindWidget must run first, since setAdapter uses mRecycler.
        bindWidget(view);
        setAdapter();
        return attachToSwipeBack(view, SwipeBackLayout.EdgeLevel.MED);
    }

    @Override
    public void onDestroy()
    {
        LogEx.info(LOG_TAG, "BookMarkNewFragment onDestroy");
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
        hideDefaultLoading();
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        LogEx.info(LOG_TAG, "BookMarkNewFragment onResume");
        super.onResume();
    }

    /**
     * Any RefreshPageEvent posted on the bus reloads the list, unless a query is already running.
     */
    @Subscribe
    public void onEventMainThread(RefreshPageEvent event)
    {
        refreshPage();
    }

    private void setAdapter()
    {
        // The adapter gets this fragment and both lists, so it reads the grouped rows and the flat
        // item list from the same instances this class changes.
        mAdapterMagazineWatchAdd = new AdapterMagazineWatchAdd(this, mListVodBookMark, mListVoDs, _mActivity);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position)
            {
                int type = mAdapterMagazineWatchAdd.getItemViewType(position);
                // A view type of 0 takes one of the three columns and any other type spans the
                // full row. For example, two groups of 4 and 2 items with their headers give rows
                // of header / 3 items / 1 item / header / 2 items.
                return type == 0 ? 1 : 3;
            }
        });
        mRecycler.setLayoutManager(gridLayoutManager);
        mRecycler.setAdapter(mAdapterMagazineWatchAdd);
    }

    public void bindWidget(View view)
    {
        mGridProgramContainer = (RecyclerView)view.findViewById(R.id.gv_program_edit);
        mTxtNext = (TextView)view.findViewById(R.id.txt_ok);
        mimgClose = (ImageView)view.findViewById(R.id.img_close);
        ViewUtils3.adaptView(mimgClose);
        ViewUtils3.adaptView(view.findViewById(com.tuya.ota.R.id.rl_title));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_add_movie));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_tips));
        ViewUtils3.adaptView(mGridProgramContainer);
        ViewUtils3.adaptView(mTxtNext);
        TextView top = ((TextView) view.findViewById(com.tuya.api.R.id.top));
        int statusBarH = StatusBarUtil.getStatusBarHeight();
        // A reported status bar height of 0 or less falls back to 60 pixels, so the top spacer
        // never collapses.
        if(statusBarH<=0){
            statusBarH = 60;
        }
        top.setHeight(statusBarH);
        mRecycler = (RecyclerView)view.findViewById(R.id.recycler);
        ViewUtils3.adaptView(mRecycler);

        // 关注列表top部分
        ViewUtils3.adaptView(view.findViewById(R.id.bookmark_rlayout));
        mRlayoutTitle = (RelativeLayout)view.findViewById(R.id.bookmark_title_rlayout);
        mBtnBack = (Button)view.findViewById(com.tuya.ota.R.id.btn_back);
        if (enableBackBtn)
        {
            mBtnBack.setVisibility(View.VISIBLE);
        }
        mTxtvewTitleName = (TextView)view.findViewById(R.id.bookmark_title_txtvew);
        mTxtvewEdit = (TextView)view.findViewById(R.id.bookmark_edit_txtvew);
        mIvewEdit = (ImageView)view.findViewById(R.id.bookmark_edit_ivew);
        mLlayoutEdit = (LinearLayout)view.findViewById(R.id.bookmark_edit_llayout);
        mRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        // The config default is "0", so the "edit" text shows unless the key is set to "1".
        if ("1".equals(ConfigMgr.getConfigValue("IsShowEditIconOrText", "0")))
        {
            // 为1时显示编辑图标，隐藏“编辑”文本
            mTxtvewEdit.setVisibility(View.GONE);
            mIvewEdit.setVisibility(View.VISIBLE);
        }
        ViewUtils3.adaptView(mRlayoutTitle);
        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(mTxtvewTitleName);
        ViewUtils3.adaptView(mTxtvewEdit);
        ViewUtils3.adaptView(mIvewEdit);
        ViewUtils3.adaptView(mLlayoutEdit);

        // 关注列表编辑部分
        mRlayoutTopEdit = (RelativeLayout)view.findViewById(R.id.bookmark_edit_status_rlayout);
        mTxtvewSelectAll = (TextView)view.findViewById(R.id.selected_all_txtvew);
        mTxtvewSelectNum = (TextView)view.findViewById(R.id.selected_num_txtvew);
        mTxtvewCancel = (TextView)view.findViewById(R.id.cancel_edit_status_txtvew);
        mLlayoutCancelEdit = (LinearLayout)view.findViewById(R.id.bookmark_cancel_edit_llayout);
        ViewUtils3.adaptView(mRlayoutTopEdit);
        ViewUtils3.adaptView(mTxtvewSelectAll);
        ViewUtils3.adaptView(mTxtvewSelectNum);
        ViewUtils3.adaptView(mTxtvewCancel);
        ViewUtils3.adaptView(mLlayoutCancelEdit);

        // 关注列表删除部分
        mFlDeleteBtn = (FrameLayout)view.findViewById(R.id.bookmark_delete_flayout);
        ViewUtils3.adaptView(mFlDeleteBtn);
        ViewUtils3.adaptView(view.findViewById(R.id.bookmark_delete_imgvew));
        ViewUtils3.adaptView(view.findViewById(R.id.bookmark_delete_txtvew));

        // 加载与空界面

        mImgLoading = (ImageView)view.findViewById(R.id.img_animation_loading);
        mRlLoading = (RelativeLayout)view.findViewById(R.id.rl_loading);
        ViewUtils3.adaptView(mImgLoading);
        ViewUtils3.adaptView(mRlLoading);
        // The loading image must have an AnimationDrawable as its drawable, or this cast fails.
        // show/hideDefaultLoading check the result for null.
        mAnimationDrawable = (AnimationDrawable)mImgLoading.getDrawable();

        // 设置空view
        mRlEmptyView = (RelativeLayout)view.findViewById(R.id.rl_empty);
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.refresh_image));
        // The empty view stays hidden until finishLoad finds no bookmarks.
        mRlEmptyView.setVisibility(View.GONE);
        mTxtEmptytips = (TextView)mRlEmptyView.findViewById(R.id.txt_pullrefresh);
        mTxtEmptytips.setText(_mActivity.getString(R.string.no_watching_video));
        // 下拉刷新头
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        mRefreshLayout.setFooterHeightPx(DensityUtil2.dp2px(_mActivity,
            _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        mRefreshLayout.setLoadmoreFinished(true); // 不显示Footer
        mRefreshLayout.setEnableOverScrollBounce(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so RefreshPageEvent can reload the page
        // only while the fragment is alive.
        EventBus.getDefault().register(this);

        setOnClickListener();
        // The edit button is disabled until the first bookmark query calls back and turns it on
        // again.
        mLlayoutEdit.setClickable(false);

        mlistMagazineVods = new ArrayList<>();
        LinearLayoutManager layoutmanager = new LinearLayoutManager(_mActivity);
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGridProgramContainer.setLayoutManager(layoutmanager);
        mAdapterMagazineBean = new AdapterMagazineVodBean(_mActivity, mlistMagazineVods);
        mGridProgramContainer.setAdapter(mAdapterMagazineBean);
        // The adapter was just created, so this check always passes.
        if (mAdapterMagazineBean != null)
        {
            mAdapterMagazineBean.notifyDataSetChanged();
        }
        mAdapterMagazineBean.setOnItemClickListener(new AdapterMagazineVodBean.IOnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // Tapping a video in the picked strip removes it, then both lists redraw.
                mlistMagazineVods.remove(position);
                notifyDataChange();
            }
        });

        // 延迟查询
        mRefreshLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showDefaultLoading();
                refreshPage();
            }
        }, 500);
    }

    /**
     * 显示加载图片
     */
    private void showDefaultLoading()
    {
        // Without an animation drawable the loading view is never shown.
        if (mAnimationDrawable != null)
        {
            mRlLoading.setVisibility(View.VISIBLE);
            mAnimationDrawable.start();
        }
    }

    /**
     * 隐藏加载图片
     */
    private void hideDefaultLoading()
    {
        if ((mAnimationDrawable != null) && mAnimationDrawable.isRunning())
        {
            mAnimationDrawable.stop();
        }

        // The loading view is hidden even if the animation was not running, so calling this twice
        // does no harm.
        mRlLoading.setVisibility(View.GONE);
    }

    /** 查询关注列表 */
    private void queryBookMarkList()
    {
        // Marks a query as in flight, which blocks refreshPage until finishLoad runs.
        mIsContentReturn = false;
        if (mListVodBookMark != null)
        {
            // Old rows are cleared before the request, so the grid shows nothing while it waits.
            mListVodBookMark.clear();
            mAdapterMagazineWatchAdd.notifyDataSetChanged();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // Asks only for the first page, with at most 100 bookmarks; anything beyond that is not
        // loaded.
        params.put("pageno", "1");
        params.put("numperpage", "100");
        SDKBookMarkMgr sdkBookMarkMgr = new SDKBookMarkMgr();
        sdkBookMarkMgr.getUserBookMarkList(params, new SDKBookMarkMgr.OnUserBookMarkListReturnListener() {
            @Override
            public void onUserBookMarkListReturn(String returncode, String errormsg, String data)
            {
                LogEx.info(LOG_TAG, "returncode : " + returncode + " , errormsg : " + errormsg + " , data : " + data);
                if (TextUtils.equals(returncode, "0"))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray videoArray = jsonObject.getJSONArray("data");

                        // Each entry of the "data" array becomes a VoDBean. If parsing fails
                        // partway, the entries added before the failure are kept.
                        for (int i = 0; i < videoArray.length(); i++)
                        {
                            JSONObject videoItem = videoArray.getJSONObject(i);
                            VoDBean voDBean = VoDBean.getVoDBeanFromJSon(videoItem);
                            mListVodBookMark.add(voDBean);
                        }
                    }
                    catch (Exception e)
                    {
                        LogEx.error(LOG_TAG, e.getMessage());
                    }
                }
                // These steps run for every return code, so the spinner is dismissed and
                // mIsContentReturn is reset on failure as well.
                mLlayoutEdit.setClickable(true);
                hideDefaultLoading();
                finishLoad();
            }
        });
    }

    /** 完成数据加载 */
    private void finishLoad()
    {
        // Grouping must come before the notify, so the adapter never sees the ungrouped list.
        splitFavorite();
        mAdapterMagazineWatchAdd.notifyDataSetChanged();
        mIsContentReturn = true;
        mRefreshLayout.finishRefresh();
        // Any load, including the one after a delete, ends in normal mode.
        switchtoNormalMode();
        // The check runs after grouping, so the list is empty only if no bookmark landed in either
        // group.
        if (mListVodBookMark.size() == 0)
        {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            mTxtvewEdit.setVisibility(View.GONE);
            // 空页面
        }
        else
        {
            mRlEmptyView.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            mTxtvewEdit.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickListener()
    {
        mimgClose.setOnClickListener(new View.OnClickListener() {// 关闭
            @Override
            public void onClick(View view)
            {
                pop();
            }
        });
        mTxtNext.setOnClickListener(new View.OnClickListener() {// 完成添加
            @Override
            public void onClick(View view)
            {
                // Confirming with nothing picked does nothing and keeps the page open.
                if (mlistMagazineVods != null && mlistMagazineVods.size() > 0)
                {
                    VodListBean vodListBean = new VodListBean();
                    vodListBean.setVodList(mlistMagazineVods);
                    // Hands the picked videos to EventBus subscribers before closing this page.
                    EventBus.getDefault().post(vodListBean);
                    pop();
                }
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                pop();
            }
        });

        mLlayoutEdit.setOnClickListener(new View.OnClickListener() {// 编辑
            @Override
            public void onClick(View v)
            {
                // Edit mode is entered only when there is at least one row, and always starts with
                // nothing selected.
                if ((mListVodBookMark != null) && (mListVodBookMark.size() > 0))
                {
                    mIsEdit = true;
                    switchMode();

                    mSelectAll = false;
                    mTxtvewSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_all));

                    if (mAdapterMagazineWatchAdd != null)
                    {
                        mAdapterMagazineWatchAdd.disSelectAll();
                        // After disSelectAll this count is normally 0, which hides the delete bar.
                        updateDelBtn(mAdapterMagazineWatchAdd.getDelSelectedList().size());
                    }
                }
            }
        });

        mLlayoutCancelEdit.setOnClickListener(new View.OnClickListener() {// 取消
            @Override
            public void onClick(View v)
            {
                mIsEdit = false;
                switchMode();

                if (mAdapterMagazineWatchAdd != null)
                {
                    mAdapterMagazineWatchAdd.disSelectAll();
                }
            }
        });

        mTxtvewSelectAll.setOnClickListener(new View.OnClickListener() {// 全选
            @Override
            public void onClick(View v)
            {
                // Toggles between selecting all and selecting none. The label shows the opposite
                // action, so after select-all it offers select-none.
                mSelectAll = !mSelectAll;
                if (mSelectAll)
                {
                    mTxtvewSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_null));

                    if (mAdapterMagazineWatchAdd != null)
                    {
                        mAdapterMagazineWatchAdd.selectAll();
                        updateDelBtn(mAdapterMagazineWatchAdd.getDelSelectedList().size());
                    }
                }
                else
                {
                    mTxtvewSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_all));

                    if (mAdapterMagazineWatchAdd != null)
                    {
                        mAdapterMagazineWatchAdd.disSelectAll();
                        updateDelBtn(mAdapterMagazineWatchAdd.getDelSelectedList().size());
                    }
                }
            }
        });

        mFlDeleteBtn.setOnClickListener(new View.OnClickListener() {// 删除
            @Override
            public void onClick(View v)
            {
                if (mAdapterMagazineWatchAdd != null)
                {
                    List<VoDBean> listDel = mAdapterMagazineWatchAdd.getDelSelectedList();
                    int size = listDel.size();
                    // The confirmation dialog opens only when at least one item is selected.
                    if (size != 0)
                    {
                        showDeleteConfirmDialog();
                    }
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                // In edit mode a pull to refresh does not reload. It only ends the refresh
                // animation after 2000 ms, so the selection stays intact.
                if (mIsEdit)
                {
                    refreshLayout.finishRefresh(2000);
                }
                else
                {
                    refreshPage();
                }
            }
        });
    }

    protected void switchMode()
    {
        if (mIsEdit)
        {
            switchtoEditMode();
        }
        else
        {
            switchtoNormalMode();
        }
    }

    /**
     * Sends the selected bookmarks to the server in one call and, once it succeeds, removes them
     * locally, reloads the view in normal mode and posts a DeleteBookMarkEvent.
     */
    protected void delBookMark()
    {
        LogEx.info(LOG_TAG, "delBookMark start.");
        if (mAdapterMagazineWatchAdd != null)
        {
            // Declared final because the async callback later removes these same objects from
            // mListVodBookMark.
            final List<VoDBean> listDel = mAdapterMagazineWatchAdd.getDelSelectedList();
            final int size = listDel.size();
            if (size == 0)
            {
                LogEx.info(LOG_TAG, "listDel size is 0.");
                return;
            }
            try
            {
                StringBuffer bufBookMarkType = new StringBuffer();
                StringBuffer bufColumnCode = new StringBuffer();
                StringBuffer bufContentCode = new StringBuffer();

                for (int i = 0; i < listDel.size(); i++)
                {
                    final VoDBean voDBean = listDel.get(i);
                    // Section headers added by splitFavorite have a non-empty weekOrEarly and are
                    // left out of the request.
                    if (TextUtils.isEmpty(voDBean.getWeekOrEarly()))
                    {
                        // The three buffers line up by index. For two items A and B, contentcodes
                        // is "A1,B1", columncodes is "A2,B2" and bookmarktypes is "A3,B3".
                        bufBookMarkType.append(voDBean.getBookmarktype());
                        bufColumnCode.append(voDBean.getColumncode());
                        bufContentCode.append(voDBean.getContentcode());
                        if (i != listDel.size() - 1)
                        {
                            bufBookMarkType.append(",");
                            bufColumnCode.append(",");
                            bufContentCode.append(",");
                        }
                    }
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("contentcodes", bufContentCode.toString());
                params.put("columncodes", bufColumnCode.toString());
                params.put("bookmarktypes", bufBookMarkType.toString());
                SDKBookMarkMgr sdkBookMarkMgr = new SDKBookMarkMgr();
                sdkBookMarkMgr.delBookMark(params, new SDKBookMarkMgr.OnDelBookMarkReturnListener() {
                    @Override
                    public void onDelBookMarkReturn(String returncode, String errormsg)
                    {
                        LogEx.info(LOG_TAG, "returncode = " + returncode + " errormsg  = " + errormsg);
                        // On any non-zero return code nothing changes locally, and the selection
                        // and edit mode stay as they were.
                        if (TextUtils.equals(returncode, "0"))
                        {
                            // removeAll matches these objects by equals. finishLoad then runs
                            // splitFavorite on what is left and rebuilds the group headers.
                            mListVodBookMark.removeAll(listDel);
                            mAdapterMagazineWatchAdd.clearDelSelectedList();
                            updateEditState(mAdapterMagazineWatchAdd.getDelSelectedList().size());
                            updateDelBtn(mAdapterMagazineWatchAdd.getDelSelectedList().size());
                            // Cleared before finishLoad, which switches the screen back to normal
                            // mode.
                            mIsEdit = false;
                            finishLoad();
                            //删除成功，发送通知
                            EventBus.getDefault().post(new DeleteBookMarkEvent());
                        }
                    }
                });
            }
            catch (Exception e)
            {
                LogEx.info(LOG_TAG, "e = " + e.getMessage());
            }
        }
    }

    protected void switchtoEditMode()
    {
        // Swaps the title bar for the edit bar. The delete bar appears later, through
        // updateDelBtn, once something is selected.
        mRlayoutTitle.setVisibility(View.GONE);
        mRlayoutTopEdit.setVisibility(View.VISIBLE);
        if (mAdapterMagazineWatchAdd != null)
        {
            mAdapterMagazineWatchAdd.setEditMode(true);
            updateEditState(mAdapterMagazineWatchAdd.getDelSelectedList().size());
        }
    }

    protected void switchtoNormalMode()
    {
        mRlayoutTitle.setVisibility(View.VISIBLE);
        mRlayoutTopEdit.setVisibility(View.GONE);
        // Normal mode always hides the delete bar and restores the 10 dp list spacing.
        mFlDeleteBtn.setVisibility(View.GONE);
        if (mAdapterMagazineWatchAdd != null)
        {
            mAdapterMagazineWatchAdd.setEditMode(false);
        }
        // 正常模式的设定
        int padding10 = dip2px(_mActivity, 10);
        setListViewLayout(padding10, padding10, padding10, padding10);
    }

    /**
     * Sets the selected-count text and the select-all label from a count of selected items.
     */
    public void updateEditState(int num)
    {
        // The count is compared with mListVoDs, which holds only real items, so the headers in the
        // grouped list do not stop a full selection from showing as "all". The singular string is
        // used for 0 or 1 and the plural for more.
        if (num == mListVoDs.size())
        {
            mTxtvewSelectNum.setText(
                String.format(_mActivity.getResources().getString(R.string.bookmark_select_nums), num));
            mSelectAll = true;
            mTxtvewSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_null));
        }
        else if (num <= 1)
        {
            mTxtvewSelectNum.setText(
                String.format(_mActivity.getResources().getString(R.string.bookmark_select_num), num));
            mSelectAll = false;
            mTxtvewSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_all));
        }
        else
        {
            mTxtvewSelectNum.setText(
                String.format(_mActivity.getResources().getString(R.string.bookmark_select_nums), num));
            mSelectAll = false;
            mTxtvewSelectAll.setText(_mActivity.getResources().getString(R.string.favorite_select_all));
        }
    }

    @Override
    public boolean onBackPressedSupport()
    {
        // Returning true consumes Back: it only leaves edit mode and clears the selection. In
        // normal mode, returning false lets the default Back handling run.
        if (mIsEdit)
        {
            mIsEdit = false;
            switchMode();
            if (mAdapterMagazineWatchAdd != null)
            {
                mAdapterMagazineWatchAdd.disSelectAll();
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    private void refreshPage()
    {
        // Calls that come in while a query is in flight are dropped, not queued.
        if (mIsContentReturn)
        {
            queryBookMarkList();
        }
    }

    private void showDeleteConfirmDialog()
    {
        String msg = _mActivity.getResources().getString(R.string.confirm_delete_items);
        // The count is kept in mToBeDelNum, and exactly one item gets the singular message.
        mToBeDelNum = mAdapterMagazineWatchAdd.getDelSelectedList().size();
        if (mToBeDelNum == 1)
        {
            msg = _mActivity.getResources().getString(R.string.confirm_delete_item);
        }
        ShowDialog.showConfirmDialog(_mActivity, msg, new ShowDialog.IShowDialogConfirmDialog() {
            @Override
            public void onConfirm()
            {
                // The delete runs only after the user confirms; onCancel does nothing.
                delBookMark();
            }

            @Override
            public void onCancel()
            {

            }
        });
    }

    private void setListViewLayout(int left, int top, int right, int bottom)
    {
        // The list is set to full width with wrap-content height.
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only the bottom argument becomes a margin; the left and top margins are set to 0 here.
        layoutParams.setMargins(0, 0, 0, bottom);// 分别是左上右下的边距
        mRecycler.setLayoutParams(layoutParams);
    }

    private int dip2px(Context context, float dpValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, with a density of 3.0, 10 dp gives 30.5, which
        // becomes 30 px, and 58 dp gives 174.5, which becomes 174 px.
        return (int)((dpValue * scale) + 0.5f);
    }

    public void updateDelBtn(int num)
    {
        // The check re-reads the selection size from the adapter rather than using num.
        if (mAdapterMagazineWatchAdd.getDelSelectedList().size() == 0)
        {
            mFlDeleteBtn.setVisibility(View.GONE);
            // 正常模式的设定
            int padding10 = dip2px(_mActivity, 10);
            setListViewLayout(padding10, padding10, padding10, padding10);
        }
        else
        {
            mFlDeleteBtn.setVisibility(View.VISIBLE);
            int padding10 = dip2px(_mActivity, 10);
            // The 58 dp bottom margin keeps the last rows visible above the delete bar while it
            // shows.
            setListViewLayout(padding10, padding10, padding10, dip2px(_mActivity, 58));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Checks isHidden() instead of the parameter. The page reloads each time the fragment
        // becomes visible again, subject to the refreshPage guard.
        if (!isHidden())
        {
            // 切换即刷新页面
            refreshPage();
        }
    }

    /**
     * Rebuilds mListVodBookMark as the this-week group followed by the earlier group, each led by
     * a header bean (weekOrEarly "1" or "2") only if the group is not empty, and fills mListVoDs
     * with the same items in the same order but with no headers.
     */
    private void splitFavorite()
    {
        List<VoDBean> voDBeanWeek = new ArrayList<>();
        List<VoDBean> voDBeanEarly = new ArrayList<>();

        for (int i = 0;i < mListVodBookMark.size();i ++){
            String savetime = mListVodBookMark.get(i).getSavetime();
            // An item with an empty savetime goes into neither group, so it leaves both lists.
            if (!TextUtils.isEmpty(savetime)){
                Date date =  stringToDate(savetime,"yyyy.MM.dd HH:mm:ss");
                if (date != null){
                    if (isThisWeek(date.getTime())){
                        voDBeanWeek.add(mListVodBookMark.get(i));
                    }else{
                        voDBeanEarly.add(mListVodBookMark.get(i));
                    }
                }else{
                    voDBeanEarly.add(mListVodBookMark.get(i));
                }
            }
        }
        // mListVoDs is filled before the headers are inserted, so it holds only real items.
        mListVoDs.clear();
        mListVoDs.addAll(voDBeanWeek);
        mListVoDs.addAll(voDBeanEarly);
        if (voDBeanWeek.size() >0 ){
            VoDBean voDBean = new VoDBean();
            voDBean.setWeekOrEarly("1");
            voDBeanWeek.add(0,voDBean);
        }
        if (voDBeanEarly.size() > 0){
            VoDBean voDBean = new VoDBean();
            voDBean.setWeekOrEarly("2");
            voDBeanEarly.add(0,voDBean);
        }
        // The grouped result replaces the list in place, because the adapter holds this same
        // instance.
        mListVodBookMark.clear();
        mListVodBookMark.addAll(voDBeanWeek);
        mListVodBookMark.addAll(voDBeanEarly);
    }

    /**
     * Parses strTime with the given pattern and returns null on a ParseException, so callers must
     * check for null.
     */
    public Date stringToDate(String strTime, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Checks whether the given time falls within the current week, from midnight of its first
     * day up to one week later. The week boundaries follow the default Calendar for the device
     * locale.
     */
    private boolean isThisWeek(Long time) {
        // 当前时间
        Calendar now = Calendar.getInstance();
        // Moves back to the first day of the current week at midnight.
        int offset = (now.get(Calendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7;
        // For example, if the week starts on Sunday (1) and today is Wednesday (4), offset is (4 -
        // 1 + 7) % 7 = 3, which goes back to Sunday. If the week starts on Monday (2) and today is
        // Sunday (1), offset is (1 - 2 + 7) % 7 = 6.
        now.add(Calendar.DAY_OF_MONTH, -offset);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long weekStart = now.getTimeInMillis();
        // The end bound is exclusive, so a time at midnight on the next week's first day counts as
        // earlier.
        now.add(Calendar.WEEK_OF_YEAR, 1);
        return time >= weekStart && time < now.getTimeInMillis();
    }

    /**
     * Videos picked so far; addMagazine keeps it at four or fewer.
     */
    private ArrayList<MagazineVodBean> mlistMagazineVods;

    private AdapterMagazineVodBean mAdapterMagazineBean;
    /**
     * A video counts as picked when some entry has the same program code, so two different beans
     * with equal codes match.
     */
    public boolean isSelected(VoDBean vod)
    {
        for (MagazineVodBean magazineVodBean : mlistMagazineVods)
        {
            // This compares the picked entry's code with equals, so a picked entry with a null
            // program code would throw here.
            if (magazineVodBean.getProgramcode().equals(vod.getProgramcode()))
            {
                return true;
            }
        }
        return false;
    }
    public void addMagazine(VoDBean bean)
    {
        if (mlistMagazineVods != null)
        {
            // Adding works as a toggle: a video already picked by program code is removed and
            // nothing is added.
            for (int i = 0; i < mlistMagazineVods.size(); i++)
            {
                if (mlistMagazineVods.get(i).getProgramcode().equals(bean.getProgramcode()))
                {
                    mlistMagazineVods.remove(i);
                    notifyDataChange();
                    return;
                }
            }

            // A size above 3 means four are already picked, so a fifth is rejected with a toast
            // and the list is left unchanged.
            if (mlistMagazineVods.size() > 3)
            {
                ToastManager.getInstance().showToast("最多可选4个");
                return;
            }
            // Only the program code and name are copied into the pick.
            MagazineVodBean magazineVodBean = new MagazineVodBean();
            magazineVodBean.setProgramcode(bean.getProgramcode());
            magazineVodBean.setProgramname(bean.getProgramname());
            mlistMagazineVods.add(magazineVodBean);

            notifyDataChange();
        }
    }

    /**
     * Redraws both the picked strip and the bookmark grid, so both match the current picks.
     */
    private void notifyDataChange()
    {
        mAdapterMagazineBean.notifyDataSetChanged();
        mAdapterMagazineWatchAdd.notifyDataSetChanged();
    }
}

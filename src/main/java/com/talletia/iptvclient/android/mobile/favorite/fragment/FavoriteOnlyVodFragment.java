/*
 * Shows the user's favorited on-demand videos in two sections, this week and earlier, with
 * pull-to-refresh and an edit mode for deleting several items at once. refreshPage first redraws
 * from the cached list, then asks SDKFavoriteMgr for the favorite list. The reply is parsed into
 * mListVodFav, split by save time into mListWeekFav and mListEarlierFav, and handed to the two
 * FavoriteOnlyVodView sections in finishLoad. Those views hold the selection; this fragment sums
 * it, switches the title bar between normal and edit layouts, and on a confirmed delete sends
 * comma-joined codes to the SDK, then trims the three lists and rewrites the cache. Call order
 * follows the lifecycle: lists are made in onCreate, widgets are bound in onCreateView, and the
 * section views are created in onActivityCreated before the first refresh.
 */
package com.talletia.iptvclient.android.mobile.favorite.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.talletia.androidsdk.service.favorite.SDKFavoriteMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.constant.Constants;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.favorite.ui.FavoriteOnlyVodView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.CacheUtils;
import unnamed.FavoriteEvent;
import unnamed.UserPreference;
import unnamed.DensityUtil2;
import unnamed.StatusBarUtil;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

/**
 * Description：收藏
 * 
 */

public class FavoriteOnlyVodFragment extends SupportFragment {

    private static final String LOG_TAG = "FavoriteOnlyVodFragment";
    /**
     * 当前页面下的集合
     */
    private ArrayList<VoDBean> mListVodFav = null;
    /**
     * Holds the items of mListVodFav whose save time falls in the current week. splitFavorite only
     * appends to it, so it must be cleared before each split. It is the list given to the section
     * view at index 0.
     */
    private ArrayList<VoDBean> mListWeekFav;// 本周收藏
    /**
     * Holds every other item of mListVodFav, including those whose save time is missing or
     * unparsable. It is the list given to the section view at index 1.
     */
    private ArrayList<VoDBean> mListEarlierFav;// 更早收藏
    private LinearLayout mFlContainer;
    private FrameLayout flDeleteBtn;// 删除按钮
    /**
     * 收藏点播视图集合
     */
    private ArrayList<FavoriteOnlyVodView> mListFavView;

    private RelativeLayout mRlEmptyView;
    private TextView mTxtEmptytips;// 空列表提示文本

    /**
     * 下拉刷新布局控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 注册一个标记， 以保证刷新时 界面有返回结果才会去reload
     */
    private boolean mIsContentReturn = true;

    /**
     * 标题栏返回按钮
     */
    private Button mBtnBack;

    private TextView mTxtvewEdit;// 标题栏右边编辑提示
    private ImageView mIvewEdit;// 标题栏右边编辑提示
    /**
     * 编辑是否点击
     */
    private boolean mIsEdit = false;

    private RelativeLayout mRlayoutTitle; // 标题栏
    private RelativeLayout mRlayoutTopEdit; // 编辑模式下条目
    private TextView mTxtvewCancel; // 取消
    private TextView mTxtvewSelectAll;
    private TextView mTxtvewSelectNum;

    /**
     * 要删除的个数
     */
    private int mToBeDelNum = 0;

    /**
     * 是否要全选
     */
    private boolean mSelectAll = false;
    /**
     * Tap target that enters edit mode; mLlauyoutCancelEdit is the one that leaves it.
     */
    private LinearLayout mLlauyoutEdit;
    private LinearLayout mLlauyoutCancelEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogEx.info(LOG_TAG, "FavoriteFragment create");
        // The three lists are created before any view exists, so refreshPage and splitFavorite can
        // clear and fill them without null checks.
        mListVodFav = new ArrayList<>();
        mListWeekFav = new ArrayList<>();
        mListEarlierFav = new ArrayList<>();
        // Registered here and unregistered in onDestroy, so a FavoriteEvent can call refreshPage
        // at any point between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.favorite_only_vod_fragment, container, false);
        bindWidget(view);
        return view;
    }

    @Override
    public void onDestroy() {
        LogEx.info(LOG_TAG, "Favorite onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 此方法是接受eventbus post来的方法。
    @Subscribe
    public void onEventMainThread(FavoriteEvent event) {
        // 如果在编辑模式，收藏页面不自动刷新
        if (!mIsEdit) {
            // Skipped in edit mode so the lists are not rebuilt while the user is selecting items.
            refreshPage();
        }
    }

    /**
     * 返回页面已选中的item数量
     * 
     * @return
     */
    public int getDelSelectedListSize() {
        // Sums the selections of both sections. mListFavView is only set in initFavoriteView, so
        // this must not be called before onActivityCreated.
        int size = 0;
        for (FavoriteOnlyVodView favoriteView : mListFavView) {
            size += favoriteView.getDelSelectedList().size();
        }
        return size;
    }

    /**
     * 返回所有点播列表条目
     * 
     * @return
     */
    public int getFavoriteListSize() {
        // Gives the total across both sections, because splitFavorite puts every item of
        // mListVodFav into exactly one of them.
        return this.mListVodFav.size();
    }

    /**
     * 删除时候要用，设置所有实例的编辑状态，选择/未选择
     * 
     */
    public void setEditMode(boolean edit) {
        // Each section view gets the flag first; mIsEdit is recorded afterwards and is what the
        // event handler and the pull-to-refresh listener check.
        for (FavoriteOnlyVodView favoriteView : mListFavView) {
            favoriteView.setEditMode(edit);
        }

        mIsEdit = edit;
    }

    public ArrayList<VoDBean> getVideoList() {
        return mListVodFav;
    }

    /**
     * 绑定界面控件
     *
     */
    public void bindWidget(View view) {
        TextView statusBar = (TextView) view.findViewById(R.id.top);

        // Uses 60 when the utility reports zero or less, so the spacer view above the title bar
        // still gets a height.
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = 60;
        }
        statusBar.setHeight(mStatusBarHeight);

        mBtnBack = (Button) view.findViewById(R.id.btn_back);
        // The back button is only forced visible when enableBackBtn is set; otherwise it keeps the
        // visibility from the layout.
        if (enableBackBtn) {
            mBtnBack.setVisibility(View.VISIBLE);
        }
        mTxtvewEdit = (TextView) view.findViewById(R.id.edit_txt);
        mIvewEdit = (ImageView) view.findViewById(R.id.fav_edit_ivew);
        mTxtvewCancel = (TextView) view.findViewById(R.id.txt_cancel);
        mTxtvewSelectAll = (TextView) view.findViewById(R.id.txt_selected_all);
        mTxtvewSelectNum = (TextView) view.findViewById(R.id.txt_selected_num);
        mRlayoutTitle = (RelativeLayout) view.findViewById(R.id.title_rlayout);
        mRlayoutTopEdit = (RelativeLayout) view.findViewById(R.id.edit_rlayout);
        flDeleteBtn = (FrameLayout) view.findViewById(R.id.fl_delete);
        mLlauyoutEdit = (LinearLayout) view.findViewById(R.id.fav_edit_llayout);
        mLlauyoutCancelEdit = (LinearLayout) view.findViewById(R.id.fav_cancel_edit_llayout);
        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(mTxtvewEdit);
        ViewUtils3.adaptView(mIvewEdit);
        ViewUtils3.adaptView(mTxtvewCancel);
        ViewUtils3.adaptView(mTxtvewSelectAll);
        ViewUtils3.adaptView(mTxtvewSelectNum);
        ViewUtils3.adaptView(mRlayoutTitle);
        ViewUtils3.adaptView(mRlayoutTopEdit);
        ViewUtils3.adaptView(flDeleteBtn);
        ViewUtils3.adaptView(mLlauyoutEdit);
        ViewUtils3.adaptView(mLlauyoutCancelEdit);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        mFlContainer = (LinearLayout) view.findViewById(R.id.fl_container);

        mRlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));// 下拉刷新
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));// 下拉刷新
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));// 下拉刷新
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.refresh_image));// 下拉刷新
        // Kept hidden until finishLoad finds an empty list.
        mRlEmptyView.setVisibility(View.GONE);
        mTxtEmptytips = (TextView) mRlEmptyView.findViewById(R.id.txt_pullrefresh);
        mTxtEmptytips.setText(_mActivity.getString(R.string.there_is_no_collection_yet));

        ViewUtils3.adaptView(view.findViewById(R.id.title_txt));
        ViewUtils3.adaptView(view.findViewById(R.id.title_bottom_line));

        ViewUtils3.adaptView(view.findViewById(R.id.ll_delete));
        ViewUtils3.adaptView(view.findViewById(R.id.img_delete));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_delete));

        // 设置头部视图
        refreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        // 设置尾部视图
        refreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        refreshLayout.setFooterHeightPx(
                DensityUtil2.scaleSize(_mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        // Load-more is marked finished from the start, because the favorite list is requested in
        // one call without paging.
        refreshLayout.setLoadmoreFinished(true);

        // 取消越界滑动
        refreshLayout.setEnableOverScrollBounce(false);

        // A value of "1" swaps the text edit label for the icon. finishLoad reads the same key
        // again to decide which of the two to show after an empty state hid both.
        String isConfigShowEditIcon = ConfigMgr.readConfig("IsShowEditIconOrText", "0");
        if ("1".equals(isConfigShowEditIcon)) {
            mTxtvewEdit.setVisibility(View.GONE);
            mIvewEdit.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The section views must exist before the listeners and the first refresh run, since both
        // use mListFavView.
        initFavoriteView();
        setOnClickListener();
        // The first refresh is posted 500 ms after the activity is created.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPage();
            }
        }, 500);
    }

    /**
     * 初始化收藏点播界面
     */
    public void initFavoriteView() {
        UserPreference userpre = new UserPreference(_mActivity);
        boolean isShowGrid = userpre.isShowGrid();
        mListFavView = new ArrayList<FavoriteOnlyVodView>();

        // Index 0 is always the this-week section and index 1 the earlier one. changeGridView,
        // finishLoad and the delete callback rely on these positions.
        FavoriteOnlyVodView favoriteWeek = new FavoriteOnlyVodView(_mActivity);
        favoriteWeek.setMobileAdapter(this, mListWeekFav, _mActivity.getResources().getString(R.string.this_week),
                isShowGrid);
        mFlContainer.addView(favoriteWeek);

        FavoriteOnlyVodView favorite = new FavoriteOnlyVodView(_mActivity);
        favorite.setMobileAdapter(this, mListEarlierFav, _mActivity.getResources().getString(R.string.earlier),
                isShowGrid);
        mFlContainer.addView(favorite);

        mListFavView.add(favoriteWeek);
        mListFavView.add(favorite);

    }

    public void setOnClickListener() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });

        /**
         * 下拉刷新操作
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mIsEdit) {// 编辑状态下下拉刷新无效果
                    // In edit mode the spinner is just closed after 2000 ms and nothing is
                    // reloaded, so the current selection stays.
                    refreshLayout.finishRefresh(2000);
                } else {
                    refreshPage();
                }
            }
        });

        // 右上角编辑点击监听
        mLlauyoutEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit mode is only entered when at least one favorite exists.
                if (mListVodFav != null && mListVodFav.size() > 0) {
                    mIsEdit = true;
                    switchMode();
                    mTxtvewSelectAll
                            .setText(FavoriteOnlyVodFragment.this.getResources().getString(R.string.favorite_select_all));
                }
            }
        });

        mLlauyoutCancelEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling also resets the select-all toggle, so the next edit session starts
                // with nothing selected.
                mIsEdit = false;
                mSelectAll = false;
                switchMode();
            }
        });

        mTxtvewSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the toggle, so the label now offers the opposite action. The delete bar
                // then follows the count summed from the section views.
                mSelectAll = !mSelectAll;
                if (mSelectAll) {
                    mTxtvewSelectAll
                            .setText(_mActivity.getResources().getString(R.string.favorite_select_null));
                    selectAll(true);
                    updateDelBtn(getDelSelectedListSize());
                } else {
                    mTxtvewSelectAll
                            .setText(_mActivity.getResources().getString(R.string.favorite_select_all));
                    selectAll(false);
                    updateDelBtn(getDelSelectedListSize());
                }
            }
        });

        // 点删除后弹出删除提示框
        flDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with nothing selected is ignored, so the dialog never opens for zero
                // items.
                if (getDelSelectedListSize() != 0)
                    showDeleteConfirmDialog();
            }
        });

    }

    /**
     * 标题栏编辑按钮模式切换
     */
    protected void switchMode() {

        if (mIsEdit) {
            switchtoEditMode();
        } else {
            switchtoNormalMode();
        }

    }

    /**
     * 标题栏编辑模式
     */
    protected void switchtoEditMode() {
        mRlayoutTitle.setVisibility(View.GONE);
        mRlayoutTopEdit.setVisibility(View.VISIBLE);
        // Sections enter edit mode and are cleared before the labels are refreshed. This makes
        // each edit session start at a count of 0.
        setEditMode(true);
        // 标题栏复选框初始化全不选
        this.selectAll(false);

        updateEditState(getDelSelectedListSize());

    }

    /**
     * 标题栏正常模式
     */
    protected void switchtoNormalMode() {
        mRlayoutTitle.setVisibility(View.VISIBLE);
        mRlayoutTopEdit.setVisibility(View.GONE);
        flDeleteBtn.setVisibility(View.GONE);
        setEditMode(false);
        // 标题栏复选框初始化全不选
        this.selectAll(false);
        updateEditState(getDelSelectedListSize());
        int margin = dip2px(_mActivity, 10);
        setListViewLayout(0, 0, 0, 0);
    }

    /**
     * 设置全选和全不选
     */
    public void selectAll(boolean selectAll) {
        for (FavoriteOnlyVodView favoriteView : mListFavView) {
            favoriteView.selectAll(selectAll);
        }
    }

    /**
     * 更新标题栏编辑状态文字显示
     */
    public void updateEditState(int num) {
        // Recomputes the count from the views. For example, with 5 favorites: 5 selected gives the
        // plural text and sets mSelectAll; 1 gives the singular text; 3 gives the plural text with
        // mSelectAll cleared. With 0 favorites and 0 selected, the first branch is taken.
        int editNum = getDelSelectedListSize();
        if (editNum == getFavoriteListSize()) {
            mTxtvewSelectNum.setText(String.format(
                    _mActivity.getResources().getString(R.string.favorite_select_nums), editNum));
            mSelectAll = true;
            mTxtvewSelectAll
                    .setText(_mActivity.getResources().getString(R.string.favorite_select_null));
        } else if (editNum <= 1) {
            mTxtvewSelectNum.setText(String.format(
                    _mActivity.getResources().getString(R.string.favorite_select_num), editNum));
            mSelectAll = false;
            mTxtvewSelectAll
                    .setText(_mActivity.getResources().getString(R.string.favorite_select_all));
        } else {
            mTxtvewSelectNum.setText(String.format(
                    _mActivity.getResources().getString(R.string.favorite_select_nums), editNum));
            mSelectAll = false;
            mTxtvewSelectAll
                    .setText(_mActivity.getResources().getString(R.string.favorite_select_all));
        }
    }

    /**
     * gridview和listview模式切换
     */
    public void changeGridView(boolean isShowGrid) {
        // Rebinds both sections to the same lists by index, switching only between grid and list
        // layout.
        mListFavView.get(0).setMobileAdapter(this, mListWeekFav,
                _mActivity.getResources().getString(R.string.this_week), isShowGrid);
        mListFavView.get(1).setMobileAdapter(this, mListEarlierFav,
                _mActivity.getResources().getString(R.string.earlier), isShowGrid);
    }

    /**
     * 更新标题栏编辑状态文字显示
     */
    public void upEditState(int num) {
        updateEditState(num);
    }

    /**
     * 更新删除按钮显示
     */
    public void upDelteBtn(int num) {
        updateDelBtn(num);
    }

    /**
     * 发送删除结果函数sdk网络接口
     */
    @SuppressWarnings("unchecked")
    protected void delVideoFav() {
        // Gathers the selections of both sections into one list, in section order.
        ArrayList<VoDBean> listDel = new ArrayList<VoDBean>();
        for (FavoriteOnlyVodView favoriteView : mListFavView) {
            listDel.addAll(favoriteView.getDelSelectedList());
        }

        ArrayList<VoDBean> listRemain = new ArrayList<VoDBean>(mListVodFav);

        // 有删除项
        if (listDel.size() != 0) {
            try {
                // 从界面所有条目中移除已选择list
                listRemain.removeAll(listDel);
                // 发送结果函数sdk网络接口，删除用户收藏夹所选择的内容
                // 参数 contentcode,columncode,favoritetype都是“,”分割的字符串的集合。
                StringBuffer strContentCodes = new StringBuffer();
                StringBuffer strColumnCodes = new StringBuffer();
                StringBuffer strfavoritetype = new StringBuffer();

                // The three strings are built in parallel, so the i-th entry of each belongs to
                // the same item. For example, items (c1, k1, t1) and (c2, k2, t2) give "c1,c2",
                // "k1,k2" and "t1,t2"; no comma follows the last entry.
                for (int i = 0; i < listDel.size(); i++) {
                    VoDBean videoBean = listDel.get(i);
                    strContentCodes.append(videoBean.getContentcode());
                    strColumnCodes.append(videoBean.getColumncode());
                    strfavoritetype.append(videoBean.getFavoritetype());

                    if (i != listDel.size() - 1) {
                        strContentCodes.append(",");
                        strColumnCodes.append(",");
                        strfavoritetype.append(",");
                    }

                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("contentcodes", strContentCodes.toString());
                params.put("columncodes", strColumnCodes.toString());
                params.put("favoritetypes", strfavoritetype.toString());
                SDKFavoriteMgr sdkFavoriteMgr = new SDKFavoriteMgr();
                sdkFavoriteMgr.deleteFavorite(params, new SDKFavoriteMgr.OnDelFavoriteReturnListener() {
                    @SuppressWarnings("ReturnValueIgnored")
                    @Override
                    public void onDelFavoriteReturn(String returncode, String errormsg) {
                        // "0" is the success code. Only then are the local lists trimmed, using
                        // each section's own selection so the section list and the master list
                        // stay matched.
                        if (TextUtils.equals(returncode, "0")) {
                            // 取出界面删除列表
                            ArrayList<VoDBean> listWeek = mListFavView.get(0).getDelSelectedList();
                            if (listWeek != null && listWeek.size() > 0) {
                                mListWeekFav.removeAll(listWeek);
                                mListVodFav.removeAll(listWeek);

                            }
                            ArrayList<VoDBean> listEarlier = mListFavView.get(1).getDelSelectedList();
                            if (listEarlier != null && listEarlier.size() > 0) {
                                mListEarlierFav.removeAll(listEarlier);
                                mListVodFav.removeAll(listEarlier);
                            }

                            // 清空删除列表
                            for (FavoriteOnlyVodView favoriteView : mListFavView) {
                                favoriteView.clearDelSelectedList();
                            }

                            // 更新缓存
                            CacheUtils.put(Constants.normalFavoriteList, mListVodFav);

                            // Resets the counters and leaves edit mode. finishLoad then redraws
                            // both sections and shows the empty view if every item was removed.
                            updateEditState(0);
                            updateDelBtn(0);
                            mIsEdit = false;
                            switchMode();

                            finishLoad();
                        } else {
                            // On failure the selections and edit mode are kept, so the user can
                            // confirm the delete again.
                            ToastManager.getInstance().showToast("2131755988 " + errormsg);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception while building the request is only logged; no toast is shown.
                LogEx.info(LOG_TAG, e.getMessage());
            }
        }
    }

    /**
     * 获取点播收藏的列表 面向SDK获取数据
     */
    private void sdkQueryVideoFavorite() {
        // The lists are cleared only when a reply with code "0" arrives, so a failed reply keeps
        // the lists already shown.
        mIsContentReturn = false;
        // 获取用户收藏夹内容列表
        HashMap<String, String> params = new HashMap<String, String>();
        // Several favorite types are requested in one comma-separated value, in the same style as
        // the delete call.
        params.put("favoritetype", "1,4");
        SDKFavoriteMgr sdkFavoriteMgr = new SDKFavoriteMgr();
        sdkFavoriteMgr.getUserFavoriteList(params, new SDKFavoriteMgr.OnUserFavoriteListReturnListener() {
            @Override
            public void onUserFavoriteListReturn(String returncode, String errormsg, String data) {
                LogEx.info(LOG_TAG, " returncode : " + returncode + ", errormsg : " + errormsg + ", data : " + data);
                if (TextUtils.equals(returncode, "0")) {
                    if (mListVodFav != null)
                        mListVodFav.clear();
                    if (mListWeekFav != null)
                        mListWeekFav.clear();
                    if (mListEarlierFav != null)
                        mListEarlierFav.clear();
                    try {
                        // The reply is expected to hold its items under a "data" array. The cache
                        // is written only after every item has parsed; if parsing throws, the
                        // items read so far stay in mListVodFav but are not cached.
                        JSONObject jsonobject = new JSONObject(data);
                        JSONArray videoArray = jsonobject.getJSONArray("data");
                        for (int i = 0; i < videoArray.length(); i++) {
                            JSONObject videoItem = videoArray.getJSONObject(i);
                            VoDBean videoBean = VoDBean.getVoDBeanFromJSon(videoItem);
                            mListVodFav.add(videoBean);
                        }
                        CacheUtils.put(Constants.normalFavoriteList, mListVodFav);
                    } catch (Exception e) {
                        LogEx.error(LOG_TAG, e.getMessage());
                    }

                    // Runs even after a parse failure, so any items read before the error are
                    // still shown.
                    splitFavorite();
                }
                // Runs on every reply, success or not. This resets mIsContentReturn, which lets
                // the next refreshPage query again, and closes the refresh spinner.
                finishLoad();
            }
        });

    }

    private void splitFavorite() {
        // 取出时间，如果是同本周，就加到本周中去，否则就加到更早当中去。
        // 如果时间解析出问题也加到更早当中去
        for (int i = 0; i < mListVodFav.size(); i++) {
            // The save time is read in the pattern "yyyy.MM.dd HH:mm:ss". A null result from
            // stringToDate puts the item in the earlier section.
            String savetime = mListVodFav.get(i).getSavetime();
            Date time = stringToDate(savetime, "yyyy.MM.dd HH:mm:ss");
            if (time != null) {
                if (isThisWeek(time.getTime())) {
                    mListWeekFav.add(mListVodFav.get(i));
                } else {
                    mListEarlierFav.add(mListVodFav.get(i));
                }
            } else {
                mListEarlierFav.add(mListVodFav.get(i));
            }
        }
    }

    public Date stringToDate(String strTime, String formatType) {
        // A new formatter is made on each call, using the default locale. A null or empty string
        // returns null without parsing, and a parse error is logged and also returns null.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            if (!TextUtils.isEmpty(strTime)) {
                date = formatter.parse(strTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 判断时间是否为本周
     *
     * @param time
     * @return
     */
    private boolean isThisWeek(Long time) {
        // Compares the WEEK_OF_YEAR number of now with that of time, and requires them to be less
        // than eight days apart so the same week of another year does not match. Where the week
        // starts follows the default locale's Calendar.
        Calendar calendar = Calendar.getInstance();
        // The current time is read before the calendar is moved to the item's time. now and
        // currentWeek therefore both describe the present moment.
        long now = calendar.getTimeInMillis();
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        calendar.setTime(new Date(time));
        int paramWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        // The limit is 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms. An item saved in the same week
        // number one year earlier is about 365 days away, so it fails this limit and goes to the
        // earlier section.
        return paramWeek == currentWeek && Math.abs(now - time) < 8L * 24 * 60 * 60 * 1000;
    }

    private void finishLoad() {
        // Hands both section lists to their views before the empty check, so an empty result also
        // clears what was shown.
        mListFavView.get(0).mobileNotifyData(mListWeekFav,
                _mActivity.getResources().getString(R.string.this_week));
        mListFavView.get(1).mobileNotifyData(mListEarlierFav,
                _mActivity.getResources().getString(R.string.earlier));
        mIsContentReturn = true;
        refreshLayout.finishRefresh();

        // With no favorites, the page forces normal mode and hides both edit controls, so edit
        // mode cannot be entered on an empty page.
        if (mListVodFav.size() == 0) {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mFlContainer.setVisibility(View.GONE);
            mTxtvewEdit.setVisibility(View.GONE);
            mIvewEdit.setVisibility(View.GONE);
            this.switchtoNormalMode();

        } else {
            mRlEmptyView.setVisibility(View.GONE);
            mFlContainer.setVisibility(View.VISIBLE);
            // Shows whichever edit control the config picks, undoing the empty state that hid
            // both.
            if ("1".equals(ConfigMgr.readConfig("IsShowEditIconOrText", "0"))) {
                mIvewEdit.setVisibility(View.VISIBLE);
            } else {
                mTxtvewEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刷新页面，包括初始化页面和 头部刷新
     */
    public void refreshPage() {
        // Reads the cache first so the page can redraw at once. If nothing is cached, an empty
        // list is used and the page waits for the server reply.
        mListVodFav = (ArrayList<VoDBean>) CacheUtils.get(Constants.normalFavoriteList);
        if (mListVodFav != null) {
            mListWeekFav.clear();
            mListEarlierFav.clear();
            // Both section lists are cleared first because splitFavorite only appends.
            splitFavorite();
            finishLoad();
        } else {
            mListVodFav = new ArrayList<VoDBean>();
        }

        // mIsContentReturn is false from the start of sdkQueryVideoFavorite until finishLoad.
        // While a query is pending, a refresh only redraws from the cache.
        if (mIsContentReturn) {
            sdkQueryVideoFavorite();
        }

    }

    /**
     * 是否有收藏数据
     */
    public boolean isHasData() {
        return mListVodFav != null && mListVodFav.size() > 0;
    }

    /**
     * Description： 弹出对话框提示是否删除
     */
    public void showDeleteConfirmDialog() {
        String msg = getResources().getString(R.string.confirm_delete_items);
        mToBeDelNum = getDelSelectedListSize();
        // Exactly one selected item gets the singular message; any other count keeps the plural
        // one.
        if (mToBeDelNum == 1) {
            msg = getResources().getString(R.string.confirm_delete_item);
        }
        ShowDialog.showConfirmDialog(_mActivity, msg, new ShowDialog.IShowDialogConfirmDialog() {

            @Override
            public void onConfirm() {
                // Deletion runs only on confirm; cancel leaves the selection as it is.
                delVideoFav();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 更新删除按钮
     */
    public void updateDelBtn(int Num) {
        // The delete bar is only visible while at least one item is selected.
        if (Num == 0) {
            flDeleteBtn.setVisibility(View.GONE);
            int margin = dip2px(_mActivity, 10);
            setListViewLayout(margin, margin, margin, margin);
        } else {
            flDeleteBtn.setVisibility(View.VISIBLE);
            int margin = dip2px(_mActivity, 10);
            // The bottom value is 48 + 10 = 58 dp, for example 87 px at a density of 1.5.
            setListViewLayout(margin, margin, margin, dip2px(_mActivity, 48 + 10));
        }
    }

    private void setListViewLayout(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
    }

    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 10 dp at a
        // density of 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

}

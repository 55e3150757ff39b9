/*
 * Shows one home-page recommendation column as a three-column video grid inside a pull-to-refresh
 * layout, with a loading animation, an empty view and an end-of-list footer. onCreate reads the
 * column code, onCreateView builds the widgets and then wires the listeners, and loadData starts
 * the first load. refreshComplete is where loading ends: it restores the refresh controls and
 * picks which view and footer to show from the list size and the page counters. Tapping a card
 * posts a FragmentTarget on the default EventBus, so another subscriber opens the movie or series
 * detail screen.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview.GridViewItemSpacingDecoration;
import com.talletia.iptvclient.android.mobile.vod.adapter.RecomVideoRecycleAdapter;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.FragmentTarget;
import unnamed.VideoBean;
import unnamed.ViewUtils3;

/**
 * 首页推荐定制Fragment
 *
 */
public class HomeTabCustomFragment extends HomeTabBaseFragment {
    private static final String LOG_TAG = "HomeTabCustomFragment";

    private ImageView mImgLoading;

    /**
     * 顶部定制分类适配器
     */
    private RecomVideoRecycleAdapter mAdapter;
    /**
     * 顶部Tab栏栏目编号
     */
    private String mColumnCode;

    private RecyclerView mGridView;

    /**
     * One-based index of the next page to show; once it exceeds mTotalPageCounts, every page has
     * been shown.
     */
    private int mPageIndex = 1;
    /**
     * 总页数
     */
    private int mTotalPageCounts = 0;
    /**
     * 每页展示个数
     */
    private final int pageSize = 24;

    private RelativeLayout mRlEmptyView;

    private RelativeLayout mRlSwitch;
    /**
     * 缓存喜爱推荐数据的ip:port;
     */
    private String strRecommendService = BaseApp.getInstance().getString(R.string.iptv_recommend_server);
    /**
     * The adapter holds this same list, so clearing or filling it changes the grid after
     * notifyDataSetChanged; bindWidget replaces it with the list it hands to the adapter.
     */
    private ArrayList<VideoBean> mListVideoAll = new ArrayList<>();
    /**
     * While true, refreshview does nothing, so a pull-to-refresh cannot clear the list in
     * mid-load.
     */
    private boolean mIsLoading = false;

    private SmartRefreshLayout refreshLayout;

    private long mLastClickTime = 0;

    /**
     * Set to null after it is stopped in refreshComplete, so loadData reads it again from the
     * image.
     */
    AnimationDrawable mAnimationDrawable;

    /**
     * Set by refreshComplete; once true, later loadData calls return at once.
     */
    private boolean mIsLoadData = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments or a "columncode" key, mColumnCode stays null and the load-more branch
        // skips its log line.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mColumnCode = bundle.getString("columncode");
            LogEx.b(LOG_TAG, " TabmColumnCode=" + mColumnCode);
            LogEx.b(LOG_TAG, "HomeTab for Custorm");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_tab_recomend_layout, container, false);
        bindWidget(view);
        // Must run after bindWidget, because it registers listeners on refreshLayout and mAdapter,
        // which bindWidget creates.
        setAction();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setAction() {
        //刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshview();
            }
        });
        //加载监听器
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Before any page count is known the test is 1 <= 0, which is false: the else
                // branch ends loading, turns load-more off for good and shows the footer.
                if (mPageIndex <= mTotalPageCounts) {
                    if (!TextUtils.isEmpty(mColumnCode)) {
                        LogEx.b(LOG_TAG, "sdkQueryVideoByColumnCode for=" + mPageIndex);
                    }
                } else {
                    refreshComplete();
                    //将不会再次触发加载更多事件
                    refreshlayout.setLoadmoreFinished(true);
                    if (mAdapter != null) {
                        mAdapter.setFooterViewVisible(true);
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new RecomVideoRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoBean video) {
                if (video != null) {
                    // Repeated taps close together are dropped, so one card does not push two
                    // detail screens.
                    if (FastClickChecker.isFastClick()) {
                        return;
                    }
                    String programtype = video.getProgramType();
                    // 节目类型为"1"时跳转电影详情，其余类型跳转电视剧详情
                    if (!TextUtils.isEmpty(programtype)) {
                        // A null or empty program type opens nothing.
                        if (programtype.equals("1")) {
                            skiptoMovieDetilFragment(video.getProgramCode(), video.getColumnCode());
                        } else {
                            skiptoDetailSeriesFragment(video.getProgramCode(), video.getColumnCode());
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转至电视剧详情页
     */
    private void skiptoDetailSeriesFragment(String programcode, String columncode) {
        DetailSeriesFragment fragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("programcode", programcode);
        bundle.putString("columncode", columncode);
        fragment.setArguments(bundle);
        // The series screen gets its codes through a Bundle; the movie screen gets them through
        // its own factory method.
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(fragment);
        EventBus.getDefault().post(event);
    }

    /**
     * 跳转至电影详情页
     */
    private void skiptoMovieDetilFragment(String linkSource, String columncode) {
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(linkSource, columncode));
        EventBus.getDefault().post(event);
    }

    /**
     * 刷新,清空视频卡片展示列表并重置页码
     */
    private void refreshview() {
        // Leaves the list, the page index and the load-more state alone while mIsLoading is true.
        if (!mIsLoading) {
            mListVideoAll.clear();
            if (mAdapter != null) {
                mAdapter.setFooterViewVisible(false);
                mAdapter.notifyDataSetChanged();
            }
            // Back to the first page, and load-more is enabled again since it was turned off after
            // the last page.
            mPageIndex = 1;
            //可以触发加载事件
            refreshLayout.setLoadmoreFinished(false);
        }
    }

    /**
     * 绑定控件
     *
     * @param view
     */
    private void bindWidget(View view) {
        mImgLoading = (ImageView) view.findViewById(R.id.img_animation_loading);
        ViewUtils3.adjustView(mImgLoading);
        // Assumes the loading image's drawable is an AnimationDrawable; any other drawable makes
        // this cast throw.
        mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        //设置刷新 Header
        refreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        //设置加载 Footer
        refreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // 设置footer高度
        refreshLayout.setFooterHeightPx(DensityUtil2.dip2px(_mActivity,
                _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setLoadmoreFinished(false);
        mGridView = (RecyclerView) view.findViewById(R.id.rv_video);
        mRlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.refresh_image));
        mRlEmptyView.setVisibility(View.GONE);
        // A fresh list each time the view is built, so a rebuilt view never shows the old view's
        // cards.
        mListVideoAll = new ArrayList<VideoBean>();
        mAdapter = new RecomVideoRecycleAdapter(_mActivity, mListVideoAll);
        mAdapter.setFooterViewVisible(false);
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        // The footer row takes all 3 spans so it spans the full width; every video card takes one
        // column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        mGridView.setLayoutManager(layoutManager);
        // Spacing of 6 dp converted to pixels, for the same 3 columns as the layout manager.
        mGridView.addItemDecoration(new GridViewItemSpacingDecoration(3, DensityUtil2.dip2px(_mActivity, 6.0f), true));
        mGridView.setHasFixedSize(true);
        mGridView.setAdapter(mAdapter);
        ViewUtils3.adjustView(mGridView);
    }

    /**
     * 刷新完成
     */
    private void refreshComplete() {
        // Turns refresh and load-more back on and closes any open header or footer animation,
        // undoing what loadData switched off.
        mIsLoading = false;
        mIsLoadData = true;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        // The animation is stopped and dropped only if it is still running; the image is hidden
        // either way.
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
        mImgLoading.setVisibility(View.GONE);

        // An empty list shows the pull-to-refresh empty view in place of the grid.
        if (mListVideoAll.size() == 0) {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        } else {
            mRlEmptyView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        }
        // Example: 2 total pages after showing page 2 leaves mPageIndex at 3, and 3 > 2 shows the
        // "no more" footer; at 2 the footer stays hidden.
        if ((mPageIndex) > mTotalPageCounts) {
            mAdapter.setFooterViewVisible(true);
        } else {
            mAdapter.setFooterViewVisible(false);
        }
        // Redraws the grid so the list contents and footer visibility take effect together.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 显示加载动画,重置列表并暂停刷新与加载
     */
    @Override
    public void loadData() {
        if (!mIsLoadData) {
            // After refreshComplete set this to null, it is read again here so a later load can
            // show the animation.
            if (mAnimationDrawable == null) {
                mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();
            }
            // Does nothing if the view has not been built yet, since refreshLayout is only set in
            // bindWidget.
            if (mAnimationDrawable != null && refreshLayout != null) {
                refreshview();
                mImgLoading.setVisibility(View.VISIBLE);
                mAnimationDrawable.start();
                // Pull-to-refresh and load-more stay off until refreshComplete turns them back on.
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadmore(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops the adapter, the list, the animation and the tab listener so the destroyed
        // fragment keeps none of them.
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (mListVideoAll != null) {
            mListVideoAll.clear();
            mListVideoAll = null;
        }
        mColumnCode = null;
        mAddFragmentListener = null;
        mAnimationDrawable = null;
        super.onDestroy();
    }
}

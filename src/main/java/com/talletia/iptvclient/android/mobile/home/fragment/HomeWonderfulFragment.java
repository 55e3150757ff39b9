/*
 * Builds the home tab as a vertical stack of column views inside a pull-to-refresh scroll layout,
 * and tracks which of them are still loading. loadAllDataToView empties the container and appends
 * a banner, up to three titled recommendation rows, an advertisement, an optional subscribe view
 * and one row per dynamic column, starting each one's data request. Each view's completion
 * callback sets its own "back" flag and calls updateView. updateView appends the footer and ends
 * the refresh only once every flag is true. Pull-to-refresh re-requests data for the views already
 * built, and login, TV-data and subscription events arrive through EventBus while the fragment is
 * registered.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.customview.viewgroup.scrollview.ScrollViewEx;
import com.talletia.iptvclient.android.common.storage.VideoColumnListStorage;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.home.ui.columnview.HomeHorizontalView;
import com.talletia.iptvclient.android.mobile.home.ui.columnview.HomeRecommendTVColumnView;
import com.talletia.iptvclient.android.mobile.home.ui.columnview.HomeRecommendVODColumnView;
import com.talletia.iptvclient.android.mobile.home.ui.columnview.TodayPrevueColumnView;
import com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout.FootNoMoreView;
import com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout.HomeAdvertisementView;
import com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout.HomeHorizontalBigBannerView;
import com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout.HomeRecommendTvodColumnView;
import com.talletia.iptvclient.android.mobile.home.ui.layout.relativelayout.HomeNewVodSubscribeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uni.jdxt.app.R;

import unnamed.DensityUtil2;
import unnamed.DynamicColumnBean;
import unnamed.LoginInfoHelper;
import unnamed.OnlineSubscribeChangedEvent;
import unnamed.ResultBean;
import unnamed.TvDataQueryFinishedEvent;
import unnamed.ViewUtils3;

public class HomeWonderfulFragment extends HomeTabBaseFragment {
    private final String TAG_LOG = "HomeWonderfulFragment";
    /**
     * Column list read from VideoColumnListStorage; one HomeHorizontalView is created per entry.
     */
    private ArrayList<DynamicColumnBean> mDynamicColumnList;
    /**
     * Views built for the dynamic columns, kept so refreshData can re-request their data without
     * rebuilding them.
     */
    private ArrayList<HomeHorizontalView> mDynamicColumnListChildView;
    private LinearLayout mllViewContainer;
    private View mLayoutView;
    /**
     * Counts attempts to get the dynamic column list within one load; addDynamicViewLayout gives
     * up after the third empty result.
     */
    private int mRetryQueryTimes = 0;
    private boolean mIsRecvLoginEvent = false;
    private SmartRefreshLayout mRefreshLayout ;
    private FootNoMoreView mLlNoMoreView;
    /**
     * True when no request is outstanding. It gates both loadAllDataToView and refreshData, so a
     * new round does not start while one is running. It starts true so the first load runs.
     */
    private boolean mIsDataLoad = true;
    private HomeHorizontalBigBannerView mHomeHorizontalBigBannerView;
    private HomeAdvertisementView mHomeAdvertisementView;
    private HomeRecommendVODColumnView mHomeRecommendVODColumnView;
    private HomeRecommendTVColumnView mHomeRecommendTVColumnView;
    private HomeRecommendTvodColumnView mHomeRecommendTvodColumnView;
    private HomeNewVodSubscribeView mHomeNewVodSubscribeView;
    private TodayPrevueColumnView mHomeTodayPrevueColumnView;
    /**
     * Per-view completion flags. Each is set false just before its view's request and true in that
     * view's callback. A view that is never added keeps its flag true, so it does not hold back
     * updateView.
     */
    private boolean mIsBannerBack = true;
    private boolean mIsRecVodBack = true;
    private boolean mIsRecTvBack = true;
    private boolean mIsRecTvodBack = true;
    private boolean mIsRecAdBack = true;
    private boolean mIssubBack = true;
    private boolean mIsDynamicack = true;
    /**
     * Number of dynamic column requests still outstanding; mIsDynamicack becomes true only when it
     * reaches zero. With three columns it goes 3, 2, 1, 0, and only the last reply lets updateView
     * finish.
     */
    private int mDynamicPending = 0;
    /**
     * One listener shared by every dynamic column view; the guard keeps the counter from going
     * below zero if a reply arrives when nothing is pending.
     */
    HomeHorizontalView.IDynamicColumnDataBack dynamicBack = new HomeHorizontalView.IDynamicColumnDataBack() {
        @Override
        public void onDataReturned() {
            LogEx.debug(TAG_LOG,"HomeHorizontalViewfaild onBack ");
            if (mDynamicPending > 0) {
                mDynamicPending--;
            }
            mIsDynamicack = mDynamicPending == 0;
            updateView();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is cached, so a later onCreateView on the same instance returns it
        // without binding widgets or adding listeners again.
        if(mLayoutView == null){
            mLayoutView = inflater.inflate(R.layout.home_wonderful_fragment_layout, container, false);
            bindWidget(mLayoutView);
            setAction();
        }
        return mLayoutView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because onActivityCreated can run again for the same instance, and EventBus
        // refuses a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after onCreateView, because it adds children to mllViewContainer, which bindWidget
        // looked up.
        loadAllDataToView();
    }
    /**
     * Left empty; content is loaded through loadAllDataToView and the event handlers.
     */
    @Override
    public void loadData() {

    }
    private void setAction() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
    }
    private void bindWidget(View view) {
        ScrollViewEx scrollView = view.findViewById(R.id.scHomeFragmentContent);
        // Each scroll redraws the shared blurring view and switches the banner state according to
        // the offset.
        scrollView.setOnScrollListener(new ScrollViewEx.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                LogEx.debug(TAG_LOG, "onScrollChanged y =" + y + " oldy=" + oldy);
                if (MainFragment.mBlurringView != null) //模糊布局强制刷新
                    MainFragment.mBlurringView.invalidate();
                // Uses the previous offset, not the new one. Scrolling from 600 to 540 still
                // passes true, because oldy is 600; the next event, with oldy 540, passes false.
                if (oldy > 550) {
                    switchBigBannerViewFilingState(true);
                } else {
                    switchBigBannerViewFilingState(false);
                }
            }
        });
        mRefreshLayout= view.findViewById(R.id.refreshLayout);
        mllViewContainer = view.findViewById(R.id.home_content);
        // The footer is created in code and is only placed in the container by updateView once all
        // loads finish.
        mLlNoMoreView = new FootNoMoreView(_mActivity);
        ViewUtils3.adjustView(view.findViewById(R.id.ll_no_more));
        ViewUtils3.adjustView(view.findViewById(R.id.img_no_more));
        ViewUtils3.adjustView(view.findViewById(R.id.txt_no_more));
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // Footer and header heights come from dimension resources, converted by DensityUtil2 and
        // then set in pixels.
        mRefreshLayout.setFooterHeightPx(DensityUtil2.convert(_mActivity,_mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        mRefreshLayout.setHeaderHeightPx(DensityUtil2.convert(_mActivity,_mActivity.getResources().getDimension(R.dimen.refresh_header_height)));
        // Load-more is marked finished up front, leaving pull-down refresh as the active gesture.
        mRefreshLayout.setLoadmoreFinished(true);
        mRefreshLayout.setEnableOverScrollBounce(false);
    }
    private void loadAllDataToView() {
        // Skipped while any request from an earlier round is still outstanding (see updateView).
        if(mIsDataLoad){
            LogEx.debug(TAG_LOG, "loadAllDataToView");
            // Removes every child, footer included, and then re-adds the views in display order.
            // Views held in fields are reused rather than rebuilt.
            mllViewContainer.removeAllViews();
            mRetryQueryTimes = 0;
            addHorizonTalBannerView();
            addRecommendColumnLayout();
            addAdvertisement();
            // Only the exact config value "1" adds the subscribe view; any other value leaves it
            // out and leaves mIssubBack unchanged.
            if ("1".equals(ConfigMgr.getConfigValue("IsSupportOnlineSubscribe"))) {
                addNewVodSubscribeView();
            }
            addDynamicViewLayout();
        }
    }

    private void addDynamicViewLayout() {
        // Reads the cached list first. A null or empty list starts an asynchronous query whose
        // callback calls this method again.
        mDynamicColumnList = VideoColumnListStorage.getInstance().getHomeDynamicColumnList();
        if (mDynamicColumnList != null && mDynamicColumnList.size() > 0) {
            LogEx.debug(TAG_LOG, "mDynamicColumnList =" + mDynamicColumnList.size());
            addDynamicChildViewLayout();
        } else {
            // Example: the first call finds nothing, so the count becomes 1 and a query starts.
            // The callback finds nothing again, so the count becomes 2 and another query starts. A
            // third empty result makes it 3, so the method gives up and marks the dynamic part
            // done, letting updateView finish.
            mRetryQueryTimes++;
            if (mRetryQueryTimes < 3) {
                VideoColumnListStorage.getInstance().queryHomeVideoColumnList(new VideoColumnListStorage.IHomeVideoColumnListBack() {
                    @Override
                    public void onVideoColumnListBack() {
                        LogEx.debug(TAG_LOG, "IHomeVideoColumnListBack!");
                        addDynamicViewLayout();
                    }
                });
            } else {
                LogEx.warn(TAG_LOG, "getHomeDynamicColumnList faild!!! mRetryQueryTimes=" + mRetryQueryTimes);
                mIsDynamicack = true;
                updateView();
            }
        }
    }

    private void addDynamicChildViewLayout() {
        if (mDynamicColumnList != null) {
            if(mDynamicColumnListChildView == null)
                mDynamicColumnListChildView = new ArrayList<>();
            else
                mDynamicColumnListChildView.clear();
            // Each column view starts hidden. The pending count is raised before the view's
            // request starts, so even an immediate reply finds a count to decrement.
            for (int i = 0; i < mDynamicColumnList.size(); i++) {
                HomeHorizontalView dynamicColumnView = new HomeHorizontalView(_mActivity, mDynamicColumnList.get(i),dynamicBack);
                dynamicColumnView.setVisibility(View.GONE);
                // A view goes into the tracked list only if it was added to the container, but its
                // request is started either way.
                if (mllViewContainer != null) {
                    mllViewContainer.addView(dynamicColumnView);
                    mDynamicColumnListChildView.add(dynamicColumnView);
                }
                mIsDynamicack = false;
                mDynamicPending++;
                dynamicColumnView.getCommendColumnData();
            }
        }
    }
    private void addRecommendColumnLayout() {
        // A recommendation row is added only when its title is present in the login extras; the
        // title is passed to the view's constructor.
        String strRecomTv = LoginInfoHelper.getLoginExtraStatic("Recommend_Channel_Title");
        if (!TextUtils.isEmpty(strRecomTv)) {
            addRecommendTView(strRecomTv);
        } else {
            LogEx.info(TAG_LOG, "getPortalProperty : Recommend_Channel_Title is null!");
        }
        String strRecomVod = LoginInfoHelper.getLoginExtraStatic("Recommend_Video_Title");
        if (!TextUtils.isEmpty(strRecomVod)) {
            addRecommendVideoView(strRecomVod);
        } else {
            LogEx.info(TAG_LOG, "getPortalProperty : Recommend_Video_Title is null!");
        }
        String strRecomTvod = LoginInfoHelper.getLoginExtraStatic("Recommend_Tvod_Title");
        if (!TextUtils.isEmpty(strRecomTvod)) {
            addRecommendTVODView(strRecomTvod);
        } else {
            LogEx.info(TAG_LOG, "getPortalProperty : Recommend_Tvod_Title is null!");
        }
    }

    private void addHorizonTalBannerView() {
        // Created once and reused across reloads; its listener reports completion through
        // mIsBannerBack.
        if (mHomeHorizontalBigBannerView == null) {
            mHomeHorizontalBigBannerView = new HomeHorizontalBigBannerView(_mActivity, new HomeHorizontalBigBannerView.IHomeBannerDataListener() {
                @Override
                public void onBannerDataLoaded() {
                    LogEx.debug(TAG_LOG,"HomeHorizontalBigBannerView onBack ");
                    mIsBannerBack = true;
                    updateView();
                }
            });
        }
        mllViewContainer.addView(mHomeHorizontalBigBannerView);
        // The flag is cleared after the view is added and before the request starts, so the
        // callback's true value is not overwritten.
        mIsBannerBack = false;
        mHomeHorizontalBigBannerView.getCommendColumnData();
    }

    private void addAdvertisement() {
        if(mHomeAdvertisementView == null){
            mHomeAdvertisementView = new HomeAdvertisementView(_mActivity, new HomeAdvertisementView.IHomeADrequertListener() {
                @Override
                public void onQueryFinished() {
                    LogEx.debug(TAG_LOG,"HomeAdvertisementView onBack ");
                    mIsRecAdBack = true;
                    updateView();
                }
            });
        }
        mllViewContainer.addView(mHomeAdvertisementView);
        mIsRecAdBack = false;
        mHomeAdvertisementView.queryAdvtisement();
    }

    //精彩推荐：点播列表
    private void addRecommendVideoView(String strTitle) {
        if (mHomeRecommendVODColumnView == null) {
            mHomeRecommendVODColumnView = new HomeRecommendVODColumnView(_mActivity, strTitle, new HomeRecommendVODColumnView.IHomeRecVodRequertListener() {
                @Override
                public void onLoadFinished() {
                    LogEx.debug(TAG_LOG,"HomeRecommendVODColumnView onBack ");
                    mIsRecVodBack = true;
                    updateView();
                }
            });
        }
        // Added hidden like the other recommendation rows; the view itself decides when to show
        // after its data arrives.
        mHomeRecommendVODColumnView.setVisibility(View.GONE);
        mllViewContainer.addView(mHomeRecommendVODColumnView);
        mIsRecVodBack = false;
        mHomeRecommendVODColumnView.getCommendColumnData();
    }

    //精彩推荐：直播
    private void addRecommendTView(String strTitle) {
        if (mHomeRecommendTVColumnView == null) {
            mHomeRecommendTVColumnView = new HomeRecommendTVColumnView(_mActivity, strTitle, new HomeRecommendTVColumnView.IHomeRecTVRequertListener() {
                @Override
                public void onRequestFinished() {
                    LogEx.debug(TAG_LOG,"HomeRecommendTVColumnView onBack ");
                    mIsRecTvBack = true;
                    updateView();
                }
            });
        }
        mHomeRecommendTVColumnView.setVisibility(View.GONE);
        mllViewContainer.addView(mHomeRecommendTVColumnView);
        mIsRecTvBack = false;
        mHomeRecommendTVColumnView.getCommendColumnData();
    }
    //精彩推荐：回看列表
    private void addRecommendTVODView(String strTitle) {
        if (mHomeRecommendTvodColumnView == null) {
            mHomeRecommendTvodColumnView = new HomeRecommendTvodColumnView(_mActivity, strTitle, new HomeRecommendTvodColumnView.IHomeRecTVODRequertListener() {
                @Override
                public void onDataReturned() {
                    LogEx.debug(TAG_LOG,"HomeRecommendTvodColumnView onBack ");
                    mIsRecTvodBack = true;
                    updateView();
                }
            });
        }
        mHomeRecommendTvodColumnView.setVisibility(View.GONE);
        mllViewContainer.addView(mHomeRecommendTvodColumnView);
        mIsRecTvodBack = false;
        mHomeRecommendTvodColumnView.getCommendColumnData();
    }
    private void addNewVodSubscribeView() {
        if(mHomeNewVodSubscribeView == null){
            mHomeNewVodSubscribeView = new HomeNewVodSubscribeView(_mActivity, new HomeNewVodSubscribeView.IHomeSubscribeRequertListener() {
                @Override
                public void onSubscribeClick() {
                    LogEx.debug(TAG_LOG,"HomeNewVodSubscribeView onBack ");
                    mIssubBack = true;
                    updateView();
                }
            });
        }
        mHomeNewVodSubscribeView.setVisibility(View.GONE);
        // This view can be added again from the OnlineSubscribeChangedEvent handler while it is
        // still in the container, and Android rejects adding a child that already has a parent.
        if (mHomeNewVodSubscribeView.getParent() == null) {
            mllViewContainer.addView(mHomeNewVodSubscribeView);
        }
        mIssubBack = false;
        // Two queries are started; the listener's callback is what sets mIssubBack back to true.
        mHomeNewVodSubscribeView.sdkQuerySubscribe();
        mHomeNewVodSubscribeView.getCommendColumnData();
    }
    private void updateView(){
        // All seven flags must be true. The footer is removed before it is added, so it always
        // ends up last and appears only once.
        if(mIsBannerBack&&mIsRecVodBack&&mIsRecTvBack&&mIsRecTvodBack&&mIsRecAdBack&&mIssubBack&&mIsDynamicack){
            mllViewContainer.removeView(mLlNoMoreView);
            mllViewContainer.addView(mLlNoMoreView);
            mIsDataLoad = true;
            mRefreshLayout.finishRefresh();
        }else {
            // While any flag is false, the load counts as in progress, which blocks
            // loadAllDataToView and makes refreshData just close the refresh.
            mIsDataLoad = false;
            mRefreshLayout.isRefreshing();
        }
    }
    @Subscribe
    public void onEventMainThread(ResultBean event) {
        LogEx.debug(TAG_LOG, "recv LoginReturnEvent event");
        // Only return code "0" triggers a reload; other codes are ignored.
        if (event.getReturnCode().equals("0")) {//登录成功
            mIsRecvLoginEvent = true;
            loadAllDataToView();
        }
    }
    @Subscribe
    public void onEventMainThread(TvDataQueryFinishedEvent event) {
        LogEx.debug(TAG_LOG, "TvDataQueryFinishedEvent event");
        // The TV row is absent when its title was missing from the login extras, hence the null
        // check.
        if (mHomeRecommendTVColumnView != null) {
            mHomeRecommendTVColumnView.refreshListImg();
        }
    }

    //在线订购发生了变化
    @Subscribe
    public void onEventMainThread(OnlineSubscribeChangedEvent event) {
        LogEx.debug(TAG_LOG, "OnlineSubscribeChangedEvent event");
        if ("1".equals(ConfigMgr.getConfigValue("IsSupportOnlineSubscribe"))) {
            addNewVodSubscribeView();
        }
    }
    private void refreshData(){
        // Refresh re-requests only views that already exist. A view that was never created gets
        // its flag set true, so it cannot block completion.
        if(mIsDataLoad){
            mLlNoMoreView.setVisibility(View.VISIBLE);
            if(mHomeHorizontalBigBannerView!= null){
                mIsBannerBack = false;
                mHomeHorizontalBigBannerView.getCommendColumnData();
            }else {
                mIsBannerBack = true;
            }
            if(mHomeRecommendVODColumnView!= null){
                mIsRecVodBack = false;
                mHomeRecommendVODColumnView.getCommendColumnData();
            }else {
                mIsRecVodBack = true;
            }
            if(mHomeRecommendTVColumnView!= null){
                mIsRecTvBack = false;
                mHomeRecommendTVColumnView.getCommendColumnData();
            }else {
                mIsRecTvBack = true;
            }
            if(mHomeRecommendTvodColumnView!= null){
                mIsRecTvodBack = false;
                mHomeRecommendTvodColumnView.getCommendColumnData();
            }else {
                mIsRecTvodBack = true;
            }
            if(mHomeAdvertisementView!= null){
                mIsRecAdBack = false;
                mHomeAdvertisementView.queryAdvtisement();
            }else {
                mIsRecAdBack = true;
            }
            if(mHomeNewVodSubscribeView!= null){
                mIssubBack = false;
                mHomeNewVodSubscribeView.sdkQuerySubscribe();
                mHomeNewVodSubscribeView.getCommendColumnData();
            }else {
                mIssubBack = true;
            }
            // Each non-null child adds one to the pending count, and dynamicBack removes one per
            // reply. Without a child list, the dynamic columns are rebuilt from scratch with a
            // fresh retry count.
            if(mDynamicColumnListChildView != null){
                for (int i=0;i<mDynamicColumnListChildView.size();i++){
                    if(mDynamicColumnListChildView.get(i) != null){
                        mIsDynamicack = false;
                        mDynamicPending++;
                        mDynamicColumnListChildView.get(i).getCommendColumnData();
                    }else {
                        mIsDynamicack = true;
                    }
                }
            }else {
                mRetryQueryTimes = 0;
                addDynamicViewLayout();
            }
        }else {
            // A pull during an unfinished load is closed at once; the running round still
            // completes through updateView.
            mRefreshLayout.finishRefresh();
            mLlNoMoreView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Releases each held view and clears its field, so later null checks treat the view as absent.
     */
    private void releaseReasouce() {
        if (mHomeHorizontalBigBannerView != null) {
            mHomeHorizontalBigBannerView.releaseReasouce();
            mHomeHorizontalBigBannerView = null;
        }
        if(mHomeAdvertisementView != null){
            mHomeAdvertisementView.releaseReasouce();
            mHomeAdvertisementView = null;
        }
        if(mHomeNewVodSubscribeView != null){
            mHomeNewVodSubscribeView.releaseReasouce();
            mHomeNewVodSubscribeView = null;
        }
        if (mHomeRecommendTVColumnView != null) {
            mHomeRecommendTVColumnView.releaseReasouce();
            mHomeRecommendTVColumnView = null;
        }
        if (mHomeRecommendTvodColumnView != null) {
            mHomeRecommendTvodColumnView.releaseReasouce();
            mHomeRecommendTvodColumnView = null;
        }
        if (mHomeRecommendVODColumnView != null) {
            mHomeRecommendVODColumnView.releaseReasouce();
            mHomeRecommendVODColumnView = null;
        }
        if (mDynamicColumnListChildView != null) {
            mDynamicColumnListChildView.clear();
            mDynamicColumnListChildView =null;
        }
    }
    @Override
    public void onDestroy() {
        // Unregistering first means no later event reaches handlers that would use the views
        // released next.
        EventBus.getDefault().unregister(this);
        releaseReasouce();
        super.onDestroy();
    }
    /**
     * Forwards isHide to the banner's gallery; it does nothing before the banner is created or
     * after it is released.
     */
    public void switchBigBannerViewFilingState(boolean isHide) {
        LogEx.debug(TAG_LOG, "switchBigBannerViewFilingState");
        if (mHomeHorizontalBigBannerView != null) {
            mHomeHorizontalBigBannerView.upGalleryState(isHide);
        }
    }

}

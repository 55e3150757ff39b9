/*
 * Shows the home tab's content columns in a RecyclerView inside a pull-to-refresh layout, fed by
 * the shared HomeColumnListDataManager singleton. On activity creation it binds an adapter,
 * registers a load listener and EventBus, and starts loading all columns. Each column type reports
 * back through dataLoadListener, and updateView ends the refresh once every tracked flag is true.
 * When the manager reports the columns ready, only the first NumPage columns go into a separate
 * list, which load-more grows two at a time. Pull-to-refresh, the empty view's retry button and
 * EventBus events can start loading again.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.customview.view.RecyclerViewNetErrorAndEmpty;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.javabean.HomeColumnListDataManager;
import com.talletia.iptvclient.android.common.netstate.NetWorkUtil;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.home.adapter.AdapterHomeColumnViews;
import com.talletia.iptvclient.android.mobile.home.viewholder.HomeBannerColumnViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uni.jdxt.app.R;

import unnamed.DensityUtil2;
import unnamed.HomeColumnBean;
import unnamed.OnlineSubscribeChangedEvent;
import unnamed.ResultBean;
import unnamed.ToastManager;
import unnamed.TvDataQueryFinishedEvent;
import unnamed.ViewUtils3;

/**
 * 精彩频道Fragment
 */
public class HomeWonderFulFragmentNew extends HomeTabBaseFragment {

    private final String TAG_LOG = HomeWonderFulFragmentNew.class.getSimpleName();
    private View mLayoutView;
    private RecyclerViewNetErrorAndEmpty mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mRlEmptyView;
    private AdapterHomeColumnViews mAdapterHomeColumnViews;
    private ArrayList<HomeColumnBean> mHomeColumnBeenList;
    private LinearLayoutManager mLinearLayoutManager;
    private HomeColumnListDataManager mHomeColumnListDataManager;

    /**
     * Gates refreshData and is true only when no load is pending. It starts true, resertDataState
     * clears it, and updateView sets it again once every column flag is true.
     */
    private boolean mIsDataLoad = true;

    /**
     * Number of columns shown from the full list. It starts at 8, and each load-more adds 2,
     * clamped to the list size.
     */
    private int NumPage = 8;
    /**
     * Holds the visible prefix of mHomeColumnBeenList, its first NumPage entries. It is rebuilt in
     * place, so an adapter built over this list sees each change after notifyDataSetChanged.
     */
    private ArrayList<HomeColumnBean> mHomeColumnBeenFirstList = new ArrayList<>();

    public HomeWonderFulFragmentNew() {}

    /**
     * Does nothing here; loading starts in onActivityCreated.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept across view recreation, so inflation and bindWidget run only
        // on the first call and later calls return the same view.
        if(mLayoutView == null){
            mLayoutView = inflater.inflate(R.layout.home_wonder_ful_fragment_new, container, false);
            bindWidget(mLayoutView);
        }
        return mLayoutView;
    }

    /**
     * One flag per column type; updateView waits for all eight. resertDataState and
     * dataLoadListener do not touch mIsRecAdBack or mIssubBack, so both keep their initial true.
     */
    private boolean mIsBannerBack = true;
    private boolean mIsRecVodBack = true;
    private boolean mIsRecTvBack = true;
    private boolean mIsRecTvodBack = true;
    private boolean mIsRecAdBack = true;
    private boolean mIssubBack = true;
    private boolean mIsDynamicack = true;
    private boolean mIsAcrossAD = true;
    /**
     * Listener registered on the data manager. onColumnDataLoaded marks one column type as
     * returned, and onColumnsReady rebuilds the adapter from the manager's list.
     */
    HomeColumnListDataManager.IColumnDataLoadListener dataLoadListener = new HomeColumnListDataManager.IColumnDataLoadListener() {
        @Override
        public void onColumnDataLoaded(String srType) {
            LogEx.d(TAG_LOG, "onBackColumnType " + srType);
            // A type that matches none of the branches below sets no flag but still runs
            // updateView.
            if (TextUtils.equals(srType, HomeColumnListDataManager.columnBanner)) {
                mIsBannerBack = true;
            } else if (TextUtils.equals(srType, HomeColumnListDataManager.columnRecTv)) {
                mIsRecTvBack = true;
            } else if (TextUtils.equals(srType, HomeColumnListDataManager.columnAcrossAd)) {
                mIsAcrossAD = true;
            } else if (TextUtils.equals(srType, HomeColumnListDataManager.columnRecVod)) {
                mIsRecVodBack = true;
            } else if (TextUtils.equals(srType, HomeColumnListDataManager.columnRecTvod)) {
                mIsRecTvodBack = true;
            } else if (TextUtils.equals(srType, HomeColumnListDataManager.columnDynamic)) {
                mIsDynamicack = true;
            }
            // Checked after every callback, so the refresh finishes on whichever column type
            // arrives last.
            updateView();
        }
        @Override
        public void onColumnsReady() {
            // Skipped until initData has created the first adapter.
            if(mAdapterHomeColumnViews!=null){
                mHomeColumnBeenList =  mHomeColumnListDataManager.getColumnBeanList();
                LogEx.d(TAG_LOG, "mHomeColumnBeenList "+mHomeColumnBeenList.size());

                if(mHomeColumnBeenFirstList!=null){
                    mHomeColumnBeenFirstList.clear();
                    // Copies at most NumPage columns: with 20 columns and NumPage 8 the first 8
                    // are copied, and with 5 columns all 5 are copied.
                    if(mHomeColumnBeenList.size()>NumPage){
                        for (int i = 0 ;i<NumPage;i++){
                            mHomeColumnBeenFirstList.add(mHomeColumnBeenList.get(i));
                        }
                    }else{
                        for (int i = 0 ;i<mHomeColumnBeenList.size();i++){
                            mHomeColumnBeenFirstList.add(mHomeColumnBeenList.get(i));
                        }
                    }

                }

                // A new adapter over the prefix list replaces the one initData made over the full
                // list, so later load-more changes to the prefix are what the list shows.
                mAdapterHomeColumnViews = new AdapterHomeColumnViews(_mActivity,mHomeColumnBeenFirstList);
                mRecyclerView.setAdapter(mAdapterHomeColumnViews);
                mAdapterHomeColumnViews.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each registration matches one view
        // lifecycle.
        EventBus.getDefault().register(this);
        // Order matters here. initData needs mRecyclerView from bindWidget, which onCreateView has
        // already run, and loadAllDataToView needs the manager that initData fetches.
        initData();
        loadAllDataToView();
        setAction();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initData() {
        // The manager is a shared singleton, and setLoadListener points its callbacks at this
        // fragment's listener.
        mHomeColumnListDataManager = HomeColumnListDataManager.getInstance();
        mHomeColumnListDataManager.setLoadListener(dataLoadListener);
        mHomeColumnBeenList =  mHomeColumnListDataManager.getColumnBeanList();
        LogEx.d(TAG_LOG, "mHomeColumnBeenList " + mHomeColumnBeenList.size());

        // This first adapter shows the whole current list until onColumnsReady swaps in the paged
        // one.
        mAdapterHomeColumnViews = new AdapterHomeColumnViews(_mActivity, mHomeColumnBeenList);
        mLinearLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapterHomeColumnViews);
    }

    private void setAction() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // refreshData ignores the pull while a load is still pending.
                refreshData();
            }
        }) ;
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // When every column is already shown, the footer is just closed. Otherwise NumPage
                // grows by 2 and is clamped: with 11 columns it goes 8, 10, then 11, and the next
                // pull only closes the footer.
                if(NumPage >= mHomeColumnBeenList.size()){
                    refreshlayout.finishLoadmore();
                }else{
                    if(NumPage < mHomeColumnBeenList.size()){
                        NumPage = NumPage+2;
                    }
                    if(NumPage>mHomeColumnBeenList.size()){
                        NumPage=mHomeColumnBeenList.size();
                    }
                    // Rebuilds the prefix list in place from the full list, then tells the adapter
                    // to redraw.
                    if(mHomeColumnBeenFirstList!=null){
                        mHomeColumnBeenFirstList.clear();
                        for (int i = 0 ;i<NumPage;i++){
                            mHomeColumnBeenFirstList.add(mHomeColumnBeenList.get(i));
                        }
                    }
                    mAdapterHomeColumnViews.notifyDataSetChanged();
                    refreshlayout.finishLoadmore();
                }

            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The banner at the first visible position gets false when scrolling stops and
                // true while dragging or settling.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    View view = mLinearLayoutManager.findViewByPosition(mLinearLayoutManager.findFirstVisibleItemPosition());
                    if(view!=null&&recyclerView.getChildViewHolder(view) instanceof HomeBannerColumnViewHolder){
                        ((HomeBannerColumnViewHolder)recyclerView.getChildViewHolder(view)).stopRollingPage(false);
                    }
                }else{
                    View view = mLinearLayoutManager.findViewByPosition(mLinearLayoutManager.findFirstVisibleItemPosition());
                    if(view!=null&&recyclerView.getChildViewHolder(view) instanceof HomeBannerColumnViewHolder){
                        ((HomeBannerColumnViewHolder)recyclerView.getChildViewHolder(view)).stopRollingPage(true);
                    }
                }
                // Static view held by MainFragment; it is asked to redraw on every scroll state
                // change when it exists.
                if (MainFragment.mBlurringView != null) {
                    MainFragment.mBlurringView.invalidate();
                }
            }
        });
    }

    private void bindWidget(View view) {
        mRecyclerView = (RecyclerViewNetErrorAndEmpty) view.findViewById(R.id.recycle_view);
        ViewUtils3.adaptView(mRecyclerView);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // Footer and header heights come from dimension resources passed through
        // DensityUtil2.dip2px.
        mRefreshLayout.setFooterHeightPx(DensityUtil2.dip2px(_mActivity, _mActivity
                .getResources().getDimension(R.dimen.refresh_footer_height)));
        mRefreshLayout.setHeaderHeightPx(DensityUtil2.dip2px(_mActivity, _mActivity
                .getResources().getDimension(R.dimen.refresh_header_height)));
        mRefreshLayout.setEnableOverScrollBounce(false);//禁用越界弹回
        // The empty and network-error view is inflated without a parent and handed to the
        // RecyclerView through setEmptyView.
        View v=_mActivity.getLayoutInflater().inflate(R.layout.layout_empty_and_neterror,null);
        TextView tvLoadAgain = (TextView) v.findViewById(R.id.tv_load_again);
        ViewUtils3.adaptView(v);
        ViewUtils3.adaptView(v.findViewById(R.id.rl_empty));
        ViewUtils3.adaptView(tvLoadAgain);
        ViewUtils3.adaptView(v.findViewById(R.id.img));
        mRecyclerView.setEmptyView(v);
        tvLoadAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button shows a toast when no network is available. Otherwise it
                // reloads through refreshData, which still requires mIsDataLoad.
                if (!NetWorkUtil.isNetworkAvailable(_mActivity)) {
                    ToastManager.getInstance().showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u53ef\u5c1d\u8bd5\u5207\u6362\u7f51\u7edc\u540e\u518d\u8bd5\u3002");
                } else {
                    refreshData();
                }
            }
        });
    }

    /**
     * Clears the completion flags before asking the manager to load, so updateView waits for fresh
     * callbacks.
     */
    private void loadAllDataToView(){
        resertDataState();
        mHomeColumnListDataManager.loadAllColumns();
    }

    private void resertDataState(){
        mIsBannerBack = false;
        mIsRecVodBack = false;
        mIsRecTvBack = false;
        mIsRecTvodBack = false;
        mIsDynamicack = false;
        // Also clears mIsDataLoad, which blocks refreshData until updateView sees all flags set
        // again.
        mIsDataLoad = false;
        mIsAcrossAD = false;
    }

    private void updateView(){
        // When all eight flags are true, the refresh animation ends and the adapter redraws;
        // otherwise mIsDataLoad stays false.
        if(mIsBannerBack && mIsRecVodBack && mIsRecTvBack
                && mIsRecTvodBack && mIsRecAdBack && mIssubBack && mIsDynamicack && mIsAcrossAD){
            mIsDataLoad = true;
            mRefreshLayout.finishRefresh();
            mAdapterHomeColumnViews.notifyDataSetChanged();
        }else{
            mIsDataLoad = false;
            mRefreshLayout.isRefreshing();
        }
    }
    @Subscribe
    public void onEventMainThread(TvDataQueryFinishedEvent event) {
        LogEx.d(TAG_LOG, "TvDataQueryFinishedEvent event");
        loadAllDataToView();
    }
    @Subscribe
    public void onEventMainThread(ResultBean event) {
        LogEx.d(TAG_LOG, "recv LoginReturnEvent event");
        // Only a return code of "0" triggers a reload. The manager rebuilds its column list and
        // loads all columns, but the completion flags are not cleared here.
        if(event.getReturnCode().equals("0")&&mHomeColumnListDataManager!=null){
            mHomeColumnBeenList = mHomeColumnListDataManager.reloadColumnBeanList();
            mHomeColumnListDataManager.loadAllColumns();
            if(mAdapterHomeColumnViews!=null){
                mAdapterHomeColumnViews.notifyDataSetChanged();
            }
        }
    }
    @Subscribe
    public void onEventMainThread(OnlineSubscribeChangedEvent event) {
        LogEx.d(TAG_LOG, "OnlineSubscribeChangedEvent event");
        // Reloads only when config IsSupportOnlineSubscribe is "1". With the literal first, a null
        // config value makes the comparison false and skips the reload.
        if("1".equals(ConfigMgr.getValue("IsSupportOnlineSubscribe"))){
            loadAllDataToView();
        }
    }

    private void refreshData(){
        // Starts a new load only when the previous one has completed; otherwise the call does
        // nothing.
        if(mIsDataLoad){
            loadAllDataToView();
        }
    }

}

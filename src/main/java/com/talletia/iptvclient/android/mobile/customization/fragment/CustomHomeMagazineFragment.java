/*
 * Shows the user's magazines in a three-column grid, fetched page by page from the EPG server,
 * with pull-to-refresh and load-more. onCreate registers on the default EventBus and may show a
 * one-time full-screen guide. onCreateView then builds widgets, adapter and listeners, and
 * onActivityCreated starts the first refresh. Refresh, load-more and RefreshHomeMagazineEvent all
 * go through sdkQueryMagazine, which fills the list shared with the adapter and moves the page
 * counter. Its callbacks end in finishQuery, which stops the spinners and switches between grid
 * and empty view. Item clicks open a preview or a control dialog, and header buttons post
 * FragmentTarget events or pop.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.db.entity.CustomMyMagazine;
import com.talletia.iptvclient.android.common.eventbus.magazine.RefreshHomeMagazineEvent;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterHomeMagz;
import com.talletia.iptvclient.android.mobile.magazine.helper.dialog.HomeMagazineControlDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.UserPreference;
import unnamed.DensityUtil2;
import unnamed.ViewUtils3;

/**
 * 首页杂志（以杂志作为首页）
 * 
 * 
 */
public class CustomHomeMagazineFragment extends SupportFragment {

    private RecyclerView mRecyclerView;
    /**
     * Built in initAdapter around the very list instance mCustomMyMagazines, so changes to that
     * list are what the grid renders after a notify.
     */
    private AdapterHomeMagz mAdapterMagz;

    private TextView mTxtvewMyMagazine;
    private ImageView mIvewAddMagazine;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Shared list: created in initAdapter, cleared on refresh, appended by the network callback,
     * and indexed by adapter position in the click handlers. It stays null until onCreateView has
     * run.
     */
    private List<CustomMyMagazine> mCustomMyMagazines;

    private static final String LOG_TAG = "CustomHomeMagazineFragment";

    /**
     * Sent as the numperpage parameter; 18 items fill six rows of the three-column grid.
     */
    private static final String PAGE_SIZE = "18";

    /**
     * Next page to request on load-more. Reset to 1 on refresh and raised by one after each
     * response with returncode "0". For example, a refresh loads page 1 and sets it to 2, so the
     * next load-more asks for page 2 and then sets it to 3.
     */
    private int mCurrentpageNo = 1;
    private RelativeLayout mRlEmptyView;
    private int mTotalPageCounts = 0;

    protected UserPreference mPreference;

    /**
     * Created on the first long-click and reused afterwards.
     */
    private HomeMagazineControlDialog mHomeMagazineControlDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before skipToFirstCustomizationView, which reads the first-visit flag from
        // it.
        mPreference = new UserPreference(_mActivity);
        // Registered for the whole fragment lifetime and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        skipToFirstCustomizationView();

    };

    private void skipToFirstCustomizationView() {
        // The guide appears only when the first-visit flag is true and the config key
        // SupportHomeMagazine equals "1". The dialog is not cancelable, so only a tap on the frame
        // clears the flag; until that tap it shows again on each new onCreate.
        if (mPreference.getIsFirstToHomeMagazine() && "1".equals(ConfigMgr.getConfigValue("SupportHomeMagazine"))) {
            LogEx.debug(LOG_TAG, "mPreference.getIsFirstToHomeMagazine =" + mPreference.getIsFirstToHomeMagazine());
            final Dialog homeGuid = new Dialog(getActivity(), R.style.dialog_Fullscreen);
            homeGuid.setContentView(R.layout.home_guid_layout);
            homeGuid.setCancelable(false);
            FrameLayout guidLayout = (FrameLayout) homeGuid.findViewById(R.id.home_guid_ll);
            ViewUtils3.adaptScreen(homeGuid.findViewById(R.id.home_guid_ll));
            guidLayout.setBackgroundResource(R.drawable.guide_mageaine_480p);
            guidLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPreference.setIsFirstToHomeMagazine(false);
                    homeGuid.dismiss();
                }
            });
            homeGuid.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_home_magazine, container, false);
        // Order matters: initWidget sets mRecyclerView for initAdapter, and initAdapter creates
        // mAdapterMagz, which setListener needs.
        initWidget(view);
        initAdapter();
        setListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because sdkQueryMagazine touches the adapter, refresh
        // layout and empty view, which exist only after onCreateView.
        refreshPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeMagazineEvent event) {
        // Other event types are ignored.
        if (event.getEventType() == RefreshHomeMagazineEvent.RefreshHomeMagazineEventType.REFRESH_HOME_MAGAZINE) {
            // Skipped while a pull-to-refresh or load-more is running, for the same reason as onRefresh.
            if (mRefreshLayout != null && (mRefreshLayout.isRefreshing() || mRefreshLayout.isLoading())) {
                return;
            }
            refreshPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initAdapter() {
        mCustomMyMagazines = new ArrayList<>();
        // Three columns per row.
        GridLayoutManager manager = new GridLayoutManager(_mActivity, 3);
        mRecyclerView.setLayoutManager(manager);
        mAdapterMagz = new AdapterHomeMagz(_mActivity, mCustomMyMagazines);
        mRecyclerView.setAdapter(mAdapterMagz);
    }

    private void initWidget(View view) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mTxtvewMyMagazine = (TextView) view.findViewById(R.id.txtvew_my_magazine);
        mTxtvewMyMagazine.setOnClickListener(listener);
        mIvewAddMagazine = (ImageView) view.findViewById(R.id.ivew_add_magazine);
        mIvewAddMagazine.setOnClickListener(listener);
        ImageView ivBack = (ImageView) view.findViewById(R.id.ivew_back);
        ivBack.setOnClickListener(listener);

        View addView = view.findViewById(R.id.ivew_add);
        addView.setOnClickListener(listener);

        // 屏幕适配
        ViewUtils3.adaptScreen(view.findViewById(R.id.rlayout_title));
        ViewUtils3.adaptScreen(view.findViewById(R.id.ivew_back));
        ViewUtils3.adaptScreen(view.findViewById(R.id.txtvew_title));
        ViewUtils3.adaptScreen(view.findViewById(R.id.ivew_add));
        ViewUtils3.adaptScreen(mTxtvewMyMagazine);

        mRlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        ViewUtils3.adaptScreen(mRlEmptyView);

        // 屏幕适配
        ViewUtils3.adaptScreen(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adaptScreen(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adaptScreen(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adaptScreen(mRlEmptyView.findViewById(R.id.refresh_image));

        mRlEmptyView.setVisibility(View.GONE);

        // 刷新
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // Load-more is never marked finished, so each pull sends a request for the current
        // mCurrentpageNo.
        mRefreshLayout.setLoadmoreFinished(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setFooterHeightPx(DensityUtil2.convertToPx(_mActivity,
            _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));

        if (enableBackBtn) {
        	ivBack.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ignored while a load-more runs, so two responses never append to the list at
                // once. The refresh spinner still stops, because the running load-more's
                // finishQuery also calls finishRefresh.
                if (!refreshlayout.isLoading()) {
                    refreshPage();
                }
            }

        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Same guard in reverse: a load-more during a refresh would request a page number
                // the refresh is about to reset.
                if (!refreshlayout.isRefreshing()) {
                    loadMore();
                }
            }
        });

        mAdapterMagz.setClickListener(new AdapterHomeMagz.IonClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CustomHomeMagazinePreviewFragment customHomeMagazinePreviewFragment =
                    new CustomHomeMagazinePreviewFragment();
                Bundle bundle = new Bundle();
                // Position indexes the shared list directly. The cast throws ClassCastException
                // unless CustomMyMagazine implements Serializable.
                bundle.putSerializable("magazineInformation", (Serializable) mCustomMyMagazines.get(position));
                customHomeMagazinePreviewFragment.setArguments(bundle);
                start(customHomeMagazinePreviewFragment);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (mHomeMagazineControlDialog == null) {
                    mHomeMagazineControlDialog = new HomeMagazineControlDialog(_mActivity);
                }
                // The reused dialog gets the tapped magazine before every show, so it never acts
                // on the previous one.
                mHomeMagazineControlDialog.setCustomMyMagazine(mCustomMyMagazines.get(position));
                mHomeMagazineControlDialog.show(view);
            }

        });

    }

    private void loadMore() {
        // After a successful refresh this passes 2; after a failed one it passes 1 again.
        sdkQueryMagazine(false, mCurrentpageNo);
    }

    /**
     * 刷新页面
     */
    private void refreshPage() {
        // Always page 1; sdkQueryMagazine also resets the counter and clears the list.
        sdkQueryMagazine(true, 1);
    }

    /**
     * 查询
     * 
     */
    private void sdkQueryMagazine(final boolean isRefresh, int pageNo) {

        LogEx.debug(LOG_TAG, "load more pageNo = " + pageNo);
        // The grid empties at once while the request is pending. If the request then fails,
        // finishQuery finds the list empty and shows the empty view.
        if (isRefresh && mCustomMyMagazines != null) {
            mCustomMyMagazines.clear();
            mAdapterMagz.notifyDataSetChanged();
            mCurrentpageNo = 1;
        }

        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        String Cookie = ServerConfig.getCookie();
        // The server cookie from ServerConfig is sent as a header with every query.
        sdkNetHTTPRequest.addHeader("Cookie", Cookie);

        String url = "http://{ipadd:port}/iptvepg/{frame}/sdk_getusermagz.jsp";
        url = url.replace("{ipadd:port}", ServerConfig.getIp() + ":" + ServerConfig.getPort());
        url = url.replace("{frame}", ServerConfig.getFrame());
        sdkNetHTTPRequest.addParam("querytype", "2");
        // For a refresh, page "1" is sent whatever pageNo holds.
        if (isRefresh) {
            sdkNetHTTPRequest.addParam("pageno", "1");
        } else {
            sdkNetHTTPRequest.addParam("pageno", String.valueOf(pageNo));
        }
        sdkNetHTTPRequest.addParam("numperpage", PAGE_SIZE);
        LogEx.debug(LOG_TAG, "url = " + url);

        // Both callbacks, including the JSON error path, end in finishQuery so neither spinner is
        // left running.
        sdkNetHTTPRequest.sendRequest(url, "GET",
            new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                @Override
                public void onFailReturn(int i, String s) {
                    LogEx.debug(LOG_TAG, "sdkQueryMagazine onFailReturn i= " + i + " s= " + s);
                    finishQuery();
                }

                @Override
                public void onDataReturn(String s) {
                    LogEx.debug(LOG_TAG, "sdkQueryMagazine onDataReturn s= " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Only returncode "0" appends items and advances the page. Other codes
                        // leave the list as it was but still finish the query.
                        if ("0".equals(jsonObject.optString("returncode"))) {
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    CustomMyMagazine bean = CustomMyMagazine.jsonToBean(obj);
                                    // Entries that jsonToBean returns as null are skipped, so a
                                    // page can add fewer than 18 items.
                                    if (bean != null) {
                                        mCustomMyMagazines.add(bean);
                                    }
                                }
                            }

                            // Advances even when data is absent or empty, so a load-more past the
                            // last page still moves the counter.
                            mCurrentpageNo = mCurrentpageNo + 1;
                        }
                        LogEx.debug(LOG_TAG, "mCustomMyMagazines = " + mCustomMyMagazines.size());

                        finishQuery();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogEx.debug(LOG_TAG, "sdkQueryMagazine JSONException e= " + e);
                        finishQuery();
                    }

                }
            });
    }

    /**
     * 查询结束
     */
    private void finishQuery() {
        // Both indicators are finished whichever one started the query.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        // Only the list size decides: a non-empty list shows the grid, and an empty or null list
        // shows the empty view.
        if (mCustomMyMagazines != null && mCustomMyMagazines.size() > 0) {
            mRlEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        // The adapter holds this same list instance, so every add above only shows up
        // after this call.
        mAdapterMagz.notifyDataSetChanged();
    }

    /**
     * 创建杂志
     * 
     */
    private void addMagazine() {
        CustomCreateMagazineFragment customCreateMagazineFragment = new CustomCreateMagazineFragment();
        // The create fragment receives an empty argument Bundle.
        customCreateMagazineFragment.setArguments(new Bundle());
        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(customCreateMagazineFragment);
        // Navigation is not done here: a FragmentTarget carrying the new fragment is posted on the
        // default EventBus for a subscriber to show.
        EventBus.getDefault().post(fragmentTarget);
    }

    /**
     * 跳转至我的杂志
     * 
     */
    private void skipToMyMagazine() {

        CustomMyMagazineFragment customMyMagazineFragment = new CustomMyMagazineFragment();
        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(customMyMagazineFragment);
        // Uses the same FragmentTarget event route as addMagazine, but without arguments.
        EventBus.getDefault().post(fragmentTarget);

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all four header views. The two add views lead to the same
            // creation screen, and back pops this fragment.
            switch (v.getId()) {
                case R.id.txtvew_my_magazine:
                    skipToMyMagazine();
                    break;
                case R.id.ivew_add_magazine:
                    addMagazine();
                    break;
                case R.id.ivew_add:
                    addMagazine();
                    break;
                case R.id.ivew_back:
                    pop();
                    break;
                default:
                    break;
            }
        }
    };
}

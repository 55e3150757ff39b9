/*
 * Shows a grid of upcoming VOD programs from one configured column and marks the ones the user has
 * already booked. Two independent requests feed it. getCommendColumnData loads the column's
 * program list into mOnlineVod through SDKVodMgr, and sdkQuerySubscribe refills mListSubscribe
 * with booked program codes from an HTTP endpoint. Both run together after the enter animation
 * ends, on pull-to-refresh and on each OnlineSubscribeChangedEvent, and their callbacks may arrive
 * in either order. Tapping a grid item posts a FragmentTarget event carrying a movie or series
 * detail fragment, and whichever subscriber handles that event does the navigation.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.vod.SDKVodMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.fragmentlib.helper.OnEnterAnimEndListener;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.javabean.models.MovieDetailBundleBean;
import com.talletia.iptvclient.android.mobile.order.adapter.AdapterVodSubscribeGrid;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DateFormatUtil;
import unnamed.DateUtil;
import unnamed.DensityUtil2;
import unnamed.FragmentTarget;
import unnamed.LoginInfoHelper;
import unnamed.OnlineSubscribeChangedEvent;
import unnamed.OnlineVodBean;
import unnamed.OrderBean;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;

/**
 * 预约页
 */

public class NewVodSubscribeFragment extends SupportFragment {

    private static final String LOG_TAG = "NewVodSubscribeFragment";

    private SmartRefreshLayout mRefreshLayout;

    private GridView mGridView;
    private Button mBtnBack;

    private RelativeLayout mRlEmptyView;
    private AdapterVodSubscribeGrid mAdapter;
    /**
     * Program codes of the user's bookings. It is handed to the adapter in setAdapter, emptied and
     * refilled in place by sdkQuerySubscribe, and checked by the item click handler to decide the
     * isSubscribe flag.
     */
    private ArrayList<String> mListSubscribe;
    /**
     * Stays null until the first column-list response arrives. Each response replaces it with a
     * freshly parsed object, which may itself be null.
     */
    private OnlineVodBean mOnlineVod;
    /**
     * Read once in initData from the login extra "Upcoming_Column". It serves as the column for
     * the list query and is passed to both detail pages.
     */
    private String mStrColumnCode = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so events keep arriving
        // for the fragment's whole life, including while it has no view.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_vod_subscribe_fragment_layout_grid, container, false);
        initView(view);
        setListener();
        setAdapter();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread whatever the method
     * is called. Both queries are restarted so that a booking change made elsewhere shows up in
     * the grid.
     */
    @Subscribe
    public void onEventMainThread(OnlineSubscribeChangedEvent e) {
        LogEx.debug(LOG_TAG, "OnlineSubscribeChangedEvent event");
        sdkQuerySubscribe();
        getCommendColumnData();
    }

    private void initData() {
        mListSubscribe = new ArrayList<>();
        mStrColumnCode = LoginInfoHelper.getLoginExtraStatic("Upcoming_Column");


    }

    private void initView(View view) {
        mGridView = (GridView) view.findViewById(R.id.favorite_grid_view);

        mBtnBack = (Button) view.findViewById(R.id.btn_back);

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        ViewUtils3.adjustView(mGridView);
        ViewUtils3.adjustView(mBtnBack);
        ViewUtils3.adjustView(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adjustView(view.findViewById(R.id.title_txt));

        mRlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.refresh_image));
        mRlEmptyView.setVisibility(View.GONE);

        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // Load-more is switched off for good: the list query always asks for page 1 with a page
        // size of 10, so there is nothing further to page in.
        mRefreshLayout.setLoadmoreFinished(true);
        //不可以越过顶部
        mRefreshLayout.setEnableOverScrollBounce(false);
        //底部高度
        mRefreshLayout.setFooterHeightPx(DensityUtil2.convertToPx(
                _mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));


    }

    private void setListener() {
        // Loading is deferred until the enter transition finishes, which keeps network callbacks
        // and grid updates from competing with the animation.
        setEnterAnimEndListener(new OnEnterAnimEndListener() {
            @Override
            public void onEnterAnimEnd() {

                sdkQuerySubscribe();
                getCommendColumnData();
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                sdkQuerySubscribe();
                getCommendColumnData();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is checked against the current item list, because a click can refer to
                // a grid cell that no longer matches the latest data.
                if (mOnlineVod != null && mOnlineVod.getItems() != null && mOnlineVod.getItems().size() > position) {
                    OnlineVodBean.VodItem video = mOnlineVod.getItems().get(position);
                    if (video != null) {
                        boolean isSubscribe = false;
                        // If the booking query has not returned yet, the list is empty or partly
                        // filled, so the detail page can be told false for a program that is
                        // booked.
                        if (mListSubscribe.contains(video.getProgramCode())) {
                            isSubscribe = true;
                        }
                        String pmtype = video.getPmType();
                        LogEx.error(pmtype, "pmtype="+pmtype);
                        // A null pmtype makes the click do nothing. "1" opens the movie detail
                        // page and any other value opens the series page. The two branches use
                        // different argument keys: MovieDetailBundleBean constants for movies, and
                        // the literals "programcode" and "columncode" for series.
                        if( pmtype != null){
                            if( pmtype.equals("1") )
                            {
                                FragmentTarget event = new FragmentTarget();
                                Bundle args = new Bundle();
                                args.putString(MovieDetailBundleBean.MOVIE_BUNDLEPARAMS_PROGRAMCODE, video.getProgramCode());
                                args.putString(MovieDetailBundleBean.MOVIE_BUNDLEPARAM_COLUMNCODE, mStrColumnCode);
                                args.putBoolean("isOnLine", true);
                                args.putBoolean("isSubscribe", isSubscribe);
                                LogEx.debug(LOG_TAG, "issubscribe = " + isSubscribe);
                                DetailMovieFragment fragment = new DetailMovieFragment();
                                fragment.setArguments(args);
                                event.setToFragment(fragment);
                                EventBus.getDefault().post(event);
                            }else
                            {
                                DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
                                Bundle args = new Bundle();
                                args.putString("programcode", video.getProgramCode());
                                args.putString("columncode", mStrColumnCode);
                                args.putBoolean("isOnLine", true);
                                args.putBoolean("isSubscribe", isSubscribe);
                                detilSeriesFragment.setArguments(args);
                                FragmentTarget event = new FragmentTarget();
                                event.setToFragment(detilSeriesFragment);
                                EventBus.getDefault().post(event);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * This replaces the list made in initData with a new, empty one. mOnlineVod may still be null
     * here; finishLoad later hands the adapter the loaded data.
     */
    private void setAdapter() {
        mListSubscribe = new ArrayList<>();
        mAdapter = new AdapterVodSubscribeGrid(_mActivity, mOnlineVod, mListSubscribe);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Only the column-list callback calls this, so the refresh spinner stops whether or not the
     * booking query has finished. A null result or an empty item list shows the empty view and
     * hides the grid.
     */
    private void finishLoad() {
        mRefreshLayout.finishRefresh();
        if (mOnlineVod != null && mOnlineVod.getItems() != null && mOnlineVod.getItems().size() > 0) {
            mRlEmptyView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        } else {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }
        mAdapter.setOnlineData(mOnlineVod);
        mAdapter.notifyDataSetChanged();


    }

    /**
     * 获取推荐数据
     */

    public void getCommendColumnData() {
        // Defaults to 0 when the login extra is empty. When the extra is set, it must be a decimal
        // integer, because Integer.parseInt throws NumberFormatException otherwise.
        int Validity_Period = 0;
        if (!TextUtils.isEmpty(LoginInfoHelper.getLoginExtraStatic("Upcoming_Column_Validity_Period"))) {
            LogEx.debug(LOG_TAG, "Upcoming_Column_Validity_Period =" + LoginInfoHelper.getLoginExtraStatic("Upcoming_Column_Validity_Period"));
            Validity_Period = Integer.parseInt(LoginInfoHelper.getLoginExtraStatic("Upcoming_Column_Validity_Period"));
        } else {
            LogEx.info(LOG_TAG, "getPortalProperty : Upcoming_Column_Validity_Period is null!");
        }

        // A fresh manager is made per call. The query always asks for the first page of 10 items,
        // starting from the online time computed by getStrOnlineTimeFrom, with today's date given
        // as yyyy.MM.dd.
        SDKVodMgr sdkVodMgr = new SDKVodMgr();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columncode", mStrColumnCode);
        params.put("type", "0");
        params.put("sorttype", "5");
        params.put("vodtype", "-1");
        params.put("pageindex", "1");
        params.put("pagesize", "10");
        params.put("mediaservices", "0");
        params.put("onlinetimefrom", getStrOnlineTimeFrom(Validity_Period));
        params.put("currentdate", DateUtil.formatDate(DateUtil.getCurrentDate(), "yyyy.MM.dd"));
        sdkVodMgr.queryVodList(params, new SDKVodMgr.OnVodListReturnListener() {
            @Override
            public void onVodListReturn(String returncode, String errormsg, String data) {
                LogEx.debug(LOG_TAG, " returncode : " + returncode + ", errormsg : " + errormsg + " , data : " + data);
                Gson gson = new Gson();
                // Gson.fromJson returns null for null input; finishLoad treats that the same as an
                // empty list.
                mOnlineVod = gson.fromJson(data, OnlineVodBean.class);
                finishLoad();
            }
        });
    }

    /**
     * sdkQuery接口 预约数据
     */
    private void sdkQuerySubscribe() {
        // Old codes are dropped before the request so that stale marks disappear. If the request
        // fails or returns a non-zero code, the list stays empty and no item is marked.
        if (mListSubscribe != null) {
            mListSubscribe.clear();
        }
        // The host, port and frame placeholders are filled from ServerConfig before the request is
        // built.
        String url = "http://{ipadd:port}/iptvepg/{frame}/sdk_upcomingquery.jsp";
        url = url.replace("{ipadd:port}", ServerConfig.getServerIp() + ":"
                + ServerConfig.getServerPort());
        url = url.replace("{frame}", ServerConfig.getFrame());
        LogEx.debug(LOG_TAG, "sdkQueryOrder url = " + url);

        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        String usertoken = LoginInfoHelper.getLoginValueStatic("UserToken");
        String usercode = LoginInfoHelper.getLoginValueStatic("UserID");
        LogEx.debug(LOG_TAG, "usercode = " + usercode);
        request.addParam("usertoken", usertoken);
        request.addParam("usercode", usercode);
        request.addParam("sorttype", "1");

        // The session cookie from ServerConfig goes along with the user token and code parameters.
        request.setHeader("Cookie", ServerConfig.getCookie());
        request.startRequest(url, "GET",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onDataReturn(String s) {
                        LogEx.debug(LOG_TAG, "sdkQueryOrder onDataReturn = " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only a returncode of "0" is read. Any other code still ends with
                            // notifyDataSetChanged, so the grid redraws with the now-empty booking
                            // list.
                            if ("0".equals(jsonObject.optString("returncode"))) {
                                JSONArray orderArray = jsonObject.optJSONArray("data");
                                if (orderArray != null) {
                                    for (int i = 0; i < orderArray.length(); i++) {
                                        JSONObject dataItem = orderArray
                                                .getJSONObject( i);
                                        // Items that OrderBean.fromJsonObject cannot turn into a
                                        // bean are skipped; the loop then goes on with the next
                                        // element.
                                        OrderBean orderBean = OrderBean.fromJsonObject(dataItem);
                                        if (orderBean != null) {
                                            mListSubscribe.add(orderBean.getProgramCode());

                                        }
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailReturn(int i, String s) {
                        LogEx.debug(LOG_TAG, "onFailReturn i = " + i + "  s = " + s);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }




    /**
     * 以当天零点为基准，按有效期天数偏移得到上线时间的起始时间
     */
    private String getStrOnlineTimeFrom(int validityPeriod) {
        LogEx.debug(LOG_TAG, "validityPeriod=" + validityPeriod);

        // Formatting today as yyyy.MM.dd and parsing it back drops the time of day. truncateToDay
        // then pins the date to midnight before the shift by validityPeriod days.
        String systime = DateUtil.formatDate(DateUtil.getCurrentDate(), "yyyy.MM.dd");
        Date dateStart = DateFormatUtil.parseDotDate(systime);
        dateStart = DateFormatUtil.truncateToDay(dateStart);
        String StrOnlineTimeFrom = DateFormatUtil.shiftDate(dateStart, validityPeriod, "yyyy.MM.dd HH:mm:ss", false);
        return StrOnlineTimeFrom;
    }
}

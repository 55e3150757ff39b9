/*
 * Fetches the banners for banner position 6 and lists them through AdapterEnterTainmentNew.
 * onCreateView inflates the layout, and bindWidget sizes the status bar and creates the empty
 * list. onActivityCreated then registers on EventBus and starts the first query, so the list
 * exists before any response fills it. Each successful response appends parsed BannerBean items to
 * that shared list and rebuilds the adapter. Any ResultBean event refetches, until onDestroyView
 * unregisters the subscription.
 */
package com.talletia.iptvclient.android.mobile.entertainment.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.homepage.SDKHomePageMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.entertainment.adapter.AdapterEnterTainmentNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.BannerBean;
import unnamed.ResultBean;
import unnamed.StatusBarUtil;
import unnamed.ViewUtils3;

public class EntertainmentFragment extends SupportFragment {
    private RecyclerView mRecycler;
    private AdapterEnterTainmentNew mAdapterEnterTainmentNew;
    private LinearLayoutManager mLinearLayoutManager;
    private List<BannerBean> mEntertainmentList;
    private TextView statusBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.entertainment_fragment, container, false);
        bindWidget(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        queryEntertainmentList();

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onActivityCreated, so no event reaches this fragment
        // after its recycler view is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //订阅方法，当收到事件的时候，会执行这个方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultBean event) {
        // Any ResultBean, whatever its content, triggers a full refetch; posting to the recycler
        // defers the query until the current main-thread work has finished.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                queryEntertainmentList();
            }
        });

    }


    public void bindWidget(View view) {
        mRecycler = (RecyclerView) view.findViewById(R.id.recycler);
        statusBar = (TextView) view.findViewById(com.tuya.api.R.id.top);
        ViewUtils3.adaptView(mRecycler);
        ViewUtils3.adaptView(view.findViewById(R.id.entertainment_title_rlayout));
        ViewUtils3.adaptView(view.findViewById(R.id.entertainment_title_txtvew));
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        // Falls back to 60 pixels when the height cannot be read, so a reported 0 still leaves a
        // visible status bar spacer.
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = 60;
        }
        statusBar.setHeight(mStatusBarHeight);
        // Created here, before onActivityCreated runs the first query, so the response callback
        // has a list to add to.
        mEntertainmentList = new ArrayList<>();
    }

    private void setAdapter() {

        // A new adapter and layout manager are built on every successful response, replacing the
        // previous ones; each adapter shares mEntertainmentList.
        mAdapterEnterTainmentNew = new AdapterEnterTainmentNew(_mActivity, mEntertainmentList);
        mLinearLayoutManager = new LinearLayoutManager(_mActivity);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        mRecycler.setAdapter(mAdapterEnterTainmentNew);
        mAdapterEnterTainmentNew.notifyDataSetChanged();

    }


    private void queryEntertainmentList() {
        // Clearing first, and notifying an adapter if one exists, drops the stale rows at once, so
        // a refresh does not append new banners below old ones.
        if (mEntertainmentList != null) {
            mEntertainmentList.clear();
            if (mAdapterEnterTainmentNew != null) {
                mAdapterEnterTainmentNew.notifyDataSetChanged();
            }
        }
        SDKHomePageMgr sdkHomePageMgr = new SDKHomePageMgr();
        HashMap<String, String> paras = new HashMap<>();
        paras.put("bannerposition", "6");
        sdkHomePageMgr.getHomeBanner(paras, new SDKHomePageMgr.OnHomeBannerReturnListener() {
            @Override
            public void onHomeBannerReturn(String strErrorCode, String strErrorMsg, String rsp) {
                // Only error code "0" is handled; any other code leaves the list empty, as cleared
                // above.
                if (TextUtils.equals("0", strErrorCode)) {
                    //如果获取BannerList成功
                    try {
                        // Expects a JSON object whose "data" array holds one banner object per
                        // row, e.g. three entries give three rows once setAdapter runs.
                        JSONArray bannerItem = new JSONObject(rsp).getJSONArray("data");
                        LogEx.b("", "sdkQueryBannerData bannerItem=" + bannerItem.toString());
                        for (int i = 0; i < bannerItem.length(); i++) {
                            JSONObject bannerObj = bannerItem.getJSONObject(i);
                            BannerBean banner = BannerBean.fromJson(bannerObj);
                            mEntertainmentList.add(banner);
                        }
                        if (mEntertainmentList != null) {
                            setAdapter();
                        }

                    } catch (JSONException e) {
                        // A parse failure only prints the trace: banners parsed before the bad
                        // entry stay in the list, but no adapter is rebuilt for them.
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}

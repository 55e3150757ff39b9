/*
 * Shows a paged grid of either magazines or frames for one tag, with pull-to-refresh and
 * load-more. onCreate reads the tag and the magazine flag from the arguments and creates both
 * lists, and onCreateView inflates the layout, wires the refresh layout and binds an adapter to
 * the list the flag selects. A refresh resets the page to 1 and clears that list, while load-more
 * asks for the current page. Each query POSTs a JSON body, appends the parsed "message" array to
 * the list the adapter shares, and then calls finishLoad, which stops the indicators, advances the
 * page and toggles the empty view.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.javabean.MagazineFrameInfoBean;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterMagazineTag;
import com.talletia.iptvclient.android.mobile.magazine.bean.MagazineBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.DensityUtil2;
import unnamed.ViewUtils3;

public class MagazineTagFragment extends SupportFragment {

    private static final String LOG_TAG = "MagazineTagFragment";

    /**
     * Tag sent to the server; "-1" and, for magazines only, "-2" replace the tagid field with
     * other request fields.
     */
    private String mstrTagId = "";

    /**
     * Selects the list, the adapter mode and the query endpoint; it is fixed once onCreate has
     * read the arguments.
     */
    private boolean bisMagazine;

    private GridView mPullRefreshGridView;

    private RelativeLayout mrlEmptyView;

    private AdapterMagazineTag mAdapterMagazineTag;

    /**
     * Sent as "pageno". refresh sets it to 1 and finishLoad adds one after each completed request,
     * so load-more always asks for the page after the last one answered.
     */
    private int miPagerNum = 0;

    private SmartRefreshLayout refreshLayout;

    /**
     * Lets loadData start the first refresh only once per fragment instance.
     */
    private boolean isHasLoad;

    /**
     * Owned here and handed to the adapter as the same instance, so the callbacks only append to
     * it and call notifyDataSetChanged; replacing the instance would detach it from the grid.
     */
    private ArrayList<MagazineBean> mlistMagazines;

    private ArrayList<MagazineFrameInfoBean> mlistFrames;

    /**
     * The framework makes the fragment again with this constructor; tag and flag come back from
     * the arguments.
     */
    public MagazineTagFragment() {
    }

    /**
     * Packs the tag and the flag into the arguments bundle, which onCreate reads back.
     */
    public MagazineTagFragment(String strTag, boolean bismagazine) {
        Bundle args = new Bundle();
        args.putString("tagId", strTag);
        args.putBoolean("isMagazine", bismagazine);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by the two-argument constructor; getArguments() is used without
        // a null check.
        mstrTagId = getArguments().getString("tagId");
        bisMagazine = getArguments().getBoolean("isMagazine");
        // The lists must exist before onCreateView, because setAdapter passes them to the adapter.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magazine_tag_view, container, false);
        // bindView must run first: setListener and setAdapter use the refresh layout and the grid
        // it assigns.
        bindView(view);
        setListener();
        setAdapter();
        return view;
    }

    private void initData() {
        mlistMagazines = new ArrayList<MagazineBean>();
        mlistFrames = new ArrayList<MagazineFrameInfoBean>();
    }

    private void bindView(View view) {
        mPullRefreshGridView = (GridView) view.findViewById(R.id.pull_refresh_grid);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));

        refreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));

        refreshLayout.setFooterHeightPx(DensityUtil2.toPx(_mActivity,
                _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));

        refreshLayout.setEnableOverScrollBounce(false);

        mrlEmptyView = (RelativeLayout)view.findViewById(R.id.rl_empty);
        ViewUtils3.adapt(mrlEmptyView);
        ViewUtils3.adapt(mrlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adapt(mrlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adapt(mrlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adapt(mrlEmptyView.findViewById(R.id.refresh_image));

        // Hidden until finishLoad sees whether the list is empty.
        mrlEmptyView.setVisibility(View.GONE);
        TextView txtEmptytips  = (TextView)mrlEmptyView.findViewById(R.id.txt_pullrefresh);

        txtEmptytips.setText(_mActivity.getString(R.string.there_is_no_collection_yet));
    }

    private void setAdapter() {
        if(bisMagazine) {
            mAdapterMagazineTag = new AdapterMagazineTag(_mActivity, true,mlistMagazines);
        } else {
            mAdapterMagazineTag = new AdapterMagazineTag(_mActivity, false, mlistFrames);
        }
        mPullRefreshGridView.setAdapter(mAdapterMagazineTag);
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps the list and the page counter, so new rows are appended after
                // the existing ones.
                if(bisMagazine) {
                    sdkQueryMagazine(mstrTagId);
                } else {
                    sdkQueryFrame(mstrTagId);
                }
            }
        });

        mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    //刷新
    private void refresh() {
        // Clearing the list and notifying before the request removes the old rows at once, rather
        // than after the response arrives.
        if (bisMagazine) {
            miPagerNum = 1;
            mlistMagazines.clear();
            mAdapterMagazineTag.notifyDataSetChanged();
            sdkQueryMagazine(mstrTagId);
        } else {
            miPagerNum = 1;
            mlistFrames.clear();
            mAdapterMagazineTag.notifyDataSetChanged();
            sdkQueryFrame(mstrTagId);
        }
    }

    private void sdkQueryMagazine(String tagid) {
        String url = "http://" + _mActivity.getString(R.string.iptv_pct_server) + "/pct_interface/rest/magz/magazine/query";
        LogEx.d(LOG_TAG, "url = " + url);
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        JSONObject json = new JSONObject();
        try {
            json.put("pageno", String.valueOf(miPagerNum));
            // Every value is sent as a string; each page holds up to 27 items.
            json.put("pagesize", "27");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tag "-1" sends isrecommend=1 and no tagid, tag "-2" sends sorttype=1 and no tagid, and
        // any other tag is sent as tagid.
        if ("-1".equals(tagid)) {
            try {
                json.put("isrecommend", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("-2".equals(tagid)) {
            try {
                json.put("sorttype", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json.put("tagid", tagid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogEx.d(LOG_TAG, "Body = "+json.toString());
        sdkNetHTTPRequest.setBody(json.toString());

        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.addHeader("Content-Type", "application/json; charset=UTF-8");
        sdkNetHTTPRequest.send(url, "POST", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String s) {
                LogEx.d(LOG_TAG, "onDataReturn s = " + s);
                try {
                    // Expects an object holding a "message" array. A missing key or a malformed
                    // item throws JSONException, and items already appended before the error stay
                    // in the list.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray infos = jsonObject.getJSONArray("message");
                    for (int i = 0; i < infos.length(); i++) {
                        MagazineBean magazineBean = MagazineBean.parseJsonToBean(infos.getJSONObject(i));
                        mlistMagazines.add(magazineBean);
                    }
                    // finishLoad runs on success, on a parse error and on a network failure, so
                    // the refresh and load-more indicators always stop.
                    finishLoad();
                } catch (JSONException e) {
                    e.printStackTrace();
                    finishLoad();
                }

            }

            @Override
            public void onFailReturn(int i, String s) {
                finishLoad();
            }
        });
    }

    /**
     * Stops whichever indicator is running, advances the page and redraws the grid. The empty view
     * shows only when the active list has no items. Example: refresh sets page 1, a reply with 27
     * items is appended, and the page becomes 2 for the next load-more.
     */
    private void finishLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        miPagerNum++;
        mAdapterMagazineTag.notifyDataSetChanged();

        if(bisMagazine) {
            if(mlistMagazines != null && mlistMagazines.size() > 0) {
                mrlEmptyView.setVisibility(View.GONE);
            } else {
                mrlEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if(mlistFrames != null && mlistFrames.size() > 0) {
                mrlEmptyView.setVisibility(View.GONE);
            } else {
                mrlEmptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void sdkQueryFrame(String tagid) {
        String url = "http://" + _mActivity.getString(R.string.iptv_pct_server) + "/pct_interface/rest/magz/frame/query";
        LogEx.d(LOG_TAG, "url = " + url);
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        JSONObject json = new JSONObject();
        try {
            json.put("pageno", String.valueOf(miPagerNum));
            json.put("pagesize", "27");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Frame queries treat only "-1" specially; "-2" goes out as an ordinary tagid.
        if ("-1".equals(tagid)) {
            try {
                json.put("isrecommend", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json.put("tagid", tagid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogEx.d(LOG_TAG, "Body = "+json.toString());
        sdkNetHTTPRequest.setBody(json.toString());

        sdkNetHTTPRequest.addHeader("Content-Type", "application/json; charset=UTF-8");
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.send(url, "POST", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String s) {
                LogEx.d(LOG_TAG, "onDataReturn s = " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray infos = jsonObject.getJSONArray("message");
                    for (int i = 0; i < infos.length(); i++) {
                        MagazineFrameInfoBean infoBean = MagazineFrameInfoBean.parseJsonToBean(infos.getJSONObject(i));
                        mlistFrames.add(infoBean);
                    }

                    finishLoad();
                } catch (JSONException e) {
                    e.printStackTrace();
                    finishLoad();
                }

            }

            @Override
            public void onFailReturn(int i, String s) {
                finishLoad();
                LogEx.d(LOG_TAG, "onFailReturn i = "+i +" s = "+s);
            }
        });
    }

    /**
     * Entry point for the host: the first call runs refresh, and later calls do nothing.
     */
    public void loadData() {
        if (!isHasLoad){
            refresh();
            isHasLoad = true;
        }
    }

}

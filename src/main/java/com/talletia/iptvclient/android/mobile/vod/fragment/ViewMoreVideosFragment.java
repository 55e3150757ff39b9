/*
 * Shows a column's programmes in a three-column grid with load-more only and no pull-to-refresh.
 * Each query asks for page mPageIndex with 18 items and appends the reply to mVideos, which the
 * adapter shares. The page index advances only after a reply parses. After each successful reply,
 * the server's total count decides whether loading more stays on or the list is finished and the
 * footer is shown.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.vod.SDKVodMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.vod.adapter.AdapterRecycleColumnVideoMore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.LoginInfoHelper;
import unnamed.VideoBean;

/**
 * All the programmes of a column ("Columncode", titled "Columnname"), a page at a time as the list
 * is pulled up.
 */
public class ViewMoreVideosFragment extends SupportFragment {

    private static final String LOG_TAG = "ViewMoreVideosFragment";
    private static final int PAGE_SIZE = 18;

    private String mColumnCode = "";
    private String mColumnName = "";
    private int mPageIndex = 1;
    /**
     * The server's totalcount from the last parsed reply; it is 0 until one arrives.
     */
    private int mTotalCount;
    private final ArrayList<VideoBean> mVideos = new ArrayList<VideoBean>();
    private AdapterRecycleColumnVideoMore mAdapter;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mColumnCode = getArguments().getString("Columncode", "");
            mColumnName = getArguments().getString("Columnname", "");
        }
        View view = inflater.inflate(R.layout.view_more_videos_fragment, container, false);
        ((TextView) view.findViewById(R.id.title_txt)).setText(mColumnName);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        final GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        mAdapter = new AdapterRecycleColumnVideoMore(_mActivity, mVideos);
        // Compared once, at view creation; a later change to the login extra does not update the
        // adapter.
        mAdapter.setIsVipColumn(TextUtils.equals(mColumnCode, LoginInfoHelper.getLoginExtraStatic("VIP_Column")));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only the footer spans the full row, since this list has no header.
                return mAdapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Pull-down is disabled; only the load-more gesture queries again, through the same method
        // as the first load.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                queryVideos();
            }
        });
        queryVideos();
        return view;
    }

    private void queryVideos() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columncode", mColumnCode);
        // mPageIndex is the next page to fetch: 1 on the first load, then raised after each parsed
        // reply.
        params.put("pageno", String.valueOf(mPageIndex));
        params.put("numperpage", String.valueOf(PAGE_SIZE));
        new SDKVodMgr().getVodSearchList(params, new SDKVodMgr.OnVodSearchListReturnListener() {
            @Override
            public void onVodSearchListReturn(String returncode, String errormsg, String data) {
                // Ends the load-more spinner before checking the result, so it also stops on
                // failure; the page index is then unchanged and the next pull asks for the same
                // page again.
                mRefreshLayout.finishLoadmore();
                if (!TextUtils.equals(returncode, "0")) {
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(data);
                    mTotalCount = reply.optInt("totalcount");
                    JSONArray array = reply.optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        mVideos.add(VideoBean.fromJson(array.getJSONObject(i)));
                    }
                    // Reached only when parsing got this far, so a parse error keeps the page
                    // number and that page is requested again.
                    mPageIndex++;
                } catch (Exception e) {
                    LogEx.error(LOG_TAG, "videos: " + e.getMessage());
                }
                // Example with totalcount 40: pages 1 and 2 give 36 < 40, so loading stays on;
                // page 3 adds 4, and 40 >= 40 ends loading and shows the footer.
                boolean all = mVideos.size() >= mTotalCount;
                mRefreshLayout.setLoadmoreFinished(all);
                mAdapter.setFooterViewVisible(all);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}

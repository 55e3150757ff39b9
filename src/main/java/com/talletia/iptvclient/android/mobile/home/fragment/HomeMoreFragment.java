/*
 * Shows every programme of one home-page column in a grid and fetches them from the VOD service
 * PAGE_SIZE at a time. The first page is requested when the view is built, and each pull-up of the
 * refresh layout requests the next one. mPageNo, mTotalCount and mVideos carry the paging state
 * between replies, and the adapter reads mVideos directly. Pull-down refresh is off, so the list
 * only grows. Once the loaded count reaches the server's total, further loading is turned off.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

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
import com.talletia.iptvclient.android.mobile.vod.adapter.AdapterDynimicMoreVideo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.VideoBean;
import unnamed.ViewUtils3;

/**
 * "More" of a home page column: all the programmes of the column ("ColumnCode", titled
 * "ColumnName"), a page at a time as the list is pulled up. A movie column ("Type" "Movie") shows
 * posters, any other wide pictures.
 */
public class HomeMoreFragment extends SupportFragment {

    private static final String LOG_TAG = "HomeMoreFragment";

    /**
     * With a total of 40, pages 1, 2 and 3 bring 18, 18 and 4 items.
     */
    private static final int PAGE_SIZE = 18;

    private String mColumnCode = "";

    /**
     * The next page to request, counted from 1; it moves on only after a page has been parsed.
     */
    private int mPageNo = 1;

    /**
     * The "totalcount" of the latest reply, or 0 before the first reply or when the key is
     * missing.
     */
    private int mTotalCount = 0;

    /**
     * Filled by the replies and handed to the adapter, which reads this same list.
     */
    private final ArrayList<VideoBean> mVideos = new ArrayList<VideoBean>();

    private AdapterDynimicMoreVideo mAdapter;

    private SmartRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When there are no arguments, an empty bundle stands in, so the column code becomes ""
        // and the column counts as not a movie column.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mColumnCode = args.getString("ColumnCode", "");
        boolean isMovie = TextUtils.equals("Movie", args.getString("Type"));

        View view = inflater.inflate(R.layout.home_more_fragment, container, false);
        TextView title = (TextView) view.findViewById(R.id.title_txt);
        title.setText(args.getString("ColumnName", ""));
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        ViewUtils3.adaptView(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adaptView(title);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        // Three columns for posters and two for wide pictures.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, isMovie ? 3 : 2));
        mAdapter = new AdapterDynimicMoreVideo(_mActivity, !isMovie, mVideos);
        recyclerView.setAdapter(mAdapter);

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Only loading more is enabled; the list is never reloaded from page 1.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                queryVideos();
            }
        });
        // Requests the first page; later pages come from the load-more listener.
        queryVideos();
        return view;
    }

    /** Asks for the next page; once all are shown, loading more is finished. */
    private void queryVideos() {
        // The mPageNo > 1 test lets the first request through while mTotalCount is still 0. With a
        // total of 40, the test stops loading after page 3, when 40 items are held and mPageNo is
        // 4.
        if (mPageNo > 1 && mVideos.size() >= mTotalCount) {
            // The pending load-more animation is closed before the layout is marked as having
            // nothing more.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.setLoadmoreFinished(true);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columncode", mColumnCode);
        params.put("pageno", String.valueOf(mPageNo));
        params.put("numperpage", String.valueOf(PAGE_SIZE));
        new SDKVodMgr().getVodList(params, new SDKVodMgr.OnVodListReturnListener() {
            @Override
            public void onVodListReturn(String returncode, String errormsg, String data) {
                // A reply that arrives after the fragment has been detached is dropped, so none of
                // its views are touched.
                if (!isAdded()) {
                    return;
                }
                // The animation ends whatever the outcome, so after a failure the user can pull
                // again.
                mRefreshLayout.finishLoadmore();
                // On an error code mPageNo stays the same, so the next pull requests the same
                // page.
                if (!TextUtils.equals("0", returncode)) {
                    LogEx.error(LOG_TAG, "column " + mColumnCode + ": " + returncode + " " + errormsg);
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(data);
                    mTotalCount = reply.optInt("totalcount");
                    JSONArray items = reply.getJSONArray("data");
                    for (int i = 0; i < items.length(); i++) {
                        mVideos.add(VideoBean.fromJson(items.getJSONObject(i)));
                    }
                    // If parsing fails partway, the items already added stay and mPageNo is
                    // unchanged, so the next pull requests that page again.
                    mPageNo++;
                } catch (Exception e) {
                    LogEx.error(LOG_TAG, "column " + mColumnCode + ": " + e.getMessage());
                }
                // Also runs after a parse failure, so any items added before the failure are
                // shown.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}

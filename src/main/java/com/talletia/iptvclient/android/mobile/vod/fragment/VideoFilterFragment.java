/*
 * Builds a three-column grid whose header is the filter view, fed with the genre, year and country
 * lists from resources, and runs one column query at start with no filters. Each filter change
 * calls queryVideos, which maps the header's keys to request keys, drops empty or "all" choices,
 * and requests page one with up to 100 programmes. A sequence counter tags each request so that
 * only the reply to the newest one replaces the list. The adapter shares mVideos and is redrawn
 * after each accepted reply.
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

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.vod.SDKVodMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.javabean.column.ColumnBean;
import com.talletia.iptvclient.android.mobile.vod.adapter.AdapterRecyclerViewVideo;
import com.talletia.iptvclient.android.mobile.vod.videofilter.ui.VideoFilterHeadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.VideoBean;

/**
 * A column's programmes filtered by genre, year and country, chosen in the filter rows above the
 * list; each change queries the column again with the chosen values ("all" sends none).
 */
public class VideoFilterFragment extends SupportFragment {

    private static final String LOG_TAG = "VideoFilterFragment";

    /**
     * Starts as an empty bean so the title and queries have an object to read when
     * setVideoColumnBean is never called; a call after onCreateView changes later queries but not
     * the title already shown.
     */
    private ColumnBean mColumnBean = new ColumnBean();
    private final ArrayList<VideoBean> mVideos = new ArrayList<VideoBean>();
    private AdapterRecyclerViewVideo mAdapter;
    /**
     * Counts the queries sent; only the newest request's number equals it, so replies to earlier
     * requests compare unequal and are dropped.
     */
    private int mQuerySeq;

    public void setVideoColumnBean(ColumnBean columnBean) {
        mColumnBean = columnBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_filter_fragment, container, false);
        ((TextView) view.findViewById(R.id.title_txt)).setText(mColumnBean.getColumnName());
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        VideoFilterHeadView filterView = new VideoFilterHeadView(_mActivity,
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.filter_genres))),
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.filter_years))),
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.filter_countries))),
                mColumnBean.getColumnName(), new VideoFilterHeadView.IVideoFilterCallBack() {
                    @Override
                    public void onFilterChanged(HashMap<String, String> filterMap) {
                        queryVideos(filterMap);
                    }
                });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        final GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        mAdapter = new AdapterRecyclerViewVideo(_mActivity, mVideos);
        mAdapter.setVideoFilterHeaderView(filterView);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer cells span all 3 columns so the filter rows and the footer
                // each take a full row, while each programme takes one cell.
                return mAdapter.isHeader(position) || mAdapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // Initial query with an empty map: every filter value is null, so only the column code,
        // page number and page size are sent.
        queryVideos(new HashMap<String, String>());
        return view;
    }

    private void queryVideos(Map<String, String> filterMap) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("columncode", mColumnBean.getColumnCode());
        params.put("pageno", "1");
        params.put("numperpage", "100");
        // The header's key genrename is sent as genre; the year and country keys keep their names.
        putFilter(params, "genre", filterMap.get("genrename"), R.string.filter_genre_all);
        putFilter(params, "releasedate", filterMap.get("releasedate"), R.string.filter_year_all);
        putFilter(params, "countryname", filterMap.get("countryname"), R.string.filter_country_all);
        // Example: the start query gets 1, and a filter change before its reply gets 2, so when
        // reply 1 comes back 1 != 2 and it is ignored.
        final int seq = ++mQuerySeq;
        new SDKVodMgr().getVodSearchList(params, new SDKVodMgr.OnVodSearchListReturnListener() {
            @Override
            public void onVodSearchListReturn(String returncode, String errormsg, String data) {
                if (seq != mQuerySeq || !TextUtils.equals(returncode, "0") || getActivity() == null) {
                    return;
                }
                // Replaced rather than appended, since each query is a fresh page one.
                mVideos.clear();
                try {
                    JSONArray array = new JSONObject(data).optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        mVideos.add(VideoBean.fromJson(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    LogEx.error(LOG_TAG, "videos: " + e.getMessage());
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void putFilter(Map<String, String> params, String key, String value, int allResId) {
        // Compares against the localized "all" label from getString, so the header must report
        // exactly that text for an "all" choice to send nothing.
        if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, getString(allResId))) {
            params.put(key, value);
        }
    }
}

/*
 * Shows the user's upcoming subscriptions from the EPG, grouped by day. sdkQuerySubscribe requests
 * sdk_upcomingquery.jsp and, whenever the first eight characters of the release date change,
 * inserts a date title row before that programme. mSubscribes is shared with the adapter and
 * rebuilt on every reply. Cancelling a row sends action "0" with that programme's code to
 * sdk_upcomingoperate.jsp and then queries the list again, whatever the reply.
 */
package com.talletia.iptvclient.android.mobile.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talletia.androidsdk.service.EpgServiceRequest;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.order.adapter.AdapterVodSubscribeList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;
import unnamed.OrderBean;

/**
 * The programmes the user subscribed to before they come online, under the day each comes; a
 * subscription can be cancelled.
 */
public class OnlineSubscribeFragment extends SupportFragment {

    /**
     * A single list for the fragment's life, cleared and refilled in place, so the adapter always
     * reads the current entries.
     */
    private final ArrayList<OrderBean> mSubscribes = new ArrayList<OrderBean>();

    private AdapterVodSubscribeList mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_subscribe_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.online_subscribe_list);
        list.setEmptyView(view.findViewById(R.id.online_subscribe_empty));
        mAdapter = new AdapterVodSubscribeList(_mActivity, mSubscribes);
        mAdapter.setOnClickCancelListener(new AdapterVodSubscribeList.IonClickCancel() {
            @Override
            public void onCancel(OrderBean orderInfo) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "0");
                params.put("programcode", orderInfo.getProgramCode());
                EpgServiceRequest.send("sdk_upcomingoperate.jsp", params, new EpgServiceRequest.Callback() {
                    @Override
                    public void onReturn(String returncode, String errormsg, String data) {
                        // Runs whether the cancel succeeded or not, so the list is rebuilt from
                        // the EPG's reply either way.
                        sdkQuerySubscribe();
                    }
                });
            }
        });
        list.setAdapter(mAdapter);
        return view;
    }

    /** Asks the EPG for the subscriptions again. */
    public void sdkQuerySubscribe() {
        EpgServiceRequest.send("sdk_upcomingquery.jsp", null, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // The list is cleared before the code is checked, so a failed query leaves it
                // empty and the empty view shows.
                mSubscribes.clear();
                if (TextUtils.equals(returncode, "0")) {
                    try {
                        JSONArray array = new JSONObject(data).getJSONArray("data");
                        // The day of the last title row added; starting at null makes the first
                        // kept entry always get a title.
                        String day = null;
                        for (int i = 0; i < array.length(); i++) {
                            OrderBean bean = OrderBean.fromJson(array.getJSONObject(i));
                            // A null bean, or a release date shorter than eight characters, gives
                            // no day to group under, so the entry is skipped.
                            if (bean == null || bean.getReleaseDate().length() < 8) {
                                continue;
                            }
                            // Only neighbouring entries share a title: days in the order X, X, Y,
                            // X give three title rows.
                            if (!bean.getReleaseDate().substring(0, 8).equals(day)) {
                                day = bean.getReleaseDate().substring(0, 8);
                                // The title row is built from the full release date of the day's
                                // first programme.
                                mSubscribes.add(OrderBean.dateTitle(bean.getReleaseDate()));
                            }
                            mSubscribes.add(bean);
                        }
                    } catch (Exception e) {
                        // A reply that can't be read shows what was read of it.
                    }
                }
                // Null when a reply arrives before onCreateView has built the adapter; the list is
                // filled either way.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}

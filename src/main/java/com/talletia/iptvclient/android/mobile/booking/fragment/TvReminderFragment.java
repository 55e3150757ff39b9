/*
 * When the activity is created, asks the EPG's service API by POST for the user's reminders. Each
 * returned reminder is kept as its raw JSON object and bound straight into a RecyclerView row, and
 * an empty list shows the empty text instead. A row's delete posts a cancel with that reminder's
 * content and channel codes. On success the whole list is queried again rather than the row being
 * removed locally. Each request carries the login's token and user ID, the server cookie and a
 * JSON content type.
 */
package com.talletia.iptvclient.android.mobile.booking.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.booking.ui.viewholder.TvReminderViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.LoginInfoHelper;
import unnamed.ServerConfig;
import unnamed.ToastManager;

/**
 * The live programmes the user booked a reminder for, as the EPG keeps them (serviceapi,
 * reminderquery); a row's delete cancels the reminder there (reminderset, action 0).
 */
public class TvReminderFragment extends SupportFragment {

    private static final String LOG_TAG = "TvReminderFragment";

    /**
     * Holds the raw JSON rows of the last query. Each reply clears and refills it, and the adapter
     * reads it directly.
     */
    private final List<JSONObject> mReminders = new ArrayList<JSONObject>();
    private RecyclerView.Adapter<TvReminderViewHolder> mAdapter;
    private TextView mTxtEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_reminder_fragment, container, false);
        mTxtEmpty = (TextView) view.findViewById(R.id.txt_tv_reminder_empty);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_tv_reminders);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecyclerView.Adapter<TvReminderViewHolder>() {
            @Override
            public TvReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TvReminderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycleritem_tv_reminder, parent, false));
            }

            @Override
            public void onBindViewHolder(TvReminderViewHolder holder, int position) {
                // The delete listener captures the reminder object itself, not the position, so
                // the tap cancels the reminder this row was bound to.
                final JSONObject reminder = mReminders.get(position);
                holder.mTxtTvPlayTime.setText(reminder.optString("begintime"));
                // optString gives an empty string for a missing key, so a reminder lacking a field
                // still binds without throwing.
                holder.mTxtTvProgramName.setText(reminder.optString("channelname") + " "
                        + reminder.optString("contentname"));
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelReminder(reminder);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mReminders.size();
            }
        };
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        queryReminders();
    }

    /**
     * The service type is the only query parameter. Host and port are read from ServerConfig on
     * every call.
     */
    private static String serviceUrl(String serviceType) {
        return "http://" + ServerConfig.getServerHost() + ":" + ServerConfig.getServerPort()
                + "/iptvepg/serviceapi?servicetype=" + serviceType;
    }

    /**
     * Adds the login's token and user code to the caller's body in place, then builds the request
     * with cookie and JSON headers. JSON errors propagate to the caller's catch.
     */
    private static SDKNetHTTPRequest request(JSONObject body) throws Exception {
        body.put("usertoken", LoginInfoHelper.getLoginValueStatic("UserToken"));
        body.put("usercode", LoginInfoHelper.getLoginValueStatic("UserID"));
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.setHeader("Cookie", ServerConfig.getCookie());
        request.setHeader("Content-Type", "application/json; charset=UTF-8");
        request.setBody(body.toString());
        return request;
    }

    private void queryReminders() {
        try {
            request(new JSONObject().put("sorttype", 1)).sendRequest(serviceUrl("reminderquery"), "Post",
                    new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                        @Override
                        public void onDataReturn(String data) {
                            // Clears first, so a returncode other than "0" or an unparseable reply
                            // leaves no rows and the empty text shows. A parse error part-way
                            // keeps the rows read before it.
                            mReminders.clear();
                            try {
                                JSONObject object = new JSONObject(data);
                                if ("0".equals(object.optString("returncode"))) {
                                    JSONArray array = object.getJSONArray("reminders");
                                    for (int i = 0; i < array.length(); i++) {
                                        mReminders.add(array.getJSONObject(i));
                                    }
                                }
                            } catch (Exception e) {
                                LogEx.warn(LOG_TAG, "reminderquery: " + e);
                            }
                            // Runs whether or not parsing succeeded, so the list and the empty
                            // text reflect whatever mReminders now holds.
                            showReminders();
                        }

                        @Override
                        public void onFailReturn(int returnCode, String errorMsg) {
                            // A failed request also empties the list, which shows the empty text
                            // rather than stale rows.
                            mReminders.clear();
                            showReminders();
                        }
                    });
        } catch (Exception e) {
            // Only errors while building or sending the request reach this catch. The list is left
            // as it was and no callback runs.
            LogEx.warn(LOG_TAG, "reminderquery: " + e);
        }
    }

    private void showReminders() {
        // Returns without touching any view if onCreateView has not yet built the adapter.
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
        mTxtEmpty.setVisibility(mReminders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void cancelReminder(JSONObject reminder) {
        try {
            // Sends action 0 and source 1 as given. A code missing from the row's JSON is sent as
            // an empty string.
            JSONObject body = new JSONObject().put("action", 0).put("source", 1)
                    .put("contentcode", reminder.optString("contentcode"))
                    .put("channelcode", reminder.optString("channelcode"));
            request(body).sendRequest(serviceUrl("reminderset"), "Post",
                    new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                        @Override
                        public void onDataReturn(String data) {
                            // The reply body is not checked. Any success reply reloads the list
                            // from the server, so the row disappears only if the server dropped
                            // it.
                            queryReminders();
                        }

                        @Override
                        public void onFailReturn(int returnCode, String errorMsg) {
                            // On failure the list stays unchanged and the server's error message
                            // is shown as a toast.
                            ToastManager.getInstance().showToast(errorMsg);
                        }
                    });
        } catch (Exception e) {
            LogEx.warn(LOG_TAG, "reminderset: " + e);
        }
    }
}

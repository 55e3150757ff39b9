/*
 * Lists the channels of the all-channels column with their lock state. The rows come from the
 * EPG's sdk_getchannellist.jsp reply as ChannelRow objects, which the inner adapter draws. The
 * parent page turns edit mode on through getAdapter().setIsEdit. In edit mode each tap toggles a
 * row's selected flag, updates a running count, and enables or disables the parent's operations.
 * addChildLock and delChildLock send one request per selected row, and each row's lock icon flips
 * when its own request succeeds. clearSelectedFlag resets the selection.
 */
package com.talletia.iptvclient.android.mobile.tv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.androidsdk.service.EpgServiceRequest;
import com.talletia.androidsdk.service.lock.SDKLockMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.childlock.fragment.ParentalControlFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;
import unnamed.LoginInfoHelper;

/**
 * The channels of the parental control page, each locked or not: while the page edits them, taps
 * choose channels, which the page then locks or unlocks at the EPG.
 */
public class TvChannelsLockFragment extends SupportFragment {

    /**
     * One list entry. code, name and locked come from the EPG and lock replies; selected is local
     * edit state only.
     */
    private static class ChannelRow {
        String code;
        String name;
        boolean locked;
        boolean selected;
    }

    /**
     * The fragment owns this list and the inner adapter reads it directly, so changes show only
     * after notifyDataSetChanged.
     */
    private final List<ChannelRow> mChannels = new ArrayList<ChannelRow>();

    private final ChannelLockAdapter mAdapter = new ChannelLockAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_channels_lock, container, false);
        ListView list = (ListView) view.findViewById(R.id.channel_lock_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Outside edit mode, taps do nothing.
                if (mAdapter.mIsEdit) {
                    ChannelRow row = mChannels.get(position);
                    row.selected = !row.selected;
                    // The count follows each toggle. Selecting two rows and then unselecting one
                    // leaves 1, which keeps the parent's operations enabled. Operations are
                    // disabled only when the count reaches 0.
                    mAdapter.mSelectedCount += row.selected ? 1 : -1;
                    mAdapter.notifyDataSetChanged();
                    // The parent is told only when this fragment sits inside a
                    // ParentalControlFragment; elsewhere the tap just redraws the list.
                    if (getParentFragment() instanceof ParentalControlFragment) {
                        ParentalControlFragment page = (ParentalControlFragment) getParentFragment();
                        if (mAdapter.mSelectedCount > 0) {
                            page.allowUserOperations();
                        } else {
                            page.forbidUserOperations();
                        }
                    }
                }
            }
        });
        // The list is requested again each time the view is created.
        queryChannels();
        return view;
    }

    private void queryChannels() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The column code is the all-channels column saved at login under "TV_Column_All".
        params.put("columncode", LoginInfoHelper.getLoginExtraStatic("TV_Column_All"));
        EpgServiceRequest.send("sdk_getchannellist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // A non-zero return code keeps the rows already shown.
                if (!"0".equals(returncode)) {
                    return;
                }
                try {
                    JSONArray array = new JSONObject(data).getJSONArray("data");
                    // The old rows are dropped only once the reply has parsed and its "data" array
                    // exists. A channel field that is missing becomes an empty string, and any
                    // islock value other than "1" counts as unlocked.
                    mChannels.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject channel = array.getJSONObject(i);
                        ChannelRow row = new ChannelRow();
                        row.code = channel.optString("channelcode");
                        row.name = channel.optString("channelname");
                        row.locked = "1".equals(channel.optString("islock"));
                        mChannels.add(row);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A reply that can't be read leaves the list as it was.
                }
            }
        });
    }

    public ChannelLockAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Clears every row's flag and zeroes the adapter's count. The check boxes redraw only on the
     * next notifyDataSetChanged.
     */
    public void clearSelectedFlag() {
        for (ChannelRow row : mChannels) {
            row.selected = false;
        }
        mAdapter.clealItemCount();
    }

    /** Locks the chosen channels (blockTitleTag "1" also hides their programmes' titles). */
    public void addChildLock(String blockTitleTag) {
        // One request goes out per selected row, all at once. Each callback holds its own final
        // row, so replies may come back in any order, and a failed request leaves that row's icon
        // as it was. The selection is not cleared here.
        for (final ChannelRow row : mChannels) {
            if (row.selected) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("channelcode", row.code);
                // blockTitleTag is sent unchanged as "blocktitlelevel".
                params.put("blocktitlelevel", blockTitleTag);
                new SDKLockMgr().addLock(params, new SDKLockMgr.OnAddLockReturnListener() {
                    @Override
                    public void onAddLockReturn(String returncode, String errormsg) {
                        if ("0".equals(returncode)) {
                            row.locked = true;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /** Unlocks the chosen channels. */
    public void delChildLock() {
        // Uses the same per-row pattern as addChildLock, without a title level.
        for (final ChannelRow row : mChannels) {
            if (row.selected) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("channelcode", row.code);
                new SDKLockMgr().deleteLock(params, new SDKLockMgr.OnDelLockReturnListener() {
                    @Override
                    public void onDelLockReturn(String returncode, String errormsg) {
                        if ("0".equals(returncode)) {
                            row.locked = false;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    public class ChannelLockAdapter extends BaseAdapter {

        /**
         * Set by the parent page. While it is true, getView shows the check boxes and taps select
         * rows.
         */
        private boolean mIsEdit;

        /**
         * Running count of selected rows, kept by the click listener so the list needn't be
         * scanned. clealItemCount sets it back to zero.
         */
        private int mSelectedCount;

        public void setIsEdit(boolean isEdit) {
            mIsEdit = isEdit;
        }

        /** Forgets how many channels are chosen. */
        public void clealItemCount() {
            mSelectedCount = 0;
        }

        @Override
        public int getCount() {
            return mChannels.size();
        }

        @Override
        public Object getItem(int position) {
            return mChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because rows carry no numeric id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is. Every field is set again below, so nothing from
            // its previous row stays visible.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_lock, parent, false);
            }
            ChannelRow row = mChannels.get(position);
            ((TextView) convertView.findViewById(R.id.channel_lock_name)).setText(row.name);
            ((ImageView) convertView.findViewById(R.id.channel_lock_state))
                    .setImageResource(row.locked ? R.drawable.btn_lock : R.drawable.btn_unlock);
            CheckBox select = (CheckBox) convertView.findViewById(R.id.channel_lock_select);
            select.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
            // The check state is read from the row rather than the CheckBox, so selections stay
            // right when views are recycled during scrolling.
            select.setChecked(row.selected);
            return convertView;
        }
    }
}

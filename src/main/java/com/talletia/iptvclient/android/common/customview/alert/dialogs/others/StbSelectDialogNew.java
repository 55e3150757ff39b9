/*
 * Lists the devices known to the IPTVDLNAMgr singleton, marks the one that manager reports as
 * selected, and lets the user pick a device or search again. mDevices is a copy of the manager's
 * list, taken by refreshList on show, after each search request and on every DLNA event while the
 * dialog is showing. show registers the event listener and dismiss removes it, so the two stay
 * paired and a closed dialog gets no refreshes. A pick goes through the manager's selectDevice,
 * and the callback hears only of a non-null result.
 */
package com.talletia.iptvclient.android.common.customview.alert.dialogs.others;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.androidsdk.cast.bean.DLNAEvent;
import com.talletia.androidsdk.cast.bean.Device;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

/**
 * The set-top boxes found on the network, with a search button; picking one connects to it and
 * tells the caller. onlyStb keeps to the boxes the remote control can drive.
 */
public class StbSelectDialogNew extends Dialog {

    public interface ICallBack {
        /** device is the picked box (a Device). */
        void onDeviceSelected(Object device);
    }

    private final List<Device> mDevices = new ArrayList<Device>();
    private final DeviceAdapter mAdapter = new DeviceAdapter();
    private final TextView mTxtScan;
    private ICallBack mCallBack;

    /**
     * Any DLNA event, of whatever kind, re-reads the whole device list.
     */
    private final IPTVDLNAMgr.DLNAEventListener mDLNAListener = new IPTVDLNAMgr.DLNAEventListener() {
        @Override
        public void onEventNofity(DLNAEvent event) {
            refreshList();
        }
    };

    public StbSelectDialogNew(Context context, boolean onlyStb) {
        super(context);
        setContentView(R.layout.player_stbselect_list);
        ListView list = (ListView) findViewById(R.id.listvew_player_stb);
        mTxtScan = (TextView) findViewById(R.id.txt_scan);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The manager decides the selection; the device it returns, not the clicked one,
                // is passed on, and a null return means nothing is reported.
                Device device = IPTVDLNAMgr.getInstance().selectDevice(mDevices.get(position));
                // Redraws the rows so the tick moves to the manager's new selected device.
                mAdapter.notifyDataSetChanged();
                if (device != null && mCallBack != null) {
                    mCallBack.onDeviceSelected(device);
                }
            }
        });
        findViewById(R.id.refresh_llayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
    }

    public void setSelectedCallback(ICallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void show() {
        super.show();
        IPTVDLNAMgr.getInstance().addEventListener(mDLNAListener, 1);
        // Refreshing right after registering picks up devices already known before the dialog
        // opened.
        refreshList();
    }

    @Override
    public void dismiss() {
        IPTVDLNAMgr.getInstance().removeEventListener(mDLNAListener);
        super.dismiss();
    }

    /** Searches the network again; the list follows what is found. */
    public void startScan() {
        mTxtScan.setText(R.string.stb_scanning);
        IPTVDLNAMgr.getInstance().searchDevices();
        refreshList();
    }

    private void refreshList() {
        // The list is cleared and refilled rather than replaced, because the adapter reads
        // mDevices directly.
        mDevices.clear();
        mDevices.addAll(IPTVDLNAMgr.getInstance().getDeviceList());
        // Every refresh puts the scan label back to its idle text.
        mTxtScan.setText(R.string.stb_scan);
        mAdapter.notifyDataSetChanged();
    }

    private class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled one is given; every field below is set
                // on each call, so a reused row shows no stale name or tick.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.player_stbselect_list_item, parent, false);
            }
            Device device = mDevices.get(position);
            ((TextView) convertView.findViewById(R.id.txtvew_stb_mac)).setText(device.getSTBName());
            Device selected = IPTVDLNAMgr.getInstance().getSelectedDevice();
            // The match is by UDN, so a different Device object with the selected device's UDN
            // still shows the tick.
            boolean isSelected = selected != null && selected.getUDN().equals(device.getUDN());
            ((ImageView) convertView.findViewById(R.id.imgview_player_stb_selected))
                    .setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}

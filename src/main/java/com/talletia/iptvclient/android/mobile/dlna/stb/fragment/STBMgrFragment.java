/*
 * Shows the boxes IPTVDLNAMgr last found and lets the user pick one. The fragment listens to the
 * manager's events while its view exists. Each event, each pick and the first search call refresh,
 * which copies the manager's device list into mDevices and redraws. getView reads the picked box
 * from the manager, so the mark follows whatever the manager holds.
 */
package com.talletia.iptvclient.android.mobile.dlna.stb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.androidsdk.cast.bean.DLNAEvent;
import com.talletia.androidsdk.cast.bean.Device;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

/**
 * The set-top box manager: the boxes found on the network (IPTVDLNAMgr), the picked one marked; a
 * tap picks the box that push and the remote go to. "isSideMenu" says whether the side menu opened
 * the page.
 */
public class STBMgrFragment extends SupportFragment implements IPTVDLNAMgr.DLNAEventListener {

    /**
     * A copy of the manager's list, refilled by refresh; the adapter reads positions from it, so
     * it is changed only together with notifyDataSetChanged.
     */
    private final List<Device> mDevices = new ArrayList<Device>();

    private BaseAdapter mAdapter;

    private TextView mTxtEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stbmgr_fragment, container, false);
        ((TextView) view.findViewById(R.id.title_txt)).setText(R.string.iptv3_nav_stb);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mTxtEmpty = (TextView) view.findViewById(R.id.txt_stb_empty);
        ListView list = (ListView) view.findViewById(R.id.lv_stb);
        mAdapter = new BaseAdapter() {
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
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_stbselect_list_item, parent, false);
                }
                Device device = mDevices.get(position);
                Device picked = IPTVDLNAMgr.getInstance().getSelectedDevice();
                ((TextView) convertView.findViewById(R.id.txtvew_stb_mac)).setText(device.getFriendlyName());
                // Boxes are matched by UDN rather than by object, because the manager builds new
                // Device objects on each search. INVISIBLE keeps the mark's space so that rows
                // line up.
                convertView.findViewById(R.id.imgview_player_stb_selected).setVisibility(
                        picked != null && picked.getUDN().equals(device.getUDN()) ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectDevice stores the manager's own entry with the same UDN; refresh then
                // redraws so the mark moves to this row.
                IPTVDLNAMgr.getInstance().selectDevice(mDevices.get(position));
                refresh();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is added before the search so that the online or offline events it posts
        // reach this page. The refresh after it shows the list at once, because those events
        // arrive later on the main thread.
        IPTVDLNAMgr.getInstance().addEventListener(this, 1);
        IPTVDLNAMgr.getInstance().searchDevices();
        refresh();
    }

    @Override
    public void onEventNofity(DLNAEvent event) {
        refresh();
    }

    private void refresh() {
        mDevices.clear();
        mDevices.addAll(IPTVDLNAMgr.getInstance().getDeviceList());
        mTxtEmpty.setVisibility(mDevices.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // The listener is removed here so that events posted after the view is gone don't call
        // refresh on views that no longer exist.
        IPTVDLNAMgr.getInstance().removeEventListener(this);
        super.onDestroyView();
    }
}

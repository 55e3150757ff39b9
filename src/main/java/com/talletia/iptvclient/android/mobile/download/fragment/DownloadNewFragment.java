/*
 * Lists the codes of the programmes that the SDK's download manager returns, in a plain text list.
 * The filter popup sets the storage place in DownloadConfig and then calls refresh again, so the
 * list is re-read after each change of place. refresh is also called once when the view is built.
 */
package com.talletia.iptvclient.android.mobile.download.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.androidsdk.download.Linstener.DownloadListReturnListener;
import com.talletia.androidsdk.download.SDKDownloadMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.download.helper.alert.popupwindow.DownloadFilterPopwin;

import java.util.ArrayList;

import uni.jdxt.app.R;
import unnamed.DownloadConfig;
import unnamed.DownloadTask;

/**
 * The offline cache: the programmes downloaded to the place the user keeps downloads (the phone or
 * the set-top box, chosen with the filter).
 */
public class DownloadNewFragment extends SupportFragment {

    /**
     * The values passed to DownloadConfig.setStoragePathType for the phone and for the set-top
     * box; they are the only two this page uses.
     */
    private static final int PLACE_PHONE = 0;

    private static final int PLACE_STB = 3;

    private ArrayAdapter<String> mAdapter;

    private DownloadFilterPopwin mFilter;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_new_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.download_list);
        list.setEmptyView(view.findViewById(R.id.download_empty));
        mAdapter = new ArrayAdapter<String>(_mActivity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        view.findViewById(R.id.download_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        final TextView filter = (TextView) view.findViewById(R.id.download_filter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilter = new DownloadFilterPopwin(_mActivity);
                mFilter.setOnFilterListener(new DownloadFilterPopwin.OnFilterListener() {
                    @Override
                    public void onStbSelected() {
                        // The place is changed before refresh is called, so the list is re-read
                        // only once the new place is set.
                        DownloadConfig.getInstance().setStoragePathType(PLACE_STB);
                        refresh();
                    }

                    @Override
                    public void onLocalSelected() {
                        DownloadConfig.getInstance().setStoragePathType(PLACE_PHONE);
                        refresh();
                    }
                });
                mFilter.showPopupWindow(filter);
            }
        });
        refresh();
        return view;
    }

    private void refresh() {
        SDKDownloadMgr.getInstance().getDownloadList("0", 1, "", new DownloadListReturnListener() {
            @Override
            public void onDownloadListReturn(String returncode, int errorcode, String errormsg, ArrayList<DownloadTask> downloadTasks) {
                // The old entries are cleared first so that the list shows only this reply;
                // ArrayAdapter's add notifies the list after each entry by default, so no separate
                // notifyDataSetChanged is needed.
                mAdapter.clear();
                for (DownloadTask task : downloadTasks) {
                    // Each row shows only the task's programme code; with no tasks, the empty view
                    // set in onCreateView shows instead.
                    mAdapter.add(task.getProgramCode());
                }
            }
        });
    }
}

/*
 * Lists the messages held by MessageInfoManager as plain text rows. As soon as the page is built,
 * it marks every message read and posts a MessageUpdateEvent so that other subscribers can react.
 * The back button pops the page.
 */
package com.talletia.iptvclient.android.mobile.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talletia.fragmentlib.SupportFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;
import unnamed.MessageInfoManager;
import unnamed.MessageUpdateEvent;

/**
 * The user's messages; opening them marks them read.
 */
public class MessageCenterFragment extends SupportFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_center_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.message_list);
        // Shown in place of the list when the adapter has no rows.
        list.setEmptyView(view.findViewById(R.id.message_empty));
        list.setAdapter(new ArrayAdapter<String>(_mActivity, android.R.layout.simple_list_item_1,
                MessageInfoManager.getInstance().getMessages()));
        // The list is handed to the adapter first, and the event is posted only after readAll, so
        // subscribers that handle it find every message already marked read.
        MessageInfoManager.getInstance().readAll();
        EventBus.getDefault().post(new MessageUpdateEvent());
        view.findViewById(R.id.message_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        return view;
    }
}

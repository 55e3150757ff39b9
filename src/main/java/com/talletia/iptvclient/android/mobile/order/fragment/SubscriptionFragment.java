/*
 * Lists the user's orders in an expandable list, one group per month and year of each order's
 * begin time, with every group expanded. The fragment is registered on EventBus from onCreate to
 * onDestroy, and each OrderChangedEvent, delivered on the main thread, rebuilds the groups from
 * OrderRecordManager. onCreateView does the same once the adapter exists. mGroups and mChildren
 * are handed to AdapterSubscription as they are, so they are changed in place and the adapter is
 * then notified.
 */
package com.talletia.iptvclient.android.mobile.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.order.adapter.AdapterSubscription;
import com.talletia.iptvclient.android.mobile.order.bean.OrderRecordBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uni.jdxt.app.R;
import unnamed.LoginState;
import unnamed.OrderChangedEvent;
import unnamed.OrderRecordManager;

/**
 * My orders: the products the user ordered, grouped by the month they were ordered in; an order
 * that renews itself can be cancelled.
 */
public class SubscriptionFragment extends SupportFragment {

    /**
     * Group labels in order of first appearance; label i belongs to the child list at index i of
     * mChildren.
     */
    private final List<String> mGroups = new ArrayList<String>();

    private final List<List<OrderRecordBean>> mChildren = new ArrayList<List<OrderRecordBean>>();

    private AdapterSubscription mAdapter;

    private ExpandableListView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscription_fragment, container, false);
        mList = (ExpandableListView) view.findViewById(R.id.subscription_list);
        mList.setEmptyView(view.findViewById(R.id.subscription_empty));
        // The adapter gets the two lists themselves, so showOrders can only run after this point:
        // it notifies mAdapter and expands groups on mList.
        mAdapter = new AdapterSubscription(_mActivity, this, mGroups, mChildren);
        mList.setAdapter(mAdapter);
        view.findViewById(R.id.subscription_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // Shows the orders already held at once, before the refresh asked for on the next line.
        showOrders();
        refreshView();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Reads the orders again. */
    public void refreshView() {
        LoginState.getInstance().refreshOrderList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderChangedEvent event) {
        showOrders();
    }

    private void showOrders() {
        mGroups.clear();
        mChildren.clear();
        for (OrderRecordBean order : OrderRecordManager.getInstance().getOrderRecordList()) {
            String begin = order.getBegintime();
            // dd/MM/yyyy HH:mm: the month and year
            String month = begin != null && begin.length() >= 10 ? begin.substring(3, 10) : "";
            // A new label appends a group and an empty child list together, so both lists always
            // have the same length.
            int group = mGroups.indexOf(month);
            if (group < 0) {
                mGroups.add(month);
                mChildren.add(new ArrayList<OrderRecordBean>());
                group = mGroups.size() - 1;
            }
            mChildren.get(group).add(order);
        }
        mAdapter.notifyDataSetChanged();
        // Expanding comes after the notify so the list knows of the groups; a group the user
        // collapsed opens again on every rebuild.
        for (int i = 0; i < mGroups.size(); i++) {
            mList.expandGroup(i);
        }
    }
}

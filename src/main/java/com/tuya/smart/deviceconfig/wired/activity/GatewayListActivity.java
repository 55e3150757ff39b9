/*
 * Lists wired gateways found on the network and starts binding the one the user taps. onCreate
 * connects a ListView to a string adapter and creates a GatewayListPresenter. It also creates a
 * DeviceTypeGWModel whose results return as Messages through a SafeHandler to handleMessage. Each
 * success message appends the gateway to mGateways and its id to the adapter. A tap passes the
 * matching HgwBean to the presenter, which then drives the page through IGatewayConfigView: it
 * adds fragments over the list, hides the list, clears fragments or finishes. The model and the
 * presenter are released in onDestroy.
 */
package com.tuya.smart.deviceconfig.wired.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.wired.model.DeviceTypeGWModel;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayListPresenter;
import com.tuya.smart.deviceconfig.wired.view.IGatewayConfigView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The wired gateways found on the local network; a tap binds one to the current home.
 */
public class GatewayListActivity extends BaseActivity implements IGatewayConfigView, Handler.Callback {
    /**
     * Parallel to mAdapter: entry i here is the gateway whose id shows in row i, so the two must
     * always grow together.
     */
    private final List<HgwBean> mGateways = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private GatewayListPresenter mPresenter;
    private DeviceTypeGWModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_find_device);
        initToolbar();
        setTitle(getString(R.string.smart_gateway));
        setDisplayHomeAsUpEnabled();
        mPresenter = new GatewayListPresenter(this, this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.lv_scan_found);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looking up by position works only because handleMessage adds to both lists in
                // step.
                mPresenter.config(mGateways.get(position));
            }
        });
        mModel = new DeviceTypeGWModel(this, new SafeHandler(this));
        mModel.requestGatewayDevList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with any other code are taken without action.
        if (msg.what == DeviceTypeGWModel.MSG_GET_GATEWAY_LIST_SUCC) {
            HgwBean gateway = (HgwBean) ((Result) msg.obj).getObj();
            mGateways.add(gateway);
            mAdapter.add(gateway.getGwId());
        }
        // Returning true marks every message as handled, including the ignored ones.
        return true;
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        // commitAllowingStateLoss lets the transaction run even after the state has been saved, at
        // the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_scan_found, fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void hidelistView() {
        findViewById(R.id.lv_scan_found).setVisibility(View.GONE);
    }

    @Override
    public void clearFragments() {
        // Each fragment is removed in its own transaction.
        for (android.support.v4.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        mModel.onDestroy();
        mPresenter.onDestroy();
        super.onDestroy();
    }
}

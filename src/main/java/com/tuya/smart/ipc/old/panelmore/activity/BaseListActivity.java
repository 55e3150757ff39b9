/*
 * Base screen for camera settings lists. It finds the device id, builds the toolbar and fills a
 * vertical RecyclerView through CameraSettingCommonRecycleAdapter. Subclasses supply the title and
 * may supply a layout. The list is filled by updateSettingList, and the screen registers with
 * ActivityUtils in onCreate and detaches in onDestroy.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ActivityJumper;

public abstract class BaseListActivity extends BaseActivity implements OnItemOperateListener, IBaseListView {

    protected RecyclerView rv;
    protected boolean isFront;
    protected String mDevId;
    protected CameraSettingCommonRecycleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved "devId" is read first, so a recreated screen can still have an id when its
        // intent carries none.
        if(savedInstanceState != null){
            mDevId = savedInstanceState.getString("devId");
        }
        int layout = getContentViewId();
        // Returning -1 from getContentViewId selects the shared default layout.
        if (layout == -1)
            layout = R.layout.camera_activity_base_list;
        ActivityUtils.attachActivity(this);
        setContentView(layout);
        // checkDevId runs after setContentView, and initView must come after it too because it
        // looks up rv_common_list in the inflated layout.
        checkDevId();
        initTitleBar();
        initView();
    }

    /**
     * An id in the intent's "extra_camera_uuid" extra replaces any saved one. Such an id must
     * match a device in TuyaHomeSdk's data cache, or the camera flow is ended and this screen
     * finishes. With no intent and no saved id, the screen finishes at once.
     */
    private void checkDevId() {
        Intent intent = getIntent();
        if (mDevId == null && intent == null) {
            ActivityUtils.finishCamera();
            finish();
        } else if (mDevId == null && intent.getStringExtra("extra_camera_uuid") == null) {
            ActivityUtils.finishCamera();
        } else if (intent.getStringExtra("extra_camera_uuid") != null) {
            mDevId = intent.getStringExtra("extra_camera_uuid");
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                ActivityUtils.finishCamera();
                finish();
            }
        }
    }

    protected int getContentViewId() {
        return -1;
    }

    private void initTitleBar() {
        initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.detachActivity(this);
    }

    abstract String getActivityTitle();

    private void initView() {
        mAdapter = new CameraSettingCommonRecycleAdapter(this, this);
        rv = (RecyclerView) findViewById(R.id.rv_common_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(mAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isFront is true only between onResume and onPause, so subclasses can check whether the
        // screen is in the foreground.
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected String getPageName() {
        return "BaseListActivity";
    }

    @Override
    public void onProgressChanged(String method, int progress) {

    }

    @Override
    public void updateSettingList(List<IDisplayableItem> settingModeList) {
        // Replaces the whole item list and redraws every row rather than only the changed ones.
        mAdapter.setItems(settingModeList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityJumper.startActivity(this, intent, 0, false);
    }
}

/*
 * Adapts the mesh group device list presenter to SIG mesh. It swaps in a SIG mesh model and SIG
 * mesh device and group instances, names groups from their address, and filters devices by main
 * vendor id.
 */
package com.tuya.smart.bluemesh.presenter;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.model.SigMeshGroupDeviceListModel;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;

public class SigMeshGroupDeviceListPresenter extends MeshGroupDeviceListPresenter {

    public SigMeshGroupDeviceListPresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView view) {
        super(activity, view);
    }

    @Override
    protected void initModel() {
        mMeshGroupDeviceListModel = new SigMeshGroupDeviceListModel(mActivity);
    }

    @Override
    protected ITuyaBlueMeshDevice getMeshDevice(String meshId) {
        return TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
    }

    @Override
    protected ITuyaGroup getMeshGroupInstance(long groupId) {
        return TuyaHomeSdk.newSigMeshGroupInstance(mGroupId);
    }

    @Override
    protected String getGroupName(String groupAddress) {
        // Groups are numbered in steps of 8 from 0xC000: address "C010" gives 16 / 8 = 2, so the
        // name ends in 2, while "C000" through "C007" give 0 and get no number.
        int groupNum = Integer.parseInt(groupAddress,16) - 0xC000;
        groupNum = groupNum / 8;
        return groupNum > 0 ? "BLE Mesh " + mActivity.getString(R.string.group_item_flag) + groupNum : "BLE Mesh " + mActivity.getString(R.string.group_item_flag);
    }

    @Override
    protected boolean filterDevice(DeviceBean device) {
        // Keeps only devices whose main vendor id, parsed from the category, equals mVendorId.
        return TextUtils.equals(ParseMeshUtils.getDeviceMainVenderId(device.getCategory()), mVendorId);
    }
}

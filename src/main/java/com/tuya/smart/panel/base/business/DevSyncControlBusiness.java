/*
 * Two session-bound requests scoped to a home id: one fetches the device list for a device's
 * control group, the other moves devices from one group id to another. Both post asynchronously
 * and report through the given ResultListener.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;

public class DevSyncControlBusiness extends Business {
    /**
     * Same API name as LinkBusiness.getSwitchMultiLinkInfo, but called at version 2.0 here.
     */
    private final String DEV_LIST = "tuya.m.linkage.multi.control.list";
    private final String UPDATE_DEV_CONTROL = "tuya.m.linkage.mc.group.change";


    public void getDeviceList(long groupid, String devid, ResultListener<DeviceSyncControlBean> callback) {

        ApiParams apiParams = new ApiParams(DEV_LIST, "2.0");
        apiParams.putPostData("devId", devid);
        apiParams.setSessionRequire(true);
        apiParams.setGid(groupid);

        this.asyncRequest(apiParams, DeviceSyncControlBean.class, callback);
    }

    /**
     * 更新设备所属组
     * @param gid 当前设备所属家庭
     */
    public void updateDeviceSynceControl(long gid, String devIds, long fromMcId, long toMcId, ResultListener<Boolean> callback) {

        ApiParams apiParams = new ApiParams(UPDATE_DEV_CONTROL, "1.0");
        // devIds is sent exactly as passed; fromMcId and toMcId give the source and target group
        // ids.
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("fromMcId", fromMcId);
        apiParams.putPostData("toMcId", toMcId);
        apiParams.setGid(gid);
        apiParams.setSessionRequire(true);

        this.asyncRequest(apiParams, Boolean.class, callback);
    }
}

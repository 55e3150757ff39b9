/*
 * Session-bound requests about devices: details for a plain or mesh sub-device, a list of
 * third-party control entries, reading and switching the offline warning and its text, and
 * updating a device's name or icon. Each method fills an ApiParams and passes it to asyncRequest
 * or asyncArrayList, so results arrive later through the listener.
 */
package com.tuya.smart.panel.base.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.DevInfoBean;
import com.tuya.smart.panel.base.bean.OffLineStatusBean;
import com.tuya.smart.panel.base.bean.OffLineWarnText;
import com.tuya.smart.panel.base.bean.ThirdControlInnerBean;

import java.util.ArrayList;

public class PanelMoreBusiness extends Business {

    public static final String TAG = "PanelMoreBusiness";

    /**
     * Both detail queries parse into DevInfoBean; the mesh variant also sends meshId and uses its
     * own API name.
     */
    public void queryDevInfo(String devId, ResultListener<DevInfoBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, resultListener);
    }

    /**
     * 查询Mesh 子设备详情;
     */
    public void queryMeshSubDevInfo(String meshId, String devId, ResultListener<DevInfoBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.sub.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, resultListener);
    }

    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlInnerBean>> resultListener) {
        // Sends no fields besides the session; the reply is parsed as a list of
        // ThirdControlInnerBean.
        ApiParams apiParams = new ApiParams("tuya.m.third.party.app.info", "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdControlInnerBean.class, resultListener);
    }

    public void getOffLineWarnStatus(String devId, ResultListener<ArrayList<OffLineStatusBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.quick.function.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // Reading and uploading send the same functionType value, so both address the same switch.
        apiParams.putPostData("functionType", 2);
        asyncArrayList(apiParams, OffLineStatusBean.class, resultListener);
    }

    public void getOffLineWarnText(ResultListener<OffLineWarnText> resultListener) {
        // Has no post fields; the reply is parsed into OffLineWarnText.
        ApiParams apiParams = new ApiParams("tuya.m.client.conf.get", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, OffLineWarnText.class, resultListener);
    }

    public void uploadOffLineWarnStatus(String devId, boolean status, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.quick.function.switch", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("functionType", 2);
        // dpId is fixed at 0, and only enable changes with status.
        apiParams.putPostData("dpId", 0);
        apiParams.putPostData("enable", status);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void uploadDevice(String devId, String name, String iconUrl, ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.update", "1.1");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // A null or empty name or icon URL is left out of the request, so one field can change
        // without sending the other; with both empty only devId is sent.
        if (!TextUtils.isEmpty(name)) {
            apiParams.putPostData("name", name);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            apiParams.putPostData("icon", iconUrl);
        }
        asyncRequest(apiParams, String.class, resultListener);
    }

}

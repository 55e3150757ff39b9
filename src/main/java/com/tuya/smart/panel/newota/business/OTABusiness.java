/*
 * Wraps one cloud API call that fetches a device's upgrade progress: queryOtaProgress posts the
 * device id and upgrade type as version 1.0 and hands the parsed OTAProgressBean to the listener
 * asynchronously.
 */
package com.tuya.smart.panel.newota.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;

public class OTABusiness extends Business {

    private static final String QUERY_OTA_PROGRESS = "tuya.m.device.upgrade.process.info";

    public void queryOtaProgress(String devId,int type,ResultListener<OTAProgressBean> listener){
        ApiParams apiParams = new ApiParams(QUERY_OTA_PROGRESS, "1.0");
        apiParams.putPostData("devId",devId);
        apiParams.putPostData("type",type);
        asyncRequest(apiParams, OTAProgressBean.class, listener);
    }
}

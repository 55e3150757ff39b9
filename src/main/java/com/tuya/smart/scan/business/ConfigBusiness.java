/*
 * Sends a scanned QR code's raw text to the cloud parse API and returns the parsed ScanBean
 * asynchronously.
 */
package com.tuya.smart.scan.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.scan.ScanBean;

public class ConfigBusiness extends Business {

    private static final String API_SCAN_PARSE = "tuya.m.qrcode.parse";

    /**
     * Version 2.0 call that posts only the code; unlike the upload sign, it does not set the
     * session-required flag.
     */
    public void parseScanResult(String code, ResultListener<ScanBean> listener) {
        ApiParams apiParams = new ApiParams(API_SCAN_PARSE, "2.0");
        apiParams.putPostData("code", code);
        asyncRequest(apiParams, ScanBean.class, listener);
    }

}

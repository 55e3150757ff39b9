/*
 * Requests a signed storage upload target from the cloud API, which UploadFileModel then uses to
 * PUT a file.
 */
package com.tuya.smart.rpc.business;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class UploadBusiness extends Business {

    private static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";

    /**
     * Builds a version 2.0 call to the upload-sign API that needs a logged-in session, posts the
     * four arguments as form fields, and delivers the StorageSign result asynchronously to
     * listener.
     */
    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz,
            ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign.class, listener);
    }

}

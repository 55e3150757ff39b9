/*
 * Wraps two session-bound cloud API calls, both sent asynchronously as version "1.0" requests with
 * results delivered to the given listener. getImageStoragePath asks for a storage signature for
 * one file and parses the reply into a StorageSign. saveImage registers an uploaded file by
 * device, keys and size, and passes back the reply as a plain String.
 */
package com.tuya.imageuploader.uploadimage;

import com.tuya.imageuploader.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class UploadImageBusiness extends Business {

    private static final String API_IMAGE_STORAGE = "tuya.m.photo.file.path";
    private static final String API_IMAGE_SAVE = "tuya.m.photo.file.add";

    // 获取授权
    public void getImageStoragePath(String devId, String fileName, String contentType, long size, ResultListener<StorageSign> listener){
        ApiParams apiParams = new ApiParams(API_IMAGE_STORAGE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("fileName", fileName);
        // This is the original file's length, while saveImage later receives the length of the
        // encrypted copy.
        apiParams.putPostData("size", size);
        // contentType is a bare extension, so "jpg" becomes "image/jpg", and a file without an
        // extension sends just "image/".
        apiParams.putPostData("contentType",  "image/" +contentType);

        asyncRequest(apiParams, StorageSign.class, listener);
    }

    // 保存图片
    public void saveImage(String devId, String cloudKey, String localKey, long fileSize, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_IMAGE_SAVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("cloudKey", cloudKey);
        apiParams.putPostData("localKey", localKey);
        // The size of the encrypted file as uploaded, not the size of the original.
        apiParams.putPostData("size", fileSize);

        asyncRequest(apiParams, String.class, listener);
    }

}

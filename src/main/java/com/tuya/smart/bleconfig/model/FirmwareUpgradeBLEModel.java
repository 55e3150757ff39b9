/*
 * Checks the server for a BLE firmware update, downloads the package and verifies it, reporting
 * through BaseModel result messages to the handler. The check reports 1001 with the upgrade info
 * or 1002 with the server's code and message. The download uses that info's URL and expected size,
 * then reports 1004 with version and path only after fileCheck passes, and 1003 for any download
 * or verification failure.
 */
package com.tuya.smart.bleconfig.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.business.BleConfigBusionss;
import com.tuyasmart.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;

import unnamed.FileUtils;
import unnamed.OkHttpDownloader;

public class FirmwareUpgradeBLEModel extends BaseModel implements IFirmwareUpgradeBLEModel {

    private OkHttpDownloader mDefaultDownloader;
    private BleConfigBusionss mBusiness;

    public FirmwareUpgradeBLEModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        this.mBusiness = new BleConfigBusionss();
    }

    @Override
    public void bleFirmwareUpgradeCheck(String devId, String productId) {
        // The device id is passed as both of the first two arguments.
        mBusiness.bleFirmwareUpgradeCheck(devId, devId, productId, new Business.ResultListener<BLEUpgradeInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BLEUpgradeInfoBean upgradeBle, String errorCode) {
                // The error code and the readable error message are passed on.
                resultError(1002, businessResponse.getErrorCode(),
                        businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BLEUpgradeInfoBean upgradeBle, String errorCode) {
                resultSuccess(1001, upgradeBle);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    @Override
    public void downloadUpgradePackage(final BLEUpgradeInfoBean upgradeInfo) {
        // The downloader is built once and reused; its listener is replaced on every call, so only
        // the latest request's callbacks stay active.
        if (mDefaultDownloader == null) {
            mDefaultDownloader = new OkHttpDownloader(mContext);

        }
        String fileDir = FileUtils.getDeletableDirectory() + "/BLE";
        mDefaultDownloader.setOnDownloaderListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadError(int code, String msg) {
                resultError(1003, String.valueOf(code), msg);
            }

            @Override
            public void onDownloadFinish(String filePath) {
                // verify size and MD5 of the downloaded firmware before reporting success
                boolean fileCheck = fileCheck(filePath, upgradeInfo);
                if (fileCheck) {
                    // Joins version and local path with #, e.g. version 1.0.2 and path
                    // /d/BLE/fw.bin give 1.0.2#/d/BLE/fw.bin.
                    String versionInfo = upgradeInfo.getGw().getVersion() + "#" + filePath;
                    resultSuccess(1004, versionInfo);
                } else {
                    // A failed verification is reported under the download error message with the
                    // fixed code 1100.
                    resultError(1003, "1100", "file check fail");
                }
            }
        });
        mDefaultDownloader.startDownload(upgradeInfo.getGw().getUrl(), fileDir, upgradeInfo.getGw().getFileSize());
    }

    /**
     * Fails on a missing file, a byte length different from the expected size, a Base64 MD5 text
     * not exactly equal to the expected string, or an I/O error while hashing; the hash runs only
     * after the cheaper checks pass.
     */
    private boolean fileCheck(String filePath, BLEUpgradeInfoBean upgradeInfo) {
        File bin = new File(filePath);
        boolean isFileOK = true;
        if (!bin.exists()) {
            isFileOK = false;
        } else if (bin.length() != upgradeInfo.getGw().getFileSize()) {
            isFileOK = false;
        } else {
            try {
                String md5 = MD5Util.md5AsBase64(bin);
                if (!md5.equals(upgradeInfo.getGw().getMd5())) {
                    isFileOK = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                isFileOK = false;
            }
        }
        return isFileOK;
    }
}

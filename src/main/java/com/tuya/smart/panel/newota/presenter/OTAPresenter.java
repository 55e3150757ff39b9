/*
 * Base for OTA presenters. It routes model status callbacks carrying action codes 0 to 3 to four
 * abstract hooks and formats byte counts for display. Subclasses implement the hooks and can
 * handle extra codes after calling onStatusChanged here.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.newota.view.IOTAView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public abstract class OTAPresenter extends BasePresenter implements IOTAView.IOTAControlModel {
    public static final int OTA_START = 0;
    public static final int OTA_PROGRESS = 1;
    public static final int OTA_FAILED = 2;
    public static final int OTA_SUCCESS = 3;
    protected IOTAView.IOTAControlView iView;
    protected Context mContext;
    protected IOTAView.IOTAControlModel mModel;

    public OTAPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onStatusChanged(int action, int otaType, String devId, Object status) {
        switch (action) {
            case OTA_START:
                otaStart(otaType, devId, status);
                break;
            case OTA_PROGRESS:
                otaProgress(otaType, devId, status);
                break;
            case OTA_FAILED:
                otaFailed(otaType, devId, status);
                break;
            case OTA_SUCCESS:
                otaSuccess(otaType, devId, status);
                break;
            default:
                break;
        }
    }

    public abstract void otaStart(int otaType, String devId, Object status);

    public abstract void otaProgress(int otaType, String devId, Object status);

    public abstract void otaFailed(int otaType, String devId, Object status);

    public abstract void otaSuccess(int otaType, String devId, Object status);


    /**
     * Sizes below 1024 print as whole bytes, sizes below 1 MiB as KB, and anything else, negative
     * values included, as MB, each rounded half-up to two decimals. For example, 512 gives "512B",
     * 1536 gives "1.50KB" and 2,621,440 gives "2.50MB".
     */
    public String getFileSizeMB(long size) {
        String fileSizeStr = "";
        if (size >= 0 && size < 1024) {
            fileSizeStr = size + "B";
        } else if (size >= 1024 && size < 1024 * 1024) {
            double fileSize = size / 1024.0;
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            fileSizeStr = decimalFormat.format(fileSize) + "KB";
        } else {
            double fileSize = size / 1048576.0;
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            fileSizeStr = decimalFormat.format(fileSize) + "MB";
        }
        return fileSizeStr;
    }

}

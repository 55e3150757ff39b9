/*
 * Static helpers for device panels. They turn command error codes into localized messages, report
 * the phone's connection type as an upper-case label, open feedback or help screens through
 * UrlRouter, show a one-button confirm dialog, and build a DeviceBean view of a device group. Each
 * method stands alone, and they share only the application taken from MicroContext.
 */
package com.tuya.smart.panel.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuyasmart.stencil.R;

import unnamed.AppEnvironment;

public class PanelUtils {


    /**
     * Null and any code not matched here fall into the final branch. Both "GW_OFFLINE" and "10201"
     * give the device-offline text. In a debug build an unknown code such as "E42" comes back
     * unchanged, and a null code comes back as null. In a release build either becomes the generic
     * system-error text.
     */
    public static String checkCommandErrorCode(String errorCode) {
        String errorMsg = null;
        if (errorCode != null && errorCode.equals("HTTP_ERROR")) {
            errorMsg = MicroContext.getApplication().getString(R.string.ty_network_error);
        }
        else if (errorCode != null && errorCode.equals("UPGRADEING")) {
            errorMsg = MicroContext.getApplication().getString(R.string.firmware_upgrading);
        }
        else if (errorCode != null && errorCode.equals("GW_OFFLINE")) {
            errorMsg = MicroContext.getApplication().getString(R.string.title_device_offline);
        }
        else if (errorCode != null && errorCode.equals("10201")) {
            errorMsg = MicroContext.getApplication().getString(R.string.title_device_offline);
        } else {
            if (!AppEnvironment.isDebug) {
                errorMsg = MicroContext.getApplication().getString(R.string.system_error);
            } else {
                errorMsg = errorCode;
            }
        }
        return errorMsg;
    }

    /**
     * Maps the type from NetworkUtil to "WIFI" or "GPRS". Any other value, including an unknown
     * type, gives "NONE".
     */
    public static String getNetworkType() {
        String netType = NetworkUtil.getNetConnType(MicroContext.getApplication());
        String type = "NONE";
        switch (netType) {
            case "wifi":
                type = "WIFI";
                break;
            case "gprs":
                type = "GPRS";
                break;
            default:
                break;
        }

        return type;
    }

    /**
     * Gives exactly the same result as getNetworkType.
     */
    public static String getGroupNetworkType() {
        String netType = NetworkUtil.getNetConnType(MicroContext.getApplication());
        String type = "NONE";
        switch (netType) {
            case "wifi":
                type = "WIFI";
                break;
            case "gprs":
                type = "GPRS";
                break;
            default:
                break;
        }

        return type;
    }

    /**
     * Opens the "add_feedback" route for this device. hdType 2 and extra_from "choose_feedback"
     * are passed unchanged as bundle extras for the target screen.
     */
    public static void gotoFeedbackActivity(Context context, String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("hdId", devId);
        bundle.putString("extra_from", "choose_feedback");
        bundle.putInt("hdType", 2);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "add_feedback").putExtras(bundle));
    }

    /**
     * Opens the "helpCenter" route instead, with the same hdId and hdType extras plus a fixed key
     * and the given name as the title.
     */
    public static void gotoFeedbackActivity2(Context context, String devId, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("hdId", devId);
        bundle.putString("key", "categorieLast");
        bundle.putInt("hdType", 2);
        bundle.putString("title", name);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "helpCenter").putExtras(bundle));
    }

    /**
     * Shows the dialog at once and also returns it, so callers can dismiss it later. It cannot be
     * cancelled by back or outside taps, so the single confirm button is the way out.
     */
    public static AlertDialog removeDeviceDialog(Context context, int stringResId, final DialogInterface.OnClickListener listener) {
        // Dismisses first and then forwards the click; with a null listener the button only closes
        // the dialog.
        final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_Alert_NoTitle);
        builder.setPositiveButton(R.string.ty_confirm, dismissListener);
        builder.setMessage(context.getString(stringResId));
        builder.setCancelable(false);
        AlertDialog tyAlertDailog = builder.create();
        tyAlertDailog.show();
        return tyAlertDailog;
    }

    /**
     * Copies group fields into a new DeviceBean so code written for devices can work on a group.
     * The group id becomes the device id as a string (id 12 gives "12"). Online is always set to
     * true, and the product's panel config is attached.
     */
    public static DeviceBean getDeviceBeanInstance(GroupBean data) {
        // Product data comes from the SDK cache by the group's product id; its panel config is
        // read further down.
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(data.getProductId());
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDevId("" + data.getId());
        deviceBean.setDps(data.getDps());
        deviceBean.setIsShare(data.isShare());
        deviceBean.setLocalKey(data.getLocalKey());
        deviceBean.setProductId(data.getProductId());
        deviceBean.setTime(data.getTime());
        deviceBean.setPv(data.getPv());
        deviceBean.setProductBean(productBean);
        deviceBean.setIsOnline(true);
        deviceBean.setName(data.getName());
        deviceBean.setIconUrl(data.getIconUrl());
        deviceBean.setPanelConfig(productBean.getPanelConfig());
        return deviceBean;
    }


}

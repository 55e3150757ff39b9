/*
 * Checks the device before any panel loading. The device must exist in the SDK's cached data. For
 * uiType "NA", the uiName picks one of four native camera panels, which are opened right away
 * through UrlRouter. An opened panel ends the chain with DEAL_OVER_OPEN_PANEL and sends a
 * panel-open event, while an unmatched NA device ends it with an error toast; any other uiType
 * passes on with DEAL_WAITING_NEXT.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

/**
 * 提前做一次设备验证、越快报错用户体验越好，比如检查是否是摄像头
 *
 */
public class DevTypeCheck extends BaseClickDeal<DeviceBean> {

    private Activity mActivity;

    /**
     * Bit mask tested against getAttribute() for NA devices whose uiName matched no panel.
     */
    private static final long ATTR_ZZ_CAMERA_FLAG = 0x20;

    public DevTypeCheck(Activity activity) {
        mActivity = activity;
    }

    @Override
    int onDeal(DeviceBean deviceBean) {
        int result = DEAL_WAITING_NEXT;
        // A bean whose id is not found in the SDK data instance is treated like a null bean.
        if (deviceBean == null || TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId()) == null) {
            ToastUtil.showToast(mActivity, R.string.no_device_found);
            result = DEAL_OPEN_ERROR;
        } else {
            if ("NA".equals(deviceBean.getUiType())) {
                // uiName is compared exactly: commonCamera, CameraPbList, TOSEECamera and
                // commonCamera2 go to camera_panel, doorbell_camera_panel, toco_camera_panel and
                // camera_panel_2.
                if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("commonCamera")) {
                    gotoCameraPanel(deviceBean);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("CameraPbList")) {
                    gotoDoorBellCameraPanel(deviceBean);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("TOSEECamera")) {
                    gotoTocoCameraPanel(deviceBean);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("commonCamera2")) {
                    gotoCameraPanel2(deviceBean);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if ((deviceBean.getAttribute() & ATTR_ZZ_CAMERA_FLAG) != 0) {
                    ToastUtil.shortToast(mActivity.getBaseContext(), "camera version not support.");
                    result = DEAL_OPEN_ERROR;
                } else {
                    ToastUtil.shortToast(mActivity.getBaseContext(), R.string.ty_app_upgrade_tips);
                    result = DEAL_OPEN_ERROR;
                }

            }

            // Only the camera branches set this result, so the event follows a real panel launch.
            if (result == DEAL_OVER_OPEN_PANEL) {
                EventSender.notifyPanelOpen(deviceBean.getDevId(), -1L);
            }
        }
        return result;
    }

    /**
     * Only the device id is passed, unlike the two commonCamera routes.
     */
    private void gotoTocoCameraPanel(DeviceBean deviceBean) {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "toco_camera_panel")
                .putString("extra_camera_uuid", deviceBean.getDevId()));
    }


    /**
     * Builds the same five extras as gotoCameraPanel2; only the route name differs.
     */
    private void gotoCameraPanel(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        bundle.putString("extra_camera_name", deviceBean.getName());
        bundle.putString("extra_camera_product_id", deviceBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
        bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "camera_panel").putExtras(bundle));
    }

    private void gotoCameraPanel2(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", deviceBean.getDevId());
        bundle.putString("extra_camera_name", deviceBean.getName());
        bundle.putString("extra_camera_product_id", deviceBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", deviceBean.getIsShare());
        bundle.putString("extra_camera_local_key", deviceBean.getLocalKey());

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "camera_panel_2").putExtras(bundle));
    }

    private void gotoDoorBellCameraPanel(DeviceBean deviceBean) {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "doorbell_camera_panel")
                .putString("extra_camera_uuid", deviceBean.getDevId()));
    }

    @Override
    public void onCancel() {
    }
}

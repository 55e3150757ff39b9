/*
 * Edits and publishes the single rectangular region that the camera uses for designated-screen
 * motion detection. setScreenNapShot builds or updates a pending bean in memory, and
 * publishScreenNapshot sends it to the device as JSON. cancelSnapshot discards it, and
 * getScreenNapShot loads the device's stored value into the same field and posts it to mHandler. A
 * confirmed save comes back as a MOTION_MONITOR event and is reported as MSG_SCREENSHOT_SET.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;

import unnamed.MessageUtils;

/**
 * description :屏幕抓拍Model
 */

public class ScreenNapShotModel extends BasePanelMoreModel implements IScreenNapShotModel {

    public static final int MSG_SCREENSHOT_SET = 0x2711;
    public static final int MSG_SCREENSHOT_GET = 0x2712;
    /**
     * Pending region shared by every method here; null means there is nothing to publish.
     */
    private CameraMotionDesignatedScreenBean motionDesignatedScreenBean;

    public ScreenNapShotModel(Context mContext, String mDevId, SafeHandler mHandler) {
        super(mContext, mDevId, mHandler);
    }

    @Override
    public String getDevId() {
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }

    @Override
    public void setScreenNapShot(int x1, int y1, int x2, int y2) {
        if (null == motionDesignatedScreenBean) {
            motionDesignatedScreenBean = new CameraMotionDesignatedScreenBean();
        }
        // Only one region is kept: the count is fixed at 1 and region0 is overwritten. Any other
        // fields of a bean loaded earlier by getScreenNapShot stay as they were.
        motionDesignatedScreenBean.setNum(1);
        // The two corner points are converted into a device region using the global DensityUtil
        // scale and ratio factors.
        CameraMotionDesignatedScreenBean.Region region = PanelMoreUtils.nativeToRegion(x1, y1, x2, y2, DensityUtil.SCALEX, DensityUtil.SCALEY, DensityUtil.WRATIO, DensityUtil.HRATIO);
        motionDesignatedScreenBean.setRegion0(region);

    }

    @Override
    public void publishScreenNapshot() {
        // Does nothing unless setScreenNapShot or a successful getScreenNapShot has filled the
        // bean since the last cancelSnapshot.
        if (mMQTTCamera.isSupportMotionDesignateScreenSetting()&&motionDesignatedScreenBean!=null) {
            String motionDesignatedScreenBeanStr = JSONObject.toJSONString(motionDesignatedScreenBean);
            mMQTTCamera.requestMotionDesignatedScreenSetting(motionDesignatedScreenBeanStr);
        }
    }

    @Override
    public void cancelSnapshot() {
        motionDesignatedScreenBean = null;
    }

    @Override
    public void getScreenNapShot() {
        if (mMQTTCamera.isSupportMotionDesignateScreenSetting()) {
            String setting = (String) mMQTTCamera.getMotionDesignateScreenSetting();
            if (!TextUtils.isEmpty(setting)) {
                try {
                    // A parsed value replaces any pending, unpublished region.
                    motionDesignatedScreenBean = JSONObject.parseObject(setting, CameraMotionDesignatedScreenBean.class);
                    // arg1 0 marks a stored region, which is carried as the message object; arg1 1
                    // below marks that the device has none. A parse failure is only printed, so no
                    // message is posted at all.
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(MSG_SCREENSHOT_GET, 0, motionDesignatedScreenBean));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(MSG_SCREENSHOT_GET, 1));
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel message) {
        super.onEventMainThread(message);

        // Unlike MotionMonitorModel, this model does not filter events by identity hash, so every
        // MOTION_MONITOR event reaches it.
        switch (message.getAction()) {
            case MOTION_MONITOR:
                motionMonitorEventDeal(message);
                break;
        }

    }

    private void motionMonitorEventDeal(CameraNotifyModel message) {
        if (CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING == message.getSubAction()) {
            // Only a successful screen-setting result is reported; a failure status posts nothing.
            if (message.getStatus()==1) {
                resultSuccess(MSG_SCREENSHOT_SET, message.getObj());
            }
        }
    }
}

/*
 * Reports a panel timing event to the statistics service, tagged with the panel's UI id and
 * version, device id, elapsed seconds and mode, plus the device's RN version and product id when a
 * device bean can be found.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class PanelProfileUtil {
    public static void panelProfileLog(Activity bundle, long start, String scene, String event) {
        String devId = PanelActivityParameterUtil.getPanelDeviceID(bundle);
        Map<String, String> map = new HashMap<>();
        map.put("uiId", PanelActivityParameterUtil.getUIID(bundle));
        map.put("uiVersion", PanelActivityParameterUtil.getUIVersion(bundle));
        map.put("dId", devId);
        // Elapsed milliseconds as float seconds, e.g. a start 1500 ms ago gives "1.5".
        map.put("duration", (System.currentTimeMillis() - start) / 1000.f + "");
        map.put("mode", scene);
        long groupId = PanelActivityParameterUtil.getGroupId(bundle);
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean bean = null;
            // A group id of -1 means a single device; otherwise only a group of type 0 or 2
            // supplies a device bean built from the group.
            if (groupId == -1L) {
                bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            } else {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean != null && (groupBean.getType() == 0 ||
                        groupBean.getType() == 2)) {
                    bean = PanelUtils.getDeviceBeanInstance(groupBean);
                }
            }
            if (bean != null) {
                map.put("rnVersion", bean.getAppRnVersion());
                map.put("pId", bean.getProductId());
            }
        }

        // Nothing is sent if no StatService is registered.
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != service) {
            service.event(event, map);
        }
    }
}

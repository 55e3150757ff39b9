/*
 * Static shortcuts for posting configuration events. Each method builds one event model and passes
 * it to the send method inherited from EventSender, so callers never create the models themselves.
 */
package com.tuya.smart.deviceconfig.base.eventbus.sender;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.result.eventbus.ConfigFailureEventModel;
import com.tuyasmart.stencil.event.EventSender;

/**
 * 配网消息发送总线类
 *
 */
public class TuyaConfigEventSender extends EventSender {

    public static void sendWifiChoosePage(TuyaConfigTypeEnum event) {
        send(new WifiChoosePageEventModel(event));
    }

    public static void sendDevConfigChangePage(int event) {
        send(new DevConfigSwitchFragmentEventModel(event));
    }

    /**
     * Same as the overload above, but the Bundle reaches receivers through getBundle. The
     * one-argument version leaves it null.
     */
    public static void sendDevConfigChangePage(int event, Bundle bundle) {
        send(new DevConfigSwitchFragmentEventModel(event, bundle));
    }

    public static void sendDevConfigSuccessUpdate() {
        send(new DevConfigSuccessUpdateEventModel());
    }

    /**
     * Closing the page is signalled with a ConfigFailureEventModel, so receivers of that type
     * handle both cases.
     */
    public static void sendCloseConfigPage() {
        send(new ConfigFailureEventModel());
    }

}

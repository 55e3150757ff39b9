/*
 * Passes device and group change events, such as removal, renaming and adding, to the
 * AbsDeviceService found in MicroServiceManager. Each static method looks the service up again on
 * every call and does nothing if it is not registered, so events sent while the service is absent
 * are dropped with no error. Group events take a long id, while device events take a String devId.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;

public class DeviceServiceManager {

    /**
     * Dropped silently when AbsDeviceService is missing; the caller gets no signal either way.
     */
    public static void onGroupDissolved(long groupId){
        AbsDeviceService ability = (AbsDeviceService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
        if(null != ability){
            ability.onGroupDissolved(groupId);
        }
    }

    public static void onDeviceRemoved(String devId){
        AbsDeviceService ability = (AbsDeviceService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
        if(null != ability){
            ability.onDeviceRemoved(devId);
        }
    }

    /**
     * The group id and the new name are passed as given, with no check for null or an empty name.
     */
    public static void onGroupNameChanged(long groupId, String name){
        AbsDeviceService ability = (AbsDeviceService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
        if(null != ability){
            ability.onGroupNameChanged(groupId, name);
        }
    }

    public static void onDeviceNameChanged(String devId, String name){
        AbsDeviceService ability = (AbsDeviceService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
        if(null != ability){
            ability.onDeviceNameChanged(devId,name);
        }
    }

    // The image change is not forwarded to the device service.
    public static void onDeviceImgChanged(String devId, String imgUrl){
        AbsDeviceService ability = (AbsDeviceService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
    }

    /**
     * Same lookup-then-forward pattern as the other group events, so a missing service simply
     * skips the notification.
     */
    public static void onGroupAdd(long groupId){
        AbsDeviceService ability = (AbsDeviceService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
        if(null != ability){
            ability.onGroupAdd(groupId);
        }
    }

}

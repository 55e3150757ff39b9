// Stand-in for the smart-home cloud SDK's local cache of homes, devices and groups: what the
// stand-in cloud holds for the signed-in user.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TuyaHomeDataManager {
    /**
     * Every home of the cloud, by id.
     */
    final Map<Long, HomeBean> homes = new LinkedHashMap<>();
    /**
     * The users (by uid) of each home: who created it and who was added to it.
     */
    final Map<Long, Set<String>> members = new HashMap<>();
    /**
     * The last id given to a room or a group.
     */
    long lastId;

    /**
     * The signed-in user's homes, in the order they were made.
     */
    synchronized List<HomeBean> userHomes() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        List<HomeBean> own = new ArrayList<>();
        for (HomeBean home : homes.values()) {
            if (user != null && members.get(home.getHomeId()).contains(user.getUid())) {
                own.add(home);
            }
        }
        return own;
    }

    public synchronized HomeBean getHomeBean(long homeId) {
        HomeBean home = homes.get(homeId);
        return home != null && userHomes().contains(home) ? home : null;
    }

    public synchronized DeviceBean getDeviceBean(String devId) {
        for (HomeBean home : userHomes()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (device.getDevId().equals(devId)) {
                    return device;
                }
            }
        }
        return null;
    }

    public synchronized GroupBean getGroupBean(long groupId) {
        for (HomeBean home : userHomes()) {
            for (GroupBean group : home.getGroupList()) {
                if (group.getId() == groupId) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * What each data point of a device holds, by id; the stand-in's devices describe none.
     */
    public Map<String, SchemaBean> getSchema(String devId) {
        return new HashMap<>();
    }

    public synchronized List<DeviceBean> getHomeDeviceList(long homeId) {
        HomeBean home = getHomeBean(homeId);
        return home == null ? new ArrayList<DeviceBean>() : new ArrayList<>(home.getDeviceList());
    }

    synchronized Long homeOf(DeviceBean device) {
        for (HomeBean home : homes.values()) {
            if (home.getDeviceList().contains(device)) {
                return home.getHomeId();
            }
        }
        return null;
    }
}

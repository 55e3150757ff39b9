/*
 * Adapts GroupBean to the same client-tool contract used for devices. Parse beans are built from
 * the product that the home SDK's data cache returns for the group's product id. Keys are the
 * group id with a fixed prefix. Every group gets an OperateAndStatusGroupManager that reports back
 * to this object, and group events arriving here are passed on to each registered listener in
 * order. getDeviceBeanInstance lets group data be presented as a DeviceBean.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupTool implements OnGroupStatusListener, IClientTool<GroupBean, OnGroupStatusListener> {
    /**
     * Keeps group keys apart from device keys, which are bare device ids; for example, group 42
     * becomes "group-42".
     */
    public static final String ID_START_GROUP = "group-";
    private List<OnGroupStatusListener> mOnOnGroupStatusListenerList = new ArrayList<>();

    @Override
    public void onGroupInfoUpdate(long groupId) {
        Iterator<OnGroupStatusListener> it = mOnOnGroupStatusListenerList.iterator();
        while (it.hasNext()) {
            OnGroupStatusListener listener = it.next();
            listener.onGroupInfoUpdate(groupId);
        }

    }

    @Override
    public void onDpUpdate(long groupId, String dps) {
        Iterator<OnGroupStatusListener> it = mOnOnGroupStatusListenerList.iterator();
        while (it.hasNext()) {
            OnGroupStatusListener listener = it.next();
            listener.onDpUpdate(groupId, dps);
        }

    }

    @Override
    public ClientParseBean generateDeviceParseBean(GroupBean data) {
        // The product bean comes from the SDK cache, not from the group, so it is null if that
        // product is not cached.
        return new ClientParseBean(TuyaHomeSdk.getDataInstance().getProductBean(data.getProductId()), data.getDps(), data.getDpName());
    }

    @Override
    public void updateClientParseBean(IClientParseBean clientParseBean, GroupBean data) {
        clientParseBean.update(TuyaHomeSdk.getDataInstance().getProductBean(data.getProductId()), data.getDps(), data.getDpName());
    }

    @Override
    public String generateKey(GroupBean data) {
       return generateKey(data.getId());
    }

    /**
     * Static, so callers that hold only a numeric id can build the same key that
     * generateKey(GroupBean) produces.
     */
    public static String generateKey(long groupId) {
        return ID_START_GROUP + groupId;
    }

    @Override
    public OperateAndStatusManager generateManager(GroupBean data) {
        return new OperateAndStatusGroupManager(data, this);
    }

    @Override
    public void registerClientStatusListener(OnGroupStatusListener onGroupStatusListener) {
        if (onGroupStatusListener != null && !mOnOnGroupStatusListenerList.contains(onGroupStatusListener))
            mOnOnGroupStatusListenerList.add(onGroupStatusListener);
    }

    @Override
    public void unregisterClientStatusListener(OnGroupStatusListener onGroupStatusListener) {
        if (onGroupStatusListener != null && mOnOnGroupStatusListenerList.contains(onGroupStatusListener))
            mOnOnGroupStatusListenerList.remove(onGroupStatusListener);
    }

    public static DeviceBean getDeviceBeanInstance(GroupBean data) {
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(data.getProductId());
        // Returns null when the product is not in the cache; otherwise it copies the group's
        // fields into a new DeviceBean.
        DeviceBean deviceBean = productBean == null ? null : new DeviceBean();
        if (deviceBean != null) {
            // The device id is the numeric group id as text, without the group- prefix; for
            // example, 42 becomes "42".
            deviceBean.setDevId("" + data.getId());
            deviceBean.setDps(data.getDps());
            deviceBean.setIsShare(data.isShare());
            deviceBean.setLocalKey(data.getLocalKey());
            deviceBean.setProductId(data.getProductId());
            deviceBean.setTime(data.getTime());
            deviceBean.setPv(data.getPv());
            deviceBean.setProductBean(productBean);
            // Always marked online, since no online state is taken from the group.
            deviceBean.setIsOnline(true);
            deviceBean.setName(data.getName());
            deviceBean.setIconUrl(data.getIconUrl());
            // productBean cannot be null here, because deviceBean is only created when productBean
            // is present.
            deviceBean.setPanelConfig(productBean.getPanelConfig());
        }
        return deviceBean;
    }
}

/*
 * Adapts DeviceBean to the generic client-tool contract. It builds and refreshes parse beans from
 * a device's product, dps and dp names, and keys devices by their device id. It also picks a
 * manager for each transport. Each manager it creates gets this object as its
 * OnDeviceStatusListener, so device events flow from the manager into the on* methods here. Those
 * methods pass each event on to every registered listener in registration order.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceTool implements OnDeviceStatusListener, IClientTool<DeviceBean, OnDeviceStatusListener> {
    /**
     * Holds listeners in registration order, which is the order the on* methods notify them.
     * Register and unregister keep this list free of null and duplicate entries.
     */
    private List<OnDeviceStatusListener> mOnDeviceStatusListenerList = new ArrayList<>();

    @Override
    public ClientParseBean generateDeviceParseBean(DeviceBean data) {
        return new ClientParseBean(data.getProductBean(), data.getDps(), data.getDpName());
    }

    @Override
    public void updateClientParseBean(IClientParseBean clientParseBean, DeviceBean data) {
        clientParseBean.update(data.getProductBean(), data.getDps(), data.getDpName());
    }

    @Override
    public String generateKey(DeviceBean data) {
        return data.getDevId();
    }

    @Override
    public OperateAndStatusManager generateManager(DeviceBean data) {
        // Mesh is tested before plain Bluetooth, so a device for which both isBleMesh and
        // isBluetooth are true gets the mesh manager. A device that is neither goes to the Wi-Fi
        // manager.
        return data.isBleMesh() ? new OperateAndStatusMeshDevManager(data, this)
                : data.isBluetooth() ? new OperateAndStatusBLEDevManager(data, this) : new OperateAndStatusWifiDevManager(data, this);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Relays a manager's online or offline change to each registered listener; with no
        // listeners the call does nothing.
        Iterator<OnDeviceStatusListener> it = this.mOnDeviceStatusListenerList.iterator();
        while (it.hasNext()) {
            OnDeviceStatusListener listener = it.next();
            listener.onStatusChanged(devId, online);
        }
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        Iterator<OnDeviceStatusListener> it = this.mOnDeviceStatusListenerList.iterator();
        while (it.hasNext()) {
            OnDeviceStatusListener listener = it.next();
            listener.onDevInfoUpdate(devId);
        }
    }

    @Override
    public void onDpUpdate(String devId, String dps) {
        Iterator<OnDeviceStatusListener> it = this.mOnDeviceStatusListenerList.iterator();
        while (it.hasNext()) {
            OnDeviceStatusListener listener = it.next();
            listener.onDpUpdate(devId, dps);
        }
    }

    @Override
    public void registerClientStatusListener(OnDeviceStatusListener onDeviceStatusListener) {
        // contains compares with equals, so a listener that is already present is not added a
        // second time, and null is ignored.
        if (onDeviceStatusListener != null && !mOnDeviceStatusListenerList.contains(onDeviceStatusListener))
            mOnDeviceStatusListenerList.add(onDeviceStatusListener);
    }

    @Override
    public void unregisterClientStatusListener(OnDeviceStatusListener onDeviceStatusListener) {
        // Unregistering null or a listener that was never registered leaves the list unchanged.
        if (onDeviceStatusListener != null && mOnDeviceStatusListenerList.contains(onDeviceStatusListener))
            mOnDeviceStatusListenerList.remove(onDeviceStatusListener);
    }

}

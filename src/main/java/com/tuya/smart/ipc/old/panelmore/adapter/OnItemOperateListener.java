package com.tuya.smart.ipc.old.panelmore.adapter;

/**
 * Told when the user changes a setting of the list, such as a level (its method and value).
 */
public interface OnItemOperateListener {
    void onProgressChanged(String method, int progress);
}

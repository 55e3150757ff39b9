/*
 * Callbacks a home device-list view uses to drive its presenter: initial and repeated data loads,
 * clicks on items, switches and shortcuts, expanding shortcut tools, and the room-manager,
 * add-device and shared-device entries. HomePagePresenter implements all of them.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.List;

public interface IClientListPresenter {
    void requestListDataAtInit();

    void requestListData();

    void onItemClick(HomeItemUIBean uiBean);

    void onDeviceShortcutsClick(ClientDpUiBean function);

    void onSwitchClick(HomeItemUIBean uiBean);

    void onShowUsefulTools(HomeItemUIBean uiBean);

    void onShowUsefulTools(List<HomeItemUIBean> uiBeans, HomeItemUIBean uiBean);

    void onDeviceShortcutsBottomDialog(List<ClientDpUiBean> functionBeans);

    void onRoomManagerClick();

    void onAddDeviceClick();

    void onShareDevManagerClick();
}

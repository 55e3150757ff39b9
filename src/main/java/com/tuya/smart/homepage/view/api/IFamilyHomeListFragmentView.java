package com.tuya.smart.homepage.view.api;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/**
 * The home's list: its rooms and items, the family's name, loading, the network tip, the update
 * button and messages.
 */
public interface IFamilyHomeListFragmentView {
    void updateData(List<RoomUIBean> rooms, List<HomeItemUIBean> items);

    void updateNoneDataByError();

    void updateFamilyName(String familyName);

    void clearUICache();

    void loadStart();

    void loadFinish(boolean success);

    void showUpdateBt(boolean show);

    void showNetWorkTipView(int tipRes);

    void hideNetWorkTipView();

    void showToast(String msg);

    void showToast(int resId);
}

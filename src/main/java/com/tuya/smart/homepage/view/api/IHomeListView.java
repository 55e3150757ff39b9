package com.tuya.smart.homepage.view.api;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/**
 * A page that shows the home's list: its rooms and items (in a style), the family's name and
 * picture, the toolbar and dashboard, loading, the network tip, the update button and messages.
 */
public interface IHomeListView {
    void loadStart();

    void loadFinish();

    void showNetWorkTipView(int tipRes);

    void hideNetWorkTipView();

    void updateFamilyName(String familyName);

    void showUpdateBt(boolean show);

    void updateToolbar(boolean isShowName);

    void updateDashboard(boolean isShowDashboard);

    void updateHeadPic();

    void onFamilyUpdated();

    /**
     * Whether the page is the one in front.
     */
    boolean isForeground();

    void updateData(List<RoomUIBean> roomList, List<HomeItemUIBean> clientList);

    void updateData(Style style, List<RoomUIBean> roomList, List<HomeItemUIBean> clientList);

    void updateNoneDataByError();

    void clearUICache();

    void finishActivity();

    void showToast(String msg);

    void showToast(int msgResId);

    void showLoading();

    void showLoading(int msgResId);

    void hideLoading();
}

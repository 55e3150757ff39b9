package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The about page: its menu, and the app's update.
 */
public interface IAboutModel {
    List<MenuBean> getAboutMenuList(boolean isFaq, boolean isPrivateNeed, boolean isSupportService);

    void forceUpdateApk();

    void cancelUpdateApk();

    void onDestroy();
}

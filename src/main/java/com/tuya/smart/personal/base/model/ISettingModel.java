package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings list, the push switch, the cache, the languages and signing out.
 */
public interface ISettingModel {
    void requestData();

    String[] getLangs();

    int getLangIndex();

    void setLangIndex(int langIndex);

    void switchPushStatus(boolean open);

    void logout();

    List<MenuBean> getItemDataList();

    String getCacheSize();

    List<String> getCacheDir();

    void clearCache();
}

package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings screen: shows the rows of the settings list.
 */
public interface ISettingView {
    void updateItems(List<MenuBean> items);
}

package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The personal centre's data: the user's names and the menu the personal-centre config allows.
 */
public interface IPersonalCenterModel {
    String getNickName();

    String getUserName();

    ArrayList<MenuBean> getPersonalCenterMenuList();

    void updateRedDot();

    void onDestroy();
}

package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The personal information screen: its rows, the nickname editor, the head picture and messages.
 */
public interface IPersonalInfoView {
    void updateItemList(List<MenuBean> items);

    void reNickName(String nickName);

    void updateHeadPic(String path);

    void showToast(String msg);
}

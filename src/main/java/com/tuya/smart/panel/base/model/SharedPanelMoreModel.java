/*
 * Builds the menu for a device shared with the user, which has no group actions. The first section
 * holds a row showing name and a row for removing the share; the second holds only feedback. Each
 * row carries its action id as a string, and MenuBeanUtils.buildMenuList turns the two sections
 * into MenuBean entries.
 */
package com.tuya.smart.panel.base.model;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MenuBeanUtils;

public class SharedPanelMoreModel {
    /**
     * 不支持群组的功能列表
     */
    private static List<MenuBean> getDeviceMenuWithoutSupportGroup(String uid , String name) {
        ArrayList<IMenuBean> list = new ArrayList<>();
        list.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared),
                name, "0",
                String.valueOf(R.id.action_dev_from)));

        list.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_delete),
                "1", String.valueOf(R.id.action_remove_share)));

        TuyaHomeSdk.getDataInstance().getDeviceBean(uid);
        ArrayList<IMenuBean> feedbackList = new ArrayList<IMenuBean>();
        feedbackList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback)));

        ArrayList<ArrayList<IMenuBean>> arrayList = new ArrayList<>();
        arrayList.add(list);
        arrayList.add(feedbackList);
        return MenuBeanUtils.buildMenuList(arrayList);
    }
}

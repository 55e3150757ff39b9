/*
 * Carries a list of device condition wrappers together with an int type tag, so a receiver can
 * tell which flow produced the list.
 */
package com.tuya.smart.scene.condition.model;

import com.tuyasmart.stencil.bean.SceneDeviceConditionWapperBean;

import java.util.List;

public class AddSceneCondtionListEventModel {

    public static final int TYPE_ADD_CONDITONS = 1;
    public static final int TYPE_EDIT_CONDITONS = 2;
    /**
     * Holds one of the two constants above by convention; neither the constructor nor the setter
     * checks the value.
     */
    private int mType;

    private List<SceneDeviceConditionWapperBean> mList;

    public AddSceneCondtionListEventModel(List<SceneDeviceConditionWapperBean> list, int type) {
        this.mType = type;
        this.mList = list;
    }

    public List<SceneDeviceConditionWapperBean> getList() {
        return mList;
    }

    public void setList(List<SceneDeviceConditionWapperBean> list) {
        mList = list;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }
}

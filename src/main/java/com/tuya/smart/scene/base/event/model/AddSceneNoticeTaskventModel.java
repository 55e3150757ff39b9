/*
 * Event payload that carries a list of device task wrappers and a type, 1 for add and 2 for edit.
 * No setters exist, so both values stay as the constructor set them.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuyasmart.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

public class AddSceneNoticeTaskventModel {
    public final static int TYPE_ADD =1;
    public final static int TYPE_EDIT =2;

    public AddSceneNoticeTaskventModel(int type,List<SceneDeviceTaskWapperBean> mList) {
        this.type = type;
        this.mList=mList;
    }

    /**
     * The list reference is stored as given and is not copied.
     */
    private final List<SceneDeviceTaskWapperBean> mList;


    /**
     * The default 1 is always replaced by the constructor argument.
     */
    private int type =1;

    public int getType() {
        return type;
    }

    public List<SceneDeviceTaskWapperBean> getTasks() {
        return mList;
    }
}

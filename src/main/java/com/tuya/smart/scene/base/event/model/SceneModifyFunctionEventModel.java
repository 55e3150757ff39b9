package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;

/**
 * A function of an action was changed.
 */
public class SceneModifyFunctionEventModel {
    private final FunctionListBeanWrapper data;

    public SceneModifyFunctionEventModel(FunctionListBeanWrapper data) {
        this.data = data;
    }
}

package com.tuya.smart.scene.base.bean;

/**
 * A function of a device that an action of a scene sets, as the action editor hands it on.
 */
public class FunctionListBeanWrapper {
}

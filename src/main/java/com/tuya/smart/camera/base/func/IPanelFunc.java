package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

/**
 * A function of a camera panel's control board: its button, and what a tap on it does (a message
 * to the panel's handler).
 */
public interface IPanelFunc {

    String getID();

    ControlFuncBean getControlBean();

    void setStatus(ControlFuncBean.STATUS status);

    void onOperate(String tag, Handler handler);
}

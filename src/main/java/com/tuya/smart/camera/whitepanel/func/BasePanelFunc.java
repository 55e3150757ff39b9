/*
 * Base for panel buttons. It builds each button's control bean once from the icon and name
 * resources a subclass supplies, then returns that same cached bean.
 */
package com.tuya.smart.camera.whitepanel.func;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.IPanelFunc;

public abstract class BasePanelFunc implements IPanelFunc {

    protected ControlFuncBean mControlFuncBean;

    @Override
    public ControlFuncBean getControlBean() {
        // Built once per instance and cached, so every later call returns the same object, which
        // subclasses then update in place.
        if(mControlFuncBean == null){
            mControlFuncBean = new ControlFuncBean();
            mControlFuncBean.setId(getID());
            // A name resource id of zero or less leaves the name unset.
            if(getNameResId() > 0){
                mControlFuncBean.setName(MicroContext.getApplication().getString(getNameResId()));
            }
            mControlFuncBean.setFuncRes(getIconResId());
        }
        return mControlFuncBean;
    }

    @Override
    public String getID() {
        // The id is the icon resource id as text, so two functions that share an icon also share
        // an id.
        return String.valueOf(getIconResId());
    }

    protected abstract int getIconResId();

    protected abstract int getNameResId();
}

/*
 * Calendar button for the playback panel. It reports its current selection status on the cached
 * control bean, and when tapped it posts a fixed message code to the supplied handler.
 */
package com.tuya.smart.camera.whitepanel.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.whitepanel.R;

public class PlaybackDateFunc extends BasePanelFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;


    @Override
    public ControlFuncBean getControlBean() {
        // The bean comes back cached from the base class, so the status is copied onto it each
        // time to pick up later setStatus calls.
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_calender_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_calendar;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String tag,Handler handler) {
        // The tag argument is not used; the handler's owner decides what this code does.
        handler.sendEmptyMessage(91291);
    }
}

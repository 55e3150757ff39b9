/*
 * Direction (PTZ) button for the panel. It fills the cached control bean with an accessibility
 * description and its current status, and when operated it posts a fixed message code to the
 * supplied handler.
 */
package com.tuya.smart.camera.whitepanel.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.whitepanel.R;

public class PtzFunc extends BasePanelFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        // The description and status are written on each call onto the shared cached bean, so the
        // latest setStatus value is always the one reported.
        controlFuncBean.setContentDescription("tuya_ipc_preview_direction");
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_ptz_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_direction;
    }


    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String tag,Handler handler) {
        // The tag argument is ignored; the handler receiving this code decides the action.
        handler.sendEmptyMessage(91296);
    }


}

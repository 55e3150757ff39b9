/*
 * Adds a share entry titled by the share menu string; its click is handled through the message
 * code given to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.panelmore.R;

public class FuncShare extends DevFunc {

    public FuncShare(int msgClick) {
        super(msgClick);
    }


    @Override
    public int getNameResId() {
        return R.string.menu_title_share;
    }

}

/*
 * Maps each toolbar icon name to a drawable resource id. BACK_WHITE takes its drawable from
 * another module's R class.
 */
package com.tuya.smart.uispecs.component.toolbar;

import com.tuya.smart.uispecs.R;

public enum  ToolbarIcon {
    ADD(R.drawable.uispecs_menu_add),
    VOICE(R.drawable.uispecs_menu_voice),
    SCAN(R.drawable.uispecs_menu_scan),
    SETTING(R.drawable.uispecs_menu_setting),
    BACK(R.drawable.uispecs_menu_back),
    BACK_WHITE(com.tuya.smart.base.R.drawable.tysmart_back_white),
    CLOSE(R.drawable.uispecs_menu_close),
    EDIT(R.drawable.uispecs_menu_edit),
    ;



    private int resId;

    ToolbarIcon(int resId) {
        this.resId = resId;
    }

    public int getResId(){
        return this.resId;
    }

    /**
     * An enum constant is a single instance per process, so this changes the id returned by
     * getResId() for every user of the constant.
     */
    public void setResId(int resId){
        this.resId = resId;
    }
}

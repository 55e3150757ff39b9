package com.tuya.smart.panel.base.interactor.bean;

/**
 * The offline warning after a change: the state written and, when it was turned on, the text to
 * remind the user with.
 */
public class UpdateOffLineBean {

    private boolean status;

    private String warnText;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setWarnText(String warnText) {
        this.warnText = warnText;
    }
}

package com.tuya.smart.camera.base.bean;

/**
 * A button of a camera panel's control board: its id, name, icon, the description read out for it
 * and its state.
 */
public class ControlFuncBean {

    public enum STATUS {
        SELECT, UN_SELECT, ENABLE, UN_ENABLE
    }

    private String id;
    private String name;
    private int funcRes;
    private String contentDescription;
    private STATUS status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFuncRes() {
        return funcRes;
    }

    public void setFuncRes(int funcRes) {
        this.funcRes = funcRes;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}

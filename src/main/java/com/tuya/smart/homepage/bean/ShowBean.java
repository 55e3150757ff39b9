package com.tuya.smart.homepage.bean;

/**
 * Whether an item of the home's list (by its id) shows all its shortcuts, as the user left it.
 */
public class ShowBean {
    private String homeBeanId;
    private boolean shown;

    public String getHomeBeanId() {
        return homeBeanId;
    }

    public void setHomeBeanId(String homeBeanId) {
        this.homeBeanId = homeBeanId;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}

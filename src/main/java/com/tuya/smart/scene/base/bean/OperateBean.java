package com.tuya.smart.scene.base.bean;

/**
 * A choice of a scene action's page (such as how the user is told): its key, title and whether it
 * is chosen.
 */
public class OperateBean {
    private String key;
    private String title;
    private boolean choose;

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}

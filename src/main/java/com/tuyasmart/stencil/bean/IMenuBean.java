package com.tuyasmart.stencil.bean;

/**
 * A menu entry as the menu's source gives it: its title and the target it opens.
 */
public class IMenuBean {
    private String title;
    private String target;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}

/*
 * Holds the choices for a single-choice dialog page and the index of the one chosen.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A single-choice page: its items and the one chosen.
 */
public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {
    private String[] items;
    /**
     * An index into items.
     */
    private int chooseItem;

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
    }
}

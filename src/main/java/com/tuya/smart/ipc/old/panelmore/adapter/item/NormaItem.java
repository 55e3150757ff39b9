package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row that shows a setting or fact and its value.
 */
public class NormaItem implements IDisplayableItem {
    private final String title;
    private final String value;

    public NormaItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getValue() {
        return value;
    }
}

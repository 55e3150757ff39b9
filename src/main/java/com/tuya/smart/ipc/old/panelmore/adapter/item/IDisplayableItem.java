package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row of a camera's settings list: what it is and its value.
 */
public interface IDisplayableItem {
    String getTitle();

    String getValue();
}

package com.tuya.smart.homepage.view.bean;

/**
 * A shortcut of an item of the older home list: the item's data point (HomeItemDeviceUiBean) with
 * the icon-font glyph it is drawn with.
 */
public class ClientDpUiBean extends HomeItemDeviceUiBean {
    private String iconFontContent;

    public ClientDpUiBean(String parentId, String id) {
        super(parentId, id);
    }

    public String getIconFontContent() {
        return iconFontContent;
    }
}

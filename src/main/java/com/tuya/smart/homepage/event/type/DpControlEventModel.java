package com.tuya.smart.homepage.event.type;

/**
 * A tap on an item of the home list to control it: type 0 its switch, type 1 one of its data
 * points (dpId), for an admin or not.
 */
public class DpControlEventModel {
    private boolean admin;
    private String uiId;
    private boolean group;
    private int type;
    private String dpId;
    private String iconFont;

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getUiId() {
        return uiId;
    }

    public void setUiId(String uiId) {
        this.uiId = uiId;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getIconFont() {
        return iconFont;
    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }
}

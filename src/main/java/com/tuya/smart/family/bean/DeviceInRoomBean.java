/*
 * Mutable holder for one home entry on the room pages, including its display order in the room and
 * in the home. Identity is type plus id. equals and hashCode ignore the name, icon, orders and
 * room, so list and set lookups still match an entry after those fields change.
 */
package com.tuya.smart.family.bean;

import android.text.TextUtils;

/**
 * A device or group of a home as the room pages list it; two entries are the same item when their
 * type and id are.
 */
public class DeviceInRoomBean {
    private String id;
    private String name;
    private int type;
    private String iconUrl;
    private int displayOrder;
    private int homeDisplayOrder;
    private String roomName;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof DeviceInRoomBean)) {
            return false;
        }
        DeviceInRoomBean other = (DeviceInRoomBean) o;
        // TextUtils.equals treats two null ids as equal, so two entries of the same type without
        // ids match.
        return type == other.type && TextUtils.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans hash alike. A null id adds 0: type 2
        // with a null id hashes to 62.
        return 31 * type + (id == null ? 0 : id.hashCode());
    }
}

/*
 * Holds the display fields of one message row and implements IDisplayableItem with plain getters
 * and setters; the subclasses in this package add media data on top. Besides the content fields it
 * keeps selection state: a display mode that starts as NORMAL and a chosen flag that starts false.
 * Only setMode and setChooseStatus change that state.
 */
package com.tuya.smart.personal.base.item;

/**
 * @description:基础消息类
 */
public class BaseMessageItem implements IDisplayableItem {
    private String iconUrl;
    private String message;
    private String time;
    private String actionUrl;
    private MODE mode = MODE.NORMAL;
    private boolean isChoosed = false;
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    @Override
    public void setMode(MODE mode) {
        this.mode = mode;
    }

    @Override
    public void setChooseStatus(boolean isChoose) {
        isChoosed = isChoose;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean getChooseStatus() {
        return isChoosed;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean updateValues(Object[] objects) {
        return false;
    }

    @Override
    public MODE getMode() {
        return mode;
    }
}

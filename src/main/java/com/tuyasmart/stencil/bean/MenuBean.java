package com.tuyasmart.stencil.bean;

/**
 * A menu row: its title, icon key, the url it opens, its statistics event, whether it is a divider
 * and whether it shows a red dot; data is the entry it was made from. A row with a switch has
 * switch mode 1 (on) or 2 (off); the tag names what the row does.
 */
public class MenuBean {
    private String tag;
    private CharSequence subTitle;
    private int switchMode;
    private int iconResId;
    private String itemContentDesc;

    private String title;
    private String icon;
    private String uri;
    private String eventName;
    private boolean divider;
    private boolean needShowRedDot;
    private boolean disable;
    private IMenuBean data;
    private BorderBean borderBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public boolean isDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }

    /**
     * A row that can't be chosen now (drawn dimmed).
     */
    public boolean isDisable() {
        return disable;
    }
}

package com.tuya.smart.personal.base.bean;

/**
 * One service of the more-services page: its key, title, icon, page address, whether it shows a
 * discount mark, and the event its use is counted under.
 */
public class SingleServiceBean {
    private String tag;
    private String title;
    private String icon;
    private String url;
    private boolean discounts;
    private String eventName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDiscounts(boolean discounts) {
        this.discounts = discounts;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}

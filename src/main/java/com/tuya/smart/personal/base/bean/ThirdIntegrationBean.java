package com.tuya.smart.personal.base.bean;

/**
 * A third-party service offered in the personal centre, as the cloud lists it: its key, icon, page,
 * whether its discount mark shows ("0": not), its text and its group (2 recommended, 1 third-party,
 * 3 the order list).
 */
public class ThirdIntegrationBean {
    private String nameKey;
    private String iconV2;
    private String url;
    private String iconShow;
    private String remark;
    private String group;

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}

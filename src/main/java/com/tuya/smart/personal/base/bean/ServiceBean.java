package com.tuya.smart.personal.base.bean;

import java.util.List;

/**
 * A titled section of the more-services page.
 */
public class ServiceBean {
    private String title;
    private List<SingleServiceBean> list;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setList(List<SingleServiceBean> list) {
        this.list = list;
    }
}

package com.tuya.smart.mistbase.bean;

import java.util.List;

/**
 * The Mist style configuration (asset mist_style_config.json): its style name and the home's sub
 * pages.
 */
public class MistConfigBean {
    private String styleName;
    private Home home;
    private PageBean phoneBind;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public Home getHome() {
        return home;
    }

    public void setHome(Home home) {
        this.home = home;
    }

    /**
     * The template page of phone binding.
     */
    public PageBean getPhoneBind() {
        return phoneBind;
    }

    public void setPhoneBind(PageBean phoneBind) {
        this.phoneBind = phoneBind;
    }

    public static class Home {
        private List<PageBean> subPages;

        public List<PageBean> getSubPages() {
            return subPages;
        }

        public void setSubPages(List<PageBean> subPages) {
            this.subPages = subPages;
        }
    }
}

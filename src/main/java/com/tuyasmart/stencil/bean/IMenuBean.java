/*
 * Holds one menu entry parsed from the menu source, with its flags kept as strings. The
 * constructors chain so that the four-argument form does all the setup and copies the target into
 * the tag. The form that takes a resource id first looks up its title through the application, so
 * MicroContext must already hold an application when it is called.
 */
package com.tuyasmart.stencil.bean;

import com.tuya.smart.api.MicroContext;

/**
 * A menu entry as the menu's source gives it: its title and subtitle, whether a tap opens
 * something ("1"), the target it opens, its tag, and whether the page it opens needs the user's
 * token ("1").
 */
public class IMenuBean {
    private String title;
    private String target;
    private String subTitle;
    /**
     * Kept as a string; isClick treats only "1" as true, so null, "0" or any other value means the
     * entry is not clickable.
     */
    private String click;
    private String tag;
    private String itemContentDesc;
    /**
     * Unlike click, this flag is returned as the raw string, so callers compare it to "1"
     * themselves.
     */
    private String needToken;
    private String subTitleContentDesc;
    private int switchMode;

    public IMenuBean() {
    }

    /**
     * An entry whose target is also its tag.
     */
    public IMenuBean(String title, String subTitle, String click, String target) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.target = target;
        // The tag starts equal to the target; setTag can change it later without touching the
        // target.
        this.tag = target;
    }

    /**
     * An entry with no subtitle.
     */
    public IMenuBean(String title, String click, String target) {
        this(title, null, click, target);
    }

    public IMenuBean(int titleResId, String subTitle, String click, String target) {
        // The resource id is turned into text once, at construction, so the title will not follow
        // a later change of locale.
        this(MicroContext.getApplication().getString(titleResId), subTitle, click, target);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isClick() {
        return "1".equals(click);
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public String getNeedToken() {
        return needToken;
    }

    public void setNeedToken(String needToken) {
        this.needToken = needToken;
    }

    public String getSubTitleContentDesc() {
        return subTitleContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
    }
}

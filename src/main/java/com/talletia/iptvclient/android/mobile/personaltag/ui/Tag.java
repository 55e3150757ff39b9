/*
 * Plain holder of a tag's fields. It keeps Object's equals, so TagListView.getViewByTag finds a
 * view only for the very Tag instance that was passed to setTags.
 */
package com.talletia.iptvclient.android.mobile.personaltag.ui;

/**
 * A personalized tag as the tag screens show it: its tag id, title and image.
 */
public class Tag {

    private int id;

    private boolean checked;

    /**
     * A String id, separate from the int id above.
     */
    private String tagid;

    private String title;

    private String imgpath;

    public void setId(int id) {
        this.id = id;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}

package com.talletia.iptvclient.android.common.javabean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A magazine tag as the magazine server lists it: id, name, type and image.
 */
public class MagazineTagInfoBean implements Serializable {

    private String tagid = "";
    private String tagname = "";
    private String tagtype = "";
    private String tagimg = "";

    /** Reads one tag of a tag list; a missing field is left empty. */
    public static MagazineTagInfoBean parseJsonToBean(JSONObject obj) {
        MagazineTagInfoBean bean = new MagazineTagInfoBean();
        bean.tagid = obj.optString("tagid");
        bean.tagname = obj.optString("tagname");
        bean.tagtype = obj.optString("tagtype");
        bean.tagimg = obj.optString("tagimg");
        return bean;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public void setTagtype(String tagtype) {
        this.tagtype = tagtype;
    }

    public String getTagimg() {
        return tagimg;
    }
}

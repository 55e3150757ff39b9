package com.talletia.iptvclient.android.common.javabean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A magazine frame (template) as the magazine server lists it: its name and preview image.
 */
public class MagazineFrameInfoBean implements Serializable {

    private String framename = "";
    private String fileimage = "";

    /** Reads one frame of a frame list; a missing field is left empty. */
    public static MagazineFrameInfoBean parseJsonToBean(JSONObject obj) {
        MagazineFrameInfoBean bean = new MagazineFrameInfoBean();
        bean.framename = obj.optString("framename");
        bean.fileimage = obj.optString("fileimage");
        return bean;
    }

    public String getFramename() {
        return framename;
    }

    public String getFileimage() {
        return fileimage;
    }
}

/*
 * Holds only the cover file's url, with a plain getter and setter pair.
 */
package com.unicom.zworeader.model.response;

/**
 * 作品详情里的封面文件
 */
public class Cntdetail_Icon_file {
    private String fileurl;

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
}

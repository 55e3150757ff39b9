/*
 * Read-only pair of a definition name and its play url; this class never sets either field.
 */
package com.unicom.zworeader.coremodule.video.model;

/**
 * 章节的一个播放地址：清晰度名称和地址
 */
public class VideoAddress {
    private String definition;
    private String url;

    public String getDefinition() {
        return definition;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Wraps the chapter list; getChapter gives null until the field is filled.
 */
package com.unicom.zworeader.coremodule.video.model;

import java.util.List;

/**
 * 章节详情接口的结果
 */
public class VideoChapterResult {
    private List<VideoChapter> chapter;

    public List<VideoChapter> getChapter() {
        return chapter;
    }
}

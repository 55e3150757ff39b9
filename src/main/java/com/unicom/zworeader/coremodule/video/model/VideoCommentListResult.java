/*
 * Wraps a page of comments; setList keeps the given list by reference, and getList hands back that
 * same list.
 */
package com.unicom.zworeader.coremodule.video.model;

import java.util.List;

/**
 * 评论列表接口的结果
 */
public class VideoCommentListResult {
    private List<VideoComment> list;

    public List<VideoComment> getList() {
        return list;
    }

    public void setList(List<VideoComment> list) {
        this.list = list;
    }
}

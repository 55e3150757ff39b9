package com.unicom.zworeader.coremodule.video.model;

/**
 * 评论点赞接口的结果
 */
public class VideoLikeResult {
}

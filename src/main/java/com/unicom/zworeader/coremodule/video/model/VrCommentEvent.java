/*
 * Two public fields that the sender fills in directly; the class has no constructor.
 */
package com.unicom.zworeader.coremodule.video.model;

/**
 * 评论数变化事件：评论列表加载后发出，详情页更新评论数
 */
public class VrCommentEvent {
    public String cntIdx;
    public int commentNum;
}

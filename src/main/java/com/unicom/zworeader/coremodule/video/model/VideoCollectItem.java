package com.unicom.zworeader.coremodule.video.model;

/**
 * 一条视频收藏记录
 */
public class VideoCollectItem {
}

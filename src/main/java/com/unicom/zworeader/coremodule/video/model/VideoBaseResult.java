package com.unicom.zworeader.coremodule.video.model;

/**
 * 视频接口返回的结果，result 为 T
 */
public class VideoBaseResult<T> {
}

package com.unicom.zworeader.model.response;

/**
 * 作品详情里的图标文件
 */
public class IconFile {
}

package com.unicom.zworeader.model.response;

/**
 * 作品详情里的产品包
 */
public class CntdetailProductpkg {
}

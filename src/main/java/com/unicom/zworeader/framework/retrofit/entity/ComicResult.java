/*
 * Fixes Result's message to String and adds its own typed result field.
 */
package com.unicom.zworeader.framework.retrofit.entity;

/**
 * 视频、漫画接口的返回：message 是提示文字，result 是结果
 */
public class ComicResult<T> extends Result<String> {
    private T result;

    public T getResult() {
        return result;
    }
}

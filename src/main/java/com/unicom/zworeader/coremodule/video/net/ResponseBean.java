/*
 * Plain holder of the response envelope. result stays as raw Json text, so the caller parses it
 * into the type it expects, and status is kept as a string.
 */
package com.unicom.zworeader.coremodule.video.net;

/**
 * 视频接口的标准返回：status 为 1 时成功，result 是结果的 Json 文本，total 是总条数
 */
public class ResponseBean {
    private String status;
    private String message;
    private String result;
    /**
     * total reads 0 until a value is set.
     */
    private int total;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

/*
 * Holds values only; it has no parsing. Every field starts null and is filled one setter at a
 * time. The first six fields (cp, language, media services and column) have setters but no
 * getters, so only the programme, channel, time and logo values can be read back.
 */
package com.talletia.iptvclient.android.common.javabean;

/**
 * A programme of today that the recommend server suggests to the user (userprevue): its channel,
 * its UTC start and end ("yyyyMMddHHmmss") and the channel logo file.
 */
public class TodayWatchPrevueBean {

    private String cpCode;

    private String cpName;

    private String langType;

    private String mediaServices;

    private String columnCode;

    private String columnName;

    private String prevueCode;

    private String prevueName;

    private String channelCode;

    private String channelName;

    /**
     * Kept as the server's text. The format is fixed-width with the most significant part first,
     * so comparing two such strings orders them by time. A null or shorter value breaks that
     * ordering.
     */
    private String utcStartTime;

    /**
     * Paired with utcStartTime. Nothing here checks that the end comes after the start.
     */
    private String utcEndTime;

    /**
     * Null until setFileName is called. Unlike the other beans, nothing defaults it to an empty
     * string.
     */
    private String fileName;

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setLangType(String langType) {
        this.langType = langType;
    }

    public void setMediaServices(String mediaServices) {
        this.mediaServices = mediaServices;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getPrevueCode() {
        return prevueCode;
    }

    public void setPrevueCode(String prevueCode) {
        this.prevueCode = prevueCode;
    }

    public String getPrevueName() {
        return prevueName;
    }

    public void setPrevueName(String prevueName) {
        this.prevueName = prevueName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUtcStartTime() {
        return utcStartTime;
    }

    public void setUtcStartTime(String utcStartTime) {
        this.utcStartTime = utcStartTime;
    }

    public String getUtcEndTime() {
        return utcEndTime;
    }

    public void setUtcEndTime(String utcEndTime) {
        this.utcEndTime = utcEndTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}

/*
 * Holds one comment's data plus three flags that let a list place rows that are not comments.
 * Every field is a plain getter and setter pair with no checks.
 */
package com.unicom.zworeader.coremodule.video.model;

/**
 * 一条评论。header、footer、empty 标记列表里的头部、尾部和空数据条目
 */
public class VideoComment {
    private long commentId;
    private String userName;
    private String userHeadPicture;
    private String commentPub;
    private long commentTime;
    private int dianzanTime;
    private int praiseflag;
    private int status;

    /**
     * The three flags default to false, so a comment built from data is an ordinary row until one
     * is set. The setters do not clear each other, so more than one flag can be true at once.
     */
    private boolean header;
    private boolean footer;
    private boolean empty;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadPicture() {
        return userHeadPicture;
    }

    public void setUserHeadPicture(String userHeadPicture) {
        this.userHeadPicture = userHeadPicture;
    }

    public String getCommentPub() {
        return commentPub;
    }

    public void setCommentPub(String commentPub) {
        this.commentPub = commentPub;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public int getDianzanTime() {
        return dianzanTime;
    }

    public void setDianzanTime(int dianzanTime) {
        this.dianzanTime = dianzanTime;
    }

    public int getPraiseflag() {
        return praiseflag;
    }

    public void setPraiseflag(int praiseflag) {
        this.praiseflag = praiseflag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isFooter() {
        return footer;
    }

    public void setFooter(boolean footer) {
        this.footer = footer;
    }

    /**
     * Reports the empty-row flag, not whether the comment has any text.
     */
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}

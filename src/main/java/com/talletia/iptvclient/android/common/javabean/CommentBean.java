/*
 * parseJsonToBean fills a new bean through optString and converts the "replylist" entries in their
 * JSON order with ReplyBean.fromJson. Setters allow the text, time and praise count to change
 * after parsing. getListReply returns the bean's own list, so a caller's changes to it change the
 * bean.
 */
package com.talletia.iptvclient.android.common.javabean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ReplyBean;

/**
 * A comment on a programme as the community server lists it, with its first replies
 * ("replylist"). Counts are kept as the server gives them, as text.
 */
public class CommentBean implements Serializable {

    private String commentid = "";
    private String userid = "";
    private String content = "";
    private String createtime = "";
    private String totalpraise = "0";
    private String totalreply = "0";
    private List<ReplyBean> listReply = new ArrayList<ReplyBean>();

    /** Reads one comment of a comment list; a missing field keeps its default. */
    public static CommentBean parseJsonToBean(JSONObject obj) {
        CommentBean bean = new CommentBean();
        bean.commentid = obj.optString("commentid");
        bean.userid = obj.optString("userid");
        bean.content = obj.optString("content");
        bean.createtime = obj.optString("createtime");
        // An absent count reads "0" rather than empty; with no "totalpraise" key, getTotalpraise
        // returns "0".
        bean.totalpraise = obj.optString("totalpraise", "0");
        bean.totalreply = obj.optString("totalreply", "0");
        JSONArray replies = obj.optJSONArray("replylist");
        // The null check sits in the loop condition, so a missing or non-array "replylist" leaves
        // the list empty. optJSONObject yields null for a non-object entry, and that null is
        // handed to ReplyBean.fromJson as it is.
        for (int i = 0; replies != null && i < replies.length(); i++) {
            bean.listReply.add(ReplyBean.fromJson(replies.optJSONObject(i)));
        }
        return bean;
    }

    public String getCommentid() {
        return commentid;
    }

    public String getUserid() {
        return userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTotalpraise() {
        return totalpraise;
    }

    public void setTotalpraise(String totalpraise) {
        this.totalpraise = totalpraise;
    }

    public String getTotalreply() {
        return totalreply;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<ReplyBean> getListReply() {
        return listReply;
    }
}

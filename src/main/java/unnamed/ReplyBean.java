package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A reply to a comment as the community server lists it.
 */
public class ReplyBean implements Serializable {

    private String commentId = "";
    private String userId = "";
    private String content = "";
    private String createTime = "";

    /** Reads one reply; a missing field is left empty. */
    public static ReplyBean fromJson(JSONObject obj) {
        ReplyBean bean = new ReplyBean();
        if (obj != null) {
            bean.commentId = obj.optString("commentid");
            bean.userId = obj.optString("userid");
            bean.content = obj.optString("content");
            bean.createTime = obj.optString("createtime");
        }
        return bean;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getReplyUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Who replied, as comments name their users: by user id. */
    public String getReplyUser() {
        return userId;
    }

    public String getReplyContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

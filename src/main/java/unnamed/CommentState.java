/*
 * Groups a comment flag with an optional CommentBean and ReplyBean, each set and read on its own;
 * nothing in this class ties the flag to which bean is filled.
 */
package unnamed;

import com.talletia.iptvclient.android.common.javabean.CommentBean;

public class CommentState {
    /**
     * Starts false and can be changed only through setComment.
     */
    private boolean comment;
    private CommentBean commentBean;
    private ReplyBean replyBean;

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean getComment() {
        return comment;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public ReplyBean getReplyBean() {
        return replyBean;
    }

    public void setReplyBean(ReplyBean replyBean) {
        this.replyBean = replyBean;
    }
}

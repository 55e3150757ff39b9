/*
 * Pairs an integer id with the text of one complaint type.
 */
package uni.jdxt.app.model;

/**
 * 投诉类型数据结构
 *
 */
public class ComplaintKind {
    private int id;
    /*投诉类型*/
    private String complaintKind;

    /**
     * The getter and setter use the name ComKind, while the field is complaintKind, so a
     * bean-style property name would be comKind.
     */
    public String getComKind() {
        return complaintKind;
    }

    public void setComKind(String complaintKind) {
        this.complaintKind = complaintKind;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

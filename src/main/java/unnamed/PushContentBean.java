/*
 * Holds pushed content details: code, name, push type and mix number. All four are package-visible
 * strings that start as null. The content name has only a getter, so only code in the same package
 * can assign it.
 */
package unnamed;

public class PushContentBean {
    String contentCode;
    String contentName;
    String pushType;
    String mixNo;

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentcode) {
        this.contentCode = contentcode;
    }

    public String getContentName() {
        return contentName;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushtype) {
        this.pushType = pushtype;
    }

    public String getMixNo() {
        return mixNo;
    }

    public void setMixNo(String mixno) {
        this.mixNo = mixno;
    }
}

/*
 * Holds a code that is always "0", set by both the field initializer and the constructor.
 */
package unnamed;

public class DefaultCodeBean {
    private String code = "0";

    public DefaultCodeBean() {
        this.code = "0";
    }

    public String getCode() {
        return code;
    }
}

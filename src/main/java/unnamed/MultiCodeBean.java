/*
 * Wraps a multi code string; the no-argument constructor sets it to "0", and the other constructor
 * stores the value it is given.
 */
package unnamed;

public class MultiCodeBean {
    private String multiCode;

    public String getMultiCode() {
        return multiCode;
    }

    public MultiCodeBean() {
        this.multiCode = "0";
    }

    public MultiCodeBean(String multiCode) {
        this.multiCode = multiCode;
    }
}

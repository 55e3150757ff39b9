/*
 * Holds a return code and an error message as strings, each with a getter and setter and null
 * until set.
 */
package unnamed;

public class ResultBean {
    private String returnCode;
    private String errorMsg;

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

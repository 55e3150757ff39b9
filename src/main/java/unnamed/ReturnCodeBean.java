/*
 * Holds an int return code, 0 until set, and a message string that can be set but not read back.
 */
package unnamed;

public class ReturnCodeBean {
    private int returnCode;
    private String returnMsg;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }
}

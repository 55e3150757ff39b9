/*
 * Mutable bean for a payment outcome: return code, error message, trade number, notify URL and wap
 * URL, all filled through setters.
 */
package unnamed;

public class PayResult {


    /**
     * Stays 0, and the string fields stay null, until the matching setter runs.
     */
    private int returnCode;
    private String errorMsg;
    private String outTradeNo;
    private String notifyUrl;
    private String wapUrl;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setNotifyUrl(String notifyURL) {
        this.notifyUrl = notifyURL;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapURL) {
        this.wapUrl = wapURL;
    }
}

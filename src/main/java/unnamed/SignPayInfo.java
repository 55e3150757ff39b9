/*
 * Groups a result string, an outTradeNo string and a SignFinalDialog reference. Each has its own
 * getter and setter and is null until set, and nothing links the three values.
 */
package unnamed;

import com.talletia.iptvclient.android.common.customview.alert.dialogs.sign.SignFinalDialog;

public class SignPayInfo {
    private String result;
    private String outTradeNo;
    private SignFinalDialog signDialog;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public SignFinalDialog getSignDialog() {
        return signDialog;
    }

    public void setSignDialog(SignFinalDialog signDialog) {
        this.signDialog = signDialog;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

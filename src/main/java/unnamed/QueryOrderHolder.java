/*
 * Holds one PayResult; setPayResult and setQueryOrderResult write the same field, so whichever
 * runs last wins.
 */
package unnamed;

public class QueryOrderHolder {
    private PayResult queryOrderResult;

    public PayResult getQueryOrderResult() {
        return queryOrderResult;
    }

    public void setQueryOrderResult(PayResult queryOrderResult) {
        this.queryOrderResult = queryOrderResult;
    }

    public void setPayResult(PayResult payResult) {
        setQueryOrderResult(payResult);
    }
}

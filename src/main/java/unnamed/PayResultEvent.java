package unnamed;

/**
 * Carries the result of a payment from the order flow to whoever waits for it.
 */
public class PayResultEvent {
    private PayResult payResult;

    public PayResult getPayResult() {
        return payResult;
    }

    public void setPayResult(PayResult payResult) {
        this.payResult = payResult;
    }
}

package com.tuya.smart.panelcaller.check;

/**
 * 一般做成链式调用
 *
 */
public abstract class BaseClickDeal<T> {
    public static final int DEAL_WAITING_FOR = 0;
    public static final int DEAL_OVER_OPEN_PANEL = 1;
    public static final int DEAL_WAITING_NEXT = 2;
    public static final int DEAL_FLOW_OVER = 3;
    public static final int DEAL_OPEN_ERROR = 4;

    /**
     * Links the steps into a singly linked chain; the last step has no next.
     */
    private BaseClickDeal nextIClickDeal;

    public BaseClickDeal getNextDeal() {
        return nextIClickDeal;
    }

    /**
     * Returns the argument rather than this, so chained calls append each new step after the
     * previous one.
     */
    public BaseClickDeal setNextDeal(BaseClickDeal iClickDeal) {
        nextIClickDeal = iClickDeal;
        return nextIClickDeal;
    }


    //确保是个链式结构

    /**
     * @param data these deal`s param
     * @return int current deal status that deal over ?
     */
    public int deal(T data) {
        // Only DEAL_WAITING_NEXT moves on; any other code stops the chain and is returned as is.
        int ret = onDeal(data);
        if (ret == DEAL_WAITING_NEXT) {
            if (getNextDeal() != null) {
                ret = getNextDeal().deal(data);
            } else {
                // The end of the chain turns DEAL_WAITING_NEXT into DEAL_FLOW_OVER, so deal()
                // never returns DEAL_WAITING_NEXT.
                ret = DEAL_FLOW_OVER;
            }
        }
        return ret;
    }

    /**
     * deal flow first call
     *
     * @return deal status of this step
     */
    abstract int onDeal(T t);

    /**
     * deal flow stop
     */
    public void cancel() {
        // Cancels this step first, then the rest of the chain in order.
        onCancel();
        if (getNextDeal() != null) {
            getNextDeal().cancel();
        }
    }

    abstract void onCancel();

}

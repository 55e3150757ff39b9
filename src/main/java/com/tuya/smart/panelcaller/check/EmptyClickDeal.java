/*
 * Returns DEAL_FLOW_OVER for any input, so deal() never reaches a next step.
 */
package com.tuya.smart.panelcaller.check;

/**
 * 直接结束处理链，不打开面板
 */
public class EmptyClickDeal extends BaseClickDeal<Object> {
    @Override
    int onDeal(Object o) {
        return DEAL_FLOW_OVER;
    }

    @Override
    void onCancel() {

    }
}

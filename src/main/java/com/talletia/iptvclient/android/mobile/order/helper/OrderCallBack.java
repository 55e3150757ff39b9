/*
 * Receives the outcome of an order: a PayResult, or a failure code with its message.
 */
package com.talletia.iptvclient.android.mobile.order.helper;

import unnamed.PayResult;

/**
 * 订购结果的CallBack
 */
public interface OrderCallBack {
    
    void onResult(PayResult result);
    
    void onFailure(int code, String message);
}

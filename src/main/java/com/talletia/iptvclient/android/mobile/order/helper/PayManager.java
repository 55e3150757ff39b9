/*
 * Groups the payment channel choices and a callback shape matching OrderCallBack, which receives
 * either a PayResult or a failure code with its message.
 */
package com.talletia.iptvclient.android.mobile.order.helper;

import unnamed.PayResult;

public class PayManager {
    
    public enum PayChannel{
        ALIPAY,WEIXINPAY,EPGPAY
    }
    
    public interface IPayCallback{
        void onResult(PayResult result);
        
        void onFailure(int code, String message);
    }
}

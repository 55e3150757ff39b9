/*
 * Receives the result code and message of a phone order.
 */
package com.talletia.iptvclient.android.mobile.order.phone;

public interface PhoneOrderCallback {
    void onOrderResult(int code, String msg);
}

/*
 * Carries the three values doSubscribe sends as producttype, productcode and action; they are
 * fixed at construction and never checked, so any value reaches the request as given.
 */
package com.talletia.androidsdk.service.bean;

/**
 * A request to order (action "1") or cancel (action "2") a product.
 */
public class SubscribeReq {

    private final String producttype;

    private final String productcode;

    private final String action;

    public SubscribeReq(String producttype, String productcode, String action) {
        this.producttype = producttype;
        this.productcode = productcode;
        this.action = action;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getAction() {
        return action;
    }
}

/*
 * Holds one order record read from a JSON object. fromJson copies each named key as text, and the
 * getters return those strings unchanged. Times, fees and flags are not parsed or checked here.
 */
package com.talletia.iptvclient.android.mobile.order.bean;

import org.json.JSONObject;

/**
 * One of the user's orders as the EPG lists it (sdk_getorderlist.jsp): the product, the content
 * it was ordered for, its fee and its time (dd/MM/yyyy HH:mm), and whether it renews itself.
 */
public class OrderRecordBean {

    private String productcode;
    private String producttype;
    private String contentname;
    private String begintime;
    private String endtime;
    private String feecost;
    private String autocontinue;
    private String programcode;
    private String programtype;
    private String cdrtype;
    private String columncode;

    /**
     * Builds a bean from one element of the reply's array. optString gives "" for a missing key,
     * so a partial record still yields a bean. A number comes back as its text, so a feecost of 5
     * becomes "5".
     */
    public static OrderRecordBean fromJson(JSONObject json) {
        OrderRecordBean bean = new OrderRecordBean();
        bean.productcode = json.optString("productcode");
        bean.producttype = json.optString("producttype");
        bean.contentname = json.optString("contentname");
        // Kept as the text received; nothing here checks it against the time format.
        bean.begintime = json.optString("begintime");
        bean.endtime = json.optString("endtime");
        bean.feecost = json.optString("feecost");
        // Stays text as received; no boolean is made of it here.
        bean.autocontinue = json.optString("autocontinue");
        bean.programcode = json.optString("programcode");
        bean.programtype = json.optString("programtype");
        bean.cdrtype = json.optString("cdrtype");
        bean.columncode = json.optString("columncode");
        return bean;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getContentname() {
        return contentname;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getFeecost() {
        return feecost;
    }

    public String getAutocontinue() {
        return autocontinue;
    }

    public String getProgramcode() {
        return programcode;
    }

    public String getProgramtype() {
        return programtype;
    }

    public String getCdrtype() {
        return cdrtype;
    }

    public String getColumncode() {
        return columncode;
    }
}

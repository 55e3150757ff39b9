/*
 * Serializable action attached to a card element: an action type, an action URL and an optional
 * list of NameValueBean parameters, parsed from JSON by getBeanFromJson. Serialization uses the
 * default form through the private hooks.
 */
package com.talletia.iptvclient.android.common.javabean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NameValueBean;

public class CardElementDataActionBean implements Serializable {
    private String actiontype;
    private String actionurl;

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public void setActionurl(String actionurl) {
        this.actionurl = actionurl;
    }

    public void setParams(ArrayList<NameValueBean> params) {
        this.params = params;
    }

    /**
     * Stays null, not empty, when the JSON has no params array or an empty one.
     */
    private ArrayList<NameValueBean> params = null;

    public String getActiontype() {
        return actiontype;
    }

    public String getActionurl() {
        return actionurl;
    }

    public ArrayList<NameValueBean> getParams() {
        return params;
    }

    /**
     * Returns null for null input and for any exception during parsing, so callers must handle a
     * missing action. Missing actiontype or actionurl keys become empty strings. Array entries
     * that are not objects are skipped; params holding an object, a string and another object
     * yield two NameValueBean entries.
     */
    public static CardElementDataActionBean getBeanFromJson(JSONObject jsonObject) {
        CardElementDataActionBean elementActionDateBean = null;
        if (jsonObject != null) {

            try {
                elementActionDateBean = new CardElementDataActionBean();
                elementActionDateBean.setActiontype(jsonObject.optString("actiontype"));
                elementActionDateBean.setActionurl(jsonObject.optString("actionurl"));
                JSONArray array = jsonObject.optJSONArray("params");
                if (array != null && array.length() > 0) {
                    ArrayList<NameValueBean> elementParamBeenList = new ArrayList<NameValueBean>();
                    for (int k = 0; k < array.length(); k++) {
                        JSONObject paramJsonObject = array.optJSONObject(k);
                        if (paramJsonObject != null) {
                            NameValueBean elementActionParamBean = NameValueBean.fromJson(array.optJSONObject(k));
                            elementParamBeenList.add(elementActionParamBean);
                        }
                    }
                    elementActionDateBean.setParams(elementParamBeenList);
                }
            } catch (Exception e) {
                elementActionDateBean = null;
            }

        }

        return elementActionDateBean;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}

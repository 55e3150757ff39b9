/*
 * Serializable model of one card: a type, a title, a column code and a list of CardElementBean
 * elements, filled from a JSON object by getBeanFromJson. The serialization hooks only defer to
 * the default mechanisms.
 */
package com.talletia.iptvclient.android.common.javabean;

import com.talletia.androidsdk.log.LogEx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.CardElementBean;

public class CardBean implements Serializable {
    private String TAG_LOG = "CardBean";
    private String type;
    private String title;
    private String columncode;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    private ArrayList<CardElementBean> element = null;

    public void setElement(ArrayList<CardElementBean> element) {
        this.element = element;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<CardElementBean> getElement() {
        return element;
    }

    public void setColumncode(String columncode) {
        this.columncode = columncode;
    }

    public String getColumncode() {
        return columncode;
    }

    /**
     * Never returns null. A null object yields a bean whose fields are all null, and missing
     * string keys become empty strings through optString. The column code comes from the "code"
     * key. If anything throws, the error is logged and the bean keeps the fields set before the
     * failure, for example title, type and column code but no element list.
     */
    public static CardBean getBeanFromJson(JSONObject jsonObject) {
        CardBean cardBean = new CardBean();
        if (jsonObject != null) {
            try {
                cardBean.setTitle(jsonObject.optString("title"));
                cardBean.setType(jsonObject.optString("type"));
                cardBean.setColumncode(jsonObject.optString("code"));
                cardBean.setElement(CardElementBean.parseList(jsonObject.optJSONArray("element")));
            } catch (Exception e) {
                LogEx.b("CardBean", "getBeanFromJson CardBean exception=" + e.getMessage());
            }
        }

        return cardBean;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}

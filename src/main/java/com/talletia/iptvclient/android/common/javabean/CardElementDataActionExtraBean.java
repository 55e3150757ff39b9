/*
 * Serializable extra data for a card element. It holds only a list of NameValueBean parameters,
 * read from a "params" array by getBeanFromJson, and is serialized in the default form.
 */
package com.talletia.iptvclient.android.common.javabean;

import com.talletia.androidsdk.log.LogEx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NameValueBean;

public class CardElementDataActionExtraBean implements Serializable {

    public void setParam(ArrayList<NameValueBean> param) {
        this.param = param;
    }

    /**
     * Null when the source had no params array or an empty one; otherwise it holds one entry per
     * object element.
     */
    private ArrayList<NameValueBean> param = null;

    public ArrayList<NameValueBean> getParam() {
        return param;
    }

    /**
     * Null input gives null. Otherwise the bean is created first, so input without params still
     * returns a non-null bean whose param is null. Any exception is logged and discards the whole
     * bean, so the method returns null.
     */
    public static CardElementDataActionExtraBean getBeanFromJson(JSONObject jsonObject) {
        CardElementDataActionExtraBean cardElementDataActionExtraBean = null;
        if (jsonObject != null) {
            try {
                cardElementDataActionExtraBean = new CardElementDataActionExtraBean();
                JSONArray array = jsonObject.optJSONArray("params");
                if (array != null && array.length() > 0) {
                    ArrayList<NameValueBean> cardElementDataActionExtraBeanList = new ArrayList<>();
                    for (int k = 0; k < array.length(); k++) {
                        JSONObject paramJsonObject = array.optJSONObject(k);
                        // Entries that are not objects are skipped, so the list can be shorter
                        // than the array; an array of an object and a number yields one entry.
                        if (paramJsonObject != null) {
                            NameValueBean paramBean = NameValueBean.fromJson(array.optJSONObject(k));
                            cardElementDataActionExtraBeanList.add(paramBean);
                        }
                    }
                    cardElementDataActionExtraBean.setParam(cardElementDataActionExtraBeanList);
                }

            } catch (Exception e) {
                LogEx.d("CardElementDataActionExtraBean", "getBeanFromJson CardElementDataActionExtraBean exception="+e.getMessage());
                cardElementDataActionExtraBean = null;
            }
        }
        return cardElementDataActionExtraBean;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}

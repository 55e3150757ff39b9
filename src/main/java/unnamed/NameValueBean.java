/*
 * Holds one name/value string pair read from JSON.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 放置name:value类型的类
 */
public class NameValueBean {
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Never returns null. A null object leaves both fields null, while a missing key yields the
     * empty string that optString defaults to.
     */
    public static NameValueBean fromJson(JSONObject jsonObj) {
        NameValueBean nameValueBean = new NameValueBean();
        if (jsonObj != null) {
            try {
                nameValueBean.setName(jsonObj.optString("name"));
                nameValueBean.setValue(jsonObj.optString("value"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nameValueBean;
    }

}

package com.talletia.iptvclient.android.common.javabean.column;

import org.json.JSONObject;

/**
 * A column of the EPG's column list: its code, name, whether it has sub-columns ("1") and its
 * posters.
 */
public class ColumnBean {

    private String columnCode = "";
    private String columnName = "";
    private String subexist = "";
    private String posterfilelist = "";

    /** Reads one column of a column list; a missing field is left empty. */
    public static ColumnBean fromJson(JSONObject json) {
        ColumnBean bean = new ColumnBean();
        bean.columnCode = json.optString("columncode");
        bean.columnName = json.optString("columnname");
        bean.subexist = json.optString("subexist");
        bean.posterfilelist = json.optString("posterfilelist");
        return bean;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getSubexist() {
        return subexist;
    }

    public String getPosterfilelist() {
        return posterfilelist;
    }
}
